/*
 * Ties location updates to app visibility: when the app comes to the foreground, the AMap location
 * client held by App starts locating, and when the app goes to the background it stops.
 * StartupTask registers this listener only after it has started location once.
 */
package app.startup;

import android.app.Activity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.melmeno.yfgd.app.App;

public final class LocationLifecycleListener implements Utils.OnAppStatusChangedListener {
    public final App app;


    public LocationLifecycleListener(App app) {
        this.app = app;
    }

    @Override
    public void onForeground(Activity activity) {
        LogUtils.log(LogUtils.V, "location-->", "onForeground");
        this.app.getAmapLocationClient().startLocation();
    }

    @Override
    public void onBackground(Activity activity) {
        LogUtils.log(LogUtils.V, "location-->", "onBackground");
        this.app.getAmapLocationClient().stopLocation();
    }
}
