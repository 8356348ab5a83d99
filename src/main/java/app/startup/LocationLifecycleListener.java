package app.startup;

import android.app.Activity;

import com.blankj.utilcode.util.j_2;
import com.melmeno.yfgd.app.App;

/**
 * Starts location in the foreground and stops it in the background, logging each switch.
 */
public final class LocationLifecycleListener implements j_2.b_2 {
    public final App app;


    public LocationLifecycleListener(App app) {
        this.app = app;
    }

    @Override
    public void a(Activity activity) {
        com.blankj.utilcode.util.d.c(2, "location-->", "onForeground");
        this.app.getAmapLocationClient().startLocation();
    }

    @Override
    public void b(Activity activity) {
        com.blankj.utilcode.util.d.c(2, "location-->", "onBackground");
        this.app.getAmapLocationClient().stopLocation();
    }
}
