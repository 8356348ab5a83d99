/*
 * Collects static login and location state together with a small permission callback. The login
 * check reads only the stored token, so whichever code writes that token decides who counts as
 * logged in. toLogin moves to the main thread before touching the activity. An instance serves as
 * the WriteRequestCallback, and a grant does nothing but log.
 */
package camera;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.melmeno.yfgd.home.MainActivity;

import app.captcha.WriteRequestCallback;
import app.login.LoginFragment;
import executor.AppExecutors;

/**
 * The app's login, location and camera helper: the last good location fix that pages get, whether
 * a user is logged in (a stored token), the way to the login page, and the launcher a page's
 * camera-permission check (WarmupTask) runs once the permission is held.
 */
public class CameraLauncher implements WriteRequestCallback {
    /** Set by LocationReceiver's task for every fix with an address; null until the first one. */
    public static volatile AMapLocation lastLocation;

    public static boolean isLoggedIn() {
        // An absent token and an empty one both count as logged out; the token's content is not
        // checked.
        return !SPStaticUtils.getString("token", "").isEmpty();
    }

    /** Shows the login page in place of the current content; bridge calls come off the main thread. */
    public static void toLogin() {
        AppExecutors.mainHandler().post(() -> {
            // The top activity is read when the posted task runs, not when toLogin is called. Only
            // a MainActivity on top gets the login page; any other activity, or none, makes the
            // call do nothing.
            Activity activity = ActivityUtils.getTopActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).replaceFragment(LoginFragment.Factory.newInstance(LoginFragment.FACTORY, "", 1));
            }
        });
    }

    /** The camera is ready for the page's file inputs, which open it themselves. */
    public void launch() {
        LogUtils.log(LogUtils.V, "camera-->", "permission granted");
    }

    @Override
    public void onGranted() {
        launch();
    }
}
