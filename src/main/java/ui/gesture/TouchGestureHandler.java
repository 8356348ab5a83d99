/*
 * Turns the raw touch stream of an image view into pinch-zoom, drag and fling. onTouchEvent gives
 * every event to a ScaleGestureDetector first, then follows one active pointer to get per-event
 * deltas. Once motion passes the touch slop, it moves the outer matrix through the listener and
 * decides whether the parent may intercept. On release with enough speed, it sets up a
 * FlingRunnable's scroller and posts it to the image view. Position, pointer, tracker and drag
 * state carry over between calls, so events must arrive in stream order, starting with
 * ACTION_DOWN.
 */
package ui.gesture;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewParent;

public class TouchGestureHandler {

    public final ScaleGestureDetector scaleDetector;
    /**
     * In pixels per second; it is compared with velocities the tracker computes in units of 1000,
     * which are also pixels per second.
     */
    public final float minFlingVelocity;
    public final float touchSlop;
    /**
     * Position of the active pointer at the last accepted point. It moves only once dragging, so
     * the slop is measured from where the finger went down.
     */
    public float lastX;
    public float lastY;
    /**
     * INVALID_POINTER_ID means no active pointer. onTouchEvent then resolves the index from
     * pointer id 0.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Recomputed at the end of each onTouchEvent, so getActiveX and getActiveY read the index
     * found for the previous event.
     */
    public int activePointerIndex = 0;
    public VelocityTracker velocityTracker;
    /**
     * Set on the first move past touchSlop and cleared only by the next ACTION_DOWN.
     */
    public boolean dragging;
    /**
     * Every use casts this to LoadUrlTask.Gesture, so it must be that type for scaling, dragging
     * and flinging to work.
     */
    public GestureListener listener;

    public TouchGestureHandler(Context context, GestureListener listener) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float scale = detector.getScaleFactor();

                // Returning false leaves the event unconsumed, so the detector keeps accumulating
                // the factor until a valid one arrives.
                if (Float.isNaN(scale) || Float.isInfinite(scale))
                    return false;

