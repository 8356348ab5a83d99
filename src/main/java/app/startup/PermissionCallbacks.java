package app.startup;

import com.blankj.utilcode.util.e_2;

import java.util.List;

public final class PermissionCallbacks implements com.blankj.utilcode.util.c_2.b_2, e_2.d {
    /**
     * Two separate instances with the same behaviour; neither holds state.
     */
    public static final PermissionCallbacks INSTANCE;
    public static final PermissionCallbacks ALT_INSTANCE;

    static {
        INSTANCE = new PermissionCallbacks();
        ALT_INSTANCE = new PermissionCallbacks();
    }


    /**
     * Each permission list is reported with its own label. allGranted is not used.
     */
    @Override
    public void a(boolean allGranted, List granted, List deniedForever, List denied) {
        reportPermissions(granted, "granted", deniedForever, "deniedForever", denied, "denied");
    }

    public static void reportPermissions(List granted, String grantedName, List deniedForever, String deniedForeverName, List denied, String deniedName) {
        v.d.s(granted, grantedName);
        v.d.s(deniedForever, deniedForeverName);
        v.d.s(denied, deniedName);
    }

}
