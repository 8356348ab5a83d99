/*
 * One stateless class serves as both a PermissionUtils result callback and a CrashUtils crash
 * listener. The permission callback only checks that the three result lists are non-null and
 * records nothing. The crash listener writes the crash info to the error log. INSTANCE and
 * ALT_INSTANCE are two separate objects of this class.
 */
package app.startup;

import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PermissionCallbacks implements CrashUtils.OnCrashListener, PermissionUtils.SingleCallback {
    public static final PermissionCallbacks INSTANCE;
    public static final PermissionCallbacks ALT_INSTANCE;

    static {
        INSTANCE = new PermissionCallbacks();
        ALT_INSTANCE = new PermissionCallbacks();
    }


    @Override
    public void callback(boolean allGranted, List granted, List deniedForever, List denied) {
        reportPermissions(granted, "granted", deniedForever, "deniedForever", denied, "denied");
    }

    /**
     * Each name string is the parameter name the Kotlin check reports when its list is null, so a
     * null list throws instead of returning.
     */
    public static void reportPermissions(List granted, String grantedName, List deniedForever, String deniedForeverName, List denied, String deniedName) {
        Intrinsics.checkNotNullParameter(granted, grantedName);
        Intrinsics.checkNotNullParameter(deniedForever, deniedForeverName);
        Intrinsics.checkNotNullParameter(denied, deniedName);
    }

    /**
     * CrashUtils has already written the crash log to the crash folder; the crash is also logged.
     */
    @Override
    public void onCrash(CrashUtils.CrashInfo crashInfo) {
        LogUtils.log(LogUtils.E, "crash-->", crashInfo.toString());
    }

}
