/*
 * Runs one of two start-up steps, chosen by id: 0 initializes the push SDK with the App, and every
 * other value sets up location. The location steps run in a fixed order. Privacy consent is
 * recorded with the AMap client first, then the repository is installed as the listener and
 * locating starts. Only after that is LocationLifecycleListener registered to stop and restart
 * locating as the app leaves and returns.
 */
package app.startup;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.AppUtils;
import com.igexin.sdk.PushManager;
import com.melmeno.yfgd.app.App;

public final class StartupTask implements Runnable {
    public final App app;
    public final int id;

    public StartupTask(App app, int id) {
        this.id = id;
        this.app = app;
    }


    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                PushManager.getInstance().initialize(this.app);
                return;
            }
            default: {
                App app = this.app;
                AMapLocationClient.updatePrivacyShow(app, true, true);
                AMapLocationClient.updatePrivacyAgree(app, true);
                app.getAmapLocationClient().setLocationListener((AMapLocationListener) app.repository.getValue());
                app.getAmapLocationClient().startLocation();
                LocationLifecycleListener lifecycleListener = new LocationLifecycleListener(app);
                AppUtils.registerAppStatusChangedListener(lifecycleListener);
                return;
            }
        }
    }
}