                // A negative factor is skipped but still reported as handled.
                if (scale >= 0) {
                    ((LoadUrlTask.Gesture) TouchGestureHandler.this.listener).onScale(scale, detector.getFocusX(),
                            detector.getFocusY());
                }

                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // NO-OP
            }
        };

        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @SuppressWarnings("deprecation")
    public final boolean onTouchEvent(MotionEvent event) {
        // Because the detector is fed first, isScaleInProgress already reflects this event when
        // the drag code checks it.
        scaleDetector.onTouchEvent(event);
        // Masking strips the pointer index bits, so ACTION_POINTER_UP matches whichever finger
        // lifts.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                activePointerId = event.getPointerId(0);

                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }

                lastX = getActiveX(event);
                lastY = getActiveY(event);

                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(event);
                final float y = getActiveY(event);
                final float dx = x - lastX, dy = y - lastY;

                if (!dragging) {
                    // Example: last point (100, 100) and now (103, 104) give dx 3, dy 4 and a
                    // distance of 5. With a slop of 8 no drag starts, and because lastX and lastY
                    // stay put, the next move is measured from the same point.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    LoadUrlTask.Gesture gesture = (LoadUrlTask.Gesture) listener;
                    // Nothing is translated while pinching, but lastX and lastY still advance
                    // below, so the image does not jump when the pinch ends.
                    if (!gesture.outer.gestureHandler.isScaleInProgress()) {
                        OnViewDragListener onDragListener = gesture.outer.dragListener;
                        if (onDragListener != null) {
                            onDragListener.onDrag(dx, dy);
                        }
                        gesture.outer.matrix.postTranslate(dx, dy);
                        gesture.outer.updateMatrix();
                        final ViewParent parent = gesture.outer.imageView.getParent();
                        // The parent is kept from intercepting when edge interception is off, a
                        // scale is running, or interception is blocked. When interception is
                        // allowed but the image is not at a matching edge, nothing is requested
                        // and the earlier setting stands.
                        if (gesture.outer.allowParentInterceptOnEdge && !gesture.outer.gestureHandler.isScaleInProgress() && !gesture.outer.blockParentIntercept) {
                            // Hand the drag back to the parent once the image sits at the edge being dragged towards
                            if (gesture.outer.horizontalScrollEdge == 2
                                    || (gesture.outer.horizontalScrollEdge == 0 && dx >= 1)
                                    || (gesture.outer.horizontalScrollEdge == 1 && dx <= -1)
                                    || (gesture.outer.verticalScrollEdge == 0 && dy >= 1)
                                    || (gesture.outer.verticalScrollEdge == 1 && dy <= -1)) {
                                if (parent != null) {
                                    parent.requestDisallowInterceptTouchEvent(false);
                                }
                            }
                        } else {
                            if (parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    }
                    lastX = x;
                    lastY = y;
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (dragging) {
                    if (null != velocityTracker) {
                        // The lift point is added so the computed velocity includes the last
                        // stretch of motion.
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        velocityTracker.addMovement(event);

                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // Example: vX -900, vY 200 and minFlingVelocity 150 give a maximum of 900,
                        // so a fling starts.
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            LoadUrlTask.Gesture gesture = (LoadUrlTask.Gesture) listener;
                            gesture.outer.flingRunnable = gesture.outer.new FlingRunnable(gesture.outer.imageView.getContext());
                            final LoadUrlTask.FlingRunnable flingRunnable = gesture.outer.flingRunnable;
                            final int viewWidth = gesture.outer.getImageViewWidth(gesture.outer.imageView);
                            final int viewHeight = gesture.outer.getImageViewHeight(gesture.outer.imageView);
                            // The scroll offset moves opposite to the finger
                            final int velocityX = (int) -vX;
                            final int velocityY = (int) -vY;

                            int minX, maxX, minY, maxY;

                            final RectF rect = gesture.outer.getDisplayRect();
                            if (null != rect) {
                                // Example: rect.left -150, width 1000 and view width 600 give
                                // startX 150 and a range of 0 to 400. An image no wider than the
                                // view gets minX = maxX = startX, which locks the horizontal axis.
                                final int startX = Math.round(-rect.left);
                                if (viewWidth < rect.width()) {
                                    minX = 0;
                                    maxX = Math.round(rect.width() - viewWidth);
                                } else {
                                    minX = maxX = startX;
                                }

                                final int startY = Math.round(-rect.top);
                                if (viewHeight < rect.height()) {
                                    minY = 0;
                                    maxY = Math.round(rect.height() - viewHeight);
                                } else {
                                    minY = maxY = startY;
                                }

                                flingRunnable.currentX = startX;
                                flingRunnable.currentY = startY;

                                // The scroller is started unless the offset already sits at maxX
                                // and maxY together.
                                if (startX != maxX || startY != maxY) {
                                    flingRunnable.scroller.fling(startX, startY, velocityX, velocityY, minX,
                                            maxX, minY, maxY, 0, 0);
                                }
                            }

                            // The runnable is posted even when the display rect is null; in that
                            // case its scroller was not started here.
                            gesture.outer.imageView.post(gesture.outer.flingRunnable);
                        }
                    }
                }

                // The tracker is recycled on every lift, dragged or not, so the next ACTION_DOWN
                // obtains a new one.
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent
                        .ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Only index 0 or 1 is chosen. If the lifted finger was at index 0, the finger
                    // at index 1 takes over; otherwise index 0 does. lastX and lastY move to the
                    // new pointer so the next delta is not measured from the lifted finger.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }
        }

        // findPointerIndex returns -1 for an id not present in this event, which makes getX(int)
        // throw and sends getActiveX and getActiveY to their fallback.
        activePointerIndex = event.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);

        return true;
    }

    /**
     * Falls back to the first pointer's X when the stored index is not valid for this event.
     */
    public final float getActiveX(MotionEvent event) {
        try {
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    public final float getActiveY(MotionEvent event) {
        try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public boolean isScaleInProgress() {
        return scaleDetector.isInProgress();
    }
}
