/*
 * Every transform builds up in one Matrix. Gestures post scales or translations, then updateMatrix
 * pulls the image back inside the view, records which edge each axis touches, and sets the matrix
 * on the ImageView. A fling's FlingRunnable reposts itself each frame until its scroller ends or a
 * new touch stops it.
 */
package ui.gesture;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Owner of an ImageView's image matrix. Touches on the view go to TouchGestureHandler, which drags
 * the matrix, flings it through FlingRunnable and scales it about a pinch focus through Gesture.
 * Edges: 0 the image sits at its left/top edge, 1 at its right/bottom edge, 2 it fits the view,
 * -1 neither.
 */
public class LoadUrlTask implements View.OnTouchListener {
    public final ImageView imageView;
    public final Matrix matrix = new Matrix();
    public final TouchGestureHandler gestureHandler;
    public OnViewDragListener dragListener;
    public FlingRunnable flingRunnable;
    public boolean allowParentInterceptOnEdge = true;
    public boolean blockParentIntercept;
    public int horizontalScrollEdge = 2;
    public int verticalScrollEdge = 2;
    /**
     * getDisplayRect reuses this object, so the rect it returns is overwritten by the next call.
     */
    private final RectF displayRect = new RectF();

    public LoadUrlTask(ImageView imageView) {
        this.imageView = imageView;
        // The MATRIX scale type is what makes setImageMatrix take effect, and registering the
        // touch listener routes every touch on the view here.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        gestureHandler = new TouchGestureHandler(imageView.getContext(), new Gesture());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The image keeps the gesture until a drag reaches an edge.
            if (view.getParent() != null) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // A new touch stops a running fling; its FlingRunnable then finds the scroller
            // finished and stops reposting.
            if (flingRunnable != null) {
                flingRunnable.scroller.forceFinished(true);
            }
        }
        return gestureHandler.onTouchEvent(event);
    }

    /** The drawable's bounds mapped by the matrix, or null without a drawable. */
    public RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // Starts from the drawable's intrinsic size; mapping it through the matrix gives where the
        // image lands in the view.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public int getImageViewWidth(ImageView view) {
        // Measures the content area without padding, which is the size clamp works against.
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    public int getImageViewHeight(ImageView view) {
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    /** Keeps the image within the view (centred on an axis it fits), records the edges and shows the matrix. */
    public void updateMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // Each axis is clamped on its own, and clamping also sets that axis's scroll edge
            // field.
            float dx = clamp(rect.left, rect.right, getImageViewWidth(imageView), true);
            float dy = clamp(rect.top, rect.bottom, getImageViewHeight(imageView), false);
            matrix.postTranslate(dx, dy);
        }
        imageView.setImageMatrix(matrix);
    }

    private float clamp(float start, float end, int size, boolean horizontal) {
        int edge;
        float delta;
        // An image no wider than the view is centred: size 100, start 10 and end 70 give a width
        // of 60 and a delta of (100-60)/2-10 = 10, moving the image to 20..80.
        if (end - start <= size) {
            edge = 2;
            delta = (size - (end - start)) / 2 - start;
        } else if (start >= 0) {
            edge = 0;
            delta = -start;
        } else if (end <= size) {
            edge = 1;
            delta = size - end;
        } else {
            edge = -1;
            delta = 0;
        }
        if (horizontal) {
            horizontalScrollEdge = edge;
        } else {
            verticalScrollEdge = edge;
        }
        return delta;
    }

    /** The listener TouchGestureHandler reports pinches to; outer is the matrix owner. */
    public class Gesture implements GestureListener {
        public final LoadUrlTask outer = LoadUrlTask.this;

        @Override
        public void onScale(float scaleFactor, float focusX, float focusY) {
            // Scaling about the focus keeps that point still, but updateMatrix may then recentre
            // or clamp the image and move it.
            matrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            updateMatrix();
        }
    }

    /** Moves the matrix along the scroller's fling, one step per animation frame. */
    public class FlingRunnable implements Runnable {
        public final OverScroller scroller;
        public int currentX;
        public int currentY;

        public FlingRunnable(Context context) {
            scroller = new OverScroller(context);
        }

        @Override
        public void run() {
            // computeScrollOffset advances the scroller and returns false once the fling is done,
            // which ends the repost loop.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // The shift is the old position minus the new one, so the image moves against the
            // scroller: currentX 0 and newX 30 translate by -30. currentX and currentY must hold
            // the fling's start before the first run.
            matrix.postTranslate(currentX - newX, currentY - newY);
            updateMatrix();
            currentX = newX;
            currentY = newY;
            // Schedules the next step for the next animation frame.
            imageView.postOnAnimation(this);
        }
    }
}
