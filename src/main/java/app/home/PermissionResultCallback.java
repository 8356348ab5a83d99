/*
 * A permission-result and tab-reselect callback whose behavior is set by mode, with one shared
 * constant per mode. Mode 1 navigates with AppUtils.navigateTo(3) once everything is granted. Mode
 * 2 follows a granted foreground request with a separate background-location request. Modes 0 and
 * 3 do nothing, so DEFAULT serves as the no-op reselect listener and FALLBACK as the end of the
 * chain.
 */
package app.home;

import android.Manifest;
import android.os.Build;
import android.view.MenuItem;

import common.AppUtils;

import com.blankj.utilcode.util.PermissionUtils;
import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

/**
 * 应用启动必要权限检测
 */
public final class PermissionResultCallback implements NavigationBarView.OnItemReselectedListener, PermissionUtils.SingleCallback {
    public final int mode;

    public static final PermissionResultCallback DEFAULT = new PermissionResultCallback(0);

    public static final PermissionResultCallback GRANTED_NAVIGATE = new PermissionResultCallback(1);
    public static final PermissionResultCallback BACKGROUND_LOCATION = new PermissionResultCallback(2);
    public static final PermissionResultCallback FALLBACK = new PermissionResultCallback(3);

    public PermissionResultCallback(int mode) {

        this.mode = mode;
    }

    @Override
    public void callback(boolean allGranted, List grantedList, List deniedForeverList, List deniedList) {
        switch (this.mode) {
            case 1:
                // A partial grant does nothing, and the user stays where they are.
                if (allGranted) {
                    AppUtils.navigateTo(3);
                }
                break;
            case 2:
                if (allGranted) {
                    // background location has to be requested separately from Android 10 on
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !PermissionUtils.isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                        PermissionUtils request = PermissionUtils.permission(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
                        // FALLBACK ignores the result of this second request.
                        request.callback(FALLBACK);
                        request.request();
                    }
                }
                break;
            default:
                break;
        }
    }

    /** Reselecting the bottom tab that is already shown does nothing. */
    @Override
    public void onNavigationItemReselected(MenuItem item) {
    }
}
