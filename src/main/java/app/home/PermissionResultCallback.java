package app.home;

import android.os.Build;

import app.common.AppUtils;

import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

/**
 * 应用启动必要权限检测
 */
public final class PermissionResultCallback implements NavigationBarView.OnItemReselectedListener, com.blankj.utilcode.util.e_2.d {
    public final int mode;

    public static final PermissionResultCallback DEFAULT = new PermissionResultCallback(0);

    public static final PermissionResultCallback GRANTED_NAVIGATE = new PermissionResultCallback(1);
    public static final PermissionResultCallback BACKGROUND_LOCATION = new PermissionResultCallback(2);
    public static final PermissionResultCallback FALLBACK = new PermissionResultCallback(3);

    public PermissionResultCallback(int i) {

        this.mode = i;
    }

    @Override
    public void a(boolean z, List grantedList, List deniedForeverList, List deniedList) {
        switch (this.mode) {
            case 1:
                if (z) {
                    AppUtils.navigateTo(3);
                }
                break;
            case 2:
                if (z) {
                    // background location has to be requested separately from Android 10 on
                    if (Build.VERSION.SDK_INT >= 29 && !com.blankj.utilcode.util.e_2.d("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        com.blankj.utilcode.util.e_2 request = new com.blankj.utilcode.util.e_2(new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"});
                        request.c = FALLBACK;
                        request.f();
                    }
                }
                break;
            default:
                break;
        }
    }
}
