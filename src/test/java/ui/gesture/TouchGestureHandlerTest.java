/*
 * Tests the gesture handler of LoadUrlTask on a 300 px image in a 100 px view, so there is 200 px
 * of overflow to pan over. The parent records each request not to intercept, which shows when the
 * handler keeps the drag and when it lets the parent take it. Pinches are driven through the
 * shadow of the handler's ScaleGestureDetector.
 */
package ui.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScaleGestureDetector;

/** Drags past touch slop, flings and pinches move the image matrix of LoadUrlTask. */
@RunWith(RobolectricTestRunner.class)
public class TouchGestureHandlerTest {
    /**
     * Null until the handler makes its first request, and after that the latest one.
     */
    private Boolean disallowed;
    private ImageView imageView;
    private LoadUrlTask owner;
    private float slop;

    @Before
    public void setUp() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public void requestDisallowInterceptTouchEvent(boolean disallow) {
                // Records the request instead of passing it up, so only the handler's decisions
                // are seen.
                disallowed = disallow;
            }
        };
        imageView = new ImageView(parent.getContext());
        parent.addView(imageView);
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(300);
        image.setIntrinsicHeight(300);
        imageView.setImageDrawable(image);
        // The view is laid out at 100x100 by hand because it has no window.
        imageView.layout(0, 0, 100, 100);
        owner = new LoadUrlTask(imageView);
        // This leaves the matrix unscaled at translation 0, which the pinch test's numbers rely
        // on.
        owner.updateMatrix();
        // Read from the handler, so the tests hold for any device's slop.
        slop = owner.gestureHandler.touchSlop;
    }

    private void touch(int action, long time, float x) {
        // y stays 50 and the down time is 0; only x and the event time vary, so velocity follows
        // from the times given.
        imageView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, 50, 0));
    }

    private float translationX() {
        float[] values = new float[9];
        owner.matrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    @Test
    public void dragPastSlopPansAndHandsEdgeToParent() {
        touch(MotionEvent.ACTION_DOWN, 0, 50);
        // The handler claims the gesture at once, on the down event.
        assertTrue(disallowed);
        touch(MotionEvent.ACTION_MOVE, 100, 50 - slop / 2);
        // Half the slop is still below it, so there is no pan.
        assertEquals(0f, translationX(), 0f);
        // The small moves add up: this one is measured from the down point.
        touch(MotionEvent.ACTION_MOVE, 200, 50 - slop - 10);
        // The whole distance from the down point is applied, slop + 10, and not just the part past
        // the slop.
        assertEquals(-slop - 10, translationX(), 0.01f);
        assertTrue(disallowed);
        // Dragged back past the left edge: the image stops at it and the parent may take over.
        touch(MotionEvent.ACTION_MOVE, 300, 50 + 20);
        // Moving from 40 - slop to 70 shifts by slop + 30, which would push the translation to
        // +20; it is clamped to 0 and the disallow request is dropped.
        assertEquals(0f, translationX(), 0f);
        assertFalse(disallowed);
    }

    @Test
    public void onlyFastReleaseFlings() {
        touch(MotionEvent.ACTION_DOWN, 0, 90);
        touch(MotionEvent.ACTION_MOVE, 1000, 90 - slop - 1);
        // slop + 1 px over 1000 ms is too slow, so no fling is created.
        touch(MotionEvent.ACTION_UP, 2000, 90 - slop - 1);
        assertNull(owner.flingRunnable);

        touch(MotionEvent.ACTION_DOWN, 3000, 90);
        touch(MotionEvent.ACTION_MOVE, 3010, 70);
        touch(MotionEvent.ACTION_MOVE, 3020, 50);
        // 20 px every 10 ms is 2000 px/s leftwards, fast enough to fling.
        touch(MotionEvent.ACTION_UP, 3030, 30);
        LoadUrlTask.FlingRunnable fling = owner.flingRunnable;
        assertFalse(fling.scroller.isFinished());
        // Flung towards the image's right part, no further than its 200 px overflow.
        assertEquals(200, fling.scroller.getFinalX());
    }

    @Test
    public void pinchScalesAboutFocusAndIgnoresNaN() {
        // Focus and factor are set on the shadow and onScale is called directly, with no touches.
        ShadowScaleGestureDetector detector = shadowOf(owner.gestureHandler.scaleDetector);
        detector.setFocusXY(50, 50);
        detector.setScaleFactor(Float.NaN);
        // A NaN factor is refused and leaves the matrix as it was: the scale below is exactly 2,
        // not NaN.
        assertFalse(detector.getListener().onScale(owner.gestureHandler.scaleDetector));
        detector.setScaleFactor(2f);
        assertTrue(detector.getListener().onScale(owner.gestureHandler.scaleDetector));
        float[] values = new float[9];
        owner.matrix.getValues(values);
        assertEquals(2f, values[Matrix.MSCALE_X], 0f);
        // Scaling by 2 about (50, 50) maps x to 2(x - 50) + 50, so the translation is -50 on both
        // axes.
        assertEquals(-50f, values[Matrix.MTRANS_X], 0f);
        assertEquals(-50f, values[Matrix.MTRANS_Y], 0f);
    }
}
