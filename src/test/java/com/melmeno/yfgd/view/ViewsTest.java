/*
 * Robolectric tests that drive three app views on the main looper: the attach popup that fills a
 * RecyclerView from the backend or shows a toast, the draggable float button, and the login layout
 * that drops focus and the keyboard on an outside touch. Layout passes, posted callbacks and
 * animations run only when the shadow looper is idled, so each test idles it before asserting.
 */
package com.melmeno.yfgd.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melmeno.yfgd.R;
import com.melmeno.yfgd.home.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.startup.StartupServicesTest;
import server.BackendServer;

/** The list popup and the widgets. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    @Before
    public void setUp() {
        SPStaticUtils.clear(); // utilcode keeps one preferences object for the whole run
    }

    @Test
    public void listPopupLoadsRowsFromTheServerOrToasts() throws Exception {
        // The popup asks the backend for its rows when it is shown, so the server must be
        // listening before show().
        BackendServer.ensureStarted();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomAttachPopup2 popup = new CustomAttachPopup2(activity);
        popup.show();
        // The reply cannot have been handled yet right after show(), so a visible bar proves that
        // loading starts on show.
        assertEquals(View.VISIBLE, popup.getProgressBar().getVisibility());
        // The bar turning GONE marks the reply as handled; the test polls for it because the reply
        // arrives asynchronously.
        StartupServicesTest.await(() -> popup.getProgressBar().getVisibility() == View.GONE);
        // New rows are laid out only when the looper runs the pending layout pass; without it
        // getChildAt(0) could be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView list = popup.getRecyclerView();
        assertEquals(3, list.getAdapter().getItemCount());
        // Each row view is itself a TextView, so the first child carries the first row's text.
        assertEquals("垃圾分类", ((TextView) list.getChildAt(0)).getText().toString());
        // a reply without code 200: toast, progress hidden
        popup.getProgressBar().setVisibility(View.VISIBLE);
        // The reply handler is called directly, with no request, to feed it a code other than 200.
        popup.onResult(new JSONObject("{\"code\":500,\"msg\":\"服务异常\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, popup.getProgressBar().getVisibility());
        assertEquals("亲，网络开小差，请稍后再试", toast());
        // A failed reply leaves the earlier rows in place rather than clearing the list.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void floatButtonDragsInsideItsParentSnapsToTheNearerSideAndTapsClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bare activity is wrapped in the app theme so that the button is created under it.
        Context themed = new ContextThemeWrapper(activity, R.style.AppTheme);
        FrameLayout parent = new FrameLayout(themed);
        MyFloatButton button = new MyFloatButton(themed, null);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        parent.addView(button);
        activity.setContentView(parent);
        // This runs the layout pass; before it both widths are 0, and maxX and maxY would be
        // meaningless.
        shadowOf(Looper.getMainLooper()).idle();
        int maxX = parent.getWidth() - button.getWidth(), maxY = parent.getHeight() - button.getHeight();
        // bounds: far right-down, then far left-up, then 100 px in
        touch(button, MotionEvent.ACTION_DOWN, 20, 20);
        // The button follows the change in raw coordinates since the last event, so +5000 px would
        // leave the parent and is clamped to maxX, maxY.
        touch(button, MotionEvent.ACTION_MOVE, 5020, 5020);
        assertEquals(maxX, button.getX(), 0);
        assertEquals(maxY, button.getY(), 0);
        touch(button, MotionEvent.ACTION_MOVE, -10000, -10000);
        assertEquals(0, button.getX(), 0);
        assertEquals(0, button.getY(), 0);
        // The move is measured from the last raw point, not from the clamped position: -10000 to
        // -9900 is +100, so the button sits at 100, 100, and the repeated point adds nothing.
        touch(button, MotionEvent.ACTION_MOVE, -9900, -9900);
        touch(button, MotionEvent.ACTION_MOVE, -9900, -9900);
        // Lifting at x 100, in the left half, snaps x back to 0 while y stays 100; the 600 ms idle
        // lets the snap settle.
        touch(button, MotionEvent.ACTION_UP, -9900, -9900);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, button.getX(), 0); // lifted on the left half
        assertEquals(100, button.getY(), 0);
        assertEquals(0, clicks[0]); // a drag that came to rest is no tap
        // lifted on the right half
        touch(button, MotionEvent.ACTION_DOWN, 20, 120);
        // From x 0 this moves by width/2 + 20, which puts the left edge past the middle, so the
        // lift snaps the button to maxX.
        touch(button, MotionEvent.ACTION_MOVE, parent.getWidth() / 2 + 40, 120);
        touch(button, MotionEvent.ACTION_UP, parent.getWidth() / 2 + 40, 120);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(maxX, button.getX(), 0);
        assertEquals(0, clicks[0]);
        // a tap clicks
        touch(button, MotionEvent.ACTION_DOWN, maxX + 20, 120);
        touch(button, MotionEvent.ACTION_UP, maxX + 20, 120);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks[0]);
        assertEquals(maxX, button.getX(), 0);
    }

    @Test
    public void loginPageHidesTheKeyboardOnATouchOutsideTheFocusedField() throws Exception {
        // This is set before launch so that start-up reads it and goes on to the login page.
        SPStaticUtils.put("privacy", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until the splash work ends; the idle then runs whatever it posted to the main
        // thread.
        activity.splashTask.get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText password = activity.findViewById(R.id.et_Password);
        View root = password;
        while (!(root instanceof MyConstraintLayout)) {
            root = (View) root.getParent();
        }
        password.requestFocus();
        shadowOf(activity).setCurrentFocus(password); // the host keeps its own record of the focus
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(password, 0);
        int[] at = new int[2];
        password.getLocationOnScreen(at);
        float x = at[0] + password.getWidth() / 2f;
        // onTouchEvent is called on the layout itself, skipping child dispatch; a point at the
        // field's centre, in screen coordinates, keeps both focus and keyboard.
        root.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, at[1] + password.getHeight() / 2f));
        assertTrue(password.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // A point 5 px below the field's bottom edge is outside it, so focus is cleared and the
        // keyboard hidden.
        root.onTouchEvent(event(MotionEvent.ACTION_DOWN, x, at[1] + password.getHeight() + 5));
        assertFalse(password.hasFocus());
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        view.dispatchTouchEvent(event(action, rawX, rawY));
    }

    private static MotionEvent event(int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now; obtain sets the raw coordinates to the given x
        // and y.
        return MotionEvent.obtain(now, now, action, rawX, rawY, 0);
    }

    private static String toast() {
        // Reads the message view of the latest toast, so it fails if no toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
