/*
 * Handles the result of a PermissionUtils request and, depending on the request code given at
 * construction, may chain a follow-up request. Code 3 is for location. If fine and coarse location
 * are both held, it asks for background location on API 29 and above when that is missing.
 * Otherwise it asks for fine and coarse again. Code 2 asks for the "PHONE" entry when it is not
 * held. Nothing is chained when the original request was not granted, or for any other code.
 */
package app.captcha;

import android.Manifest;
import android.os.Build;

import com.blankj.utilcode.util.PermissionUtils;

import app.home.PermissionResultCallback;
import app.startup.PermissionCallbacks;
import java.util.List;

public final class PermissionResultHandler implements PermissionUtils.SingleCallback {
    /**
     * Selects the branch taken in callback; only 2 and 3 have any behavior.
     */
    public final int requestCode;
    public PermissionResultHandler(int code) {
        this.requestCode = code;
    }

    @Override
    public final void callback(boolean isGranted,
                       List granted,
                       List deniedForever,
                       List denied) {

        switch (this.requestCode) {
            case 3:
                if (isGranted) {
                    // The isGranted flag covers the original request as a whole. This line checks
                    // both location permissions directly before choosing what to request next.
                    if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Android 10 及以上还需单独申请后台定位权限
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        } else {
                            // Only API 29 and above request background location separately, and
                            // only when it is not already held.
                            if (PermissionUtils.isGranted(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                            } else {
                                String[] backgroundPermissions = new String[1];

                                backgroundPermissions[0] = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
                                PermissionUtils request = PermissionUtils.permission(backgroundPermissions);

                                // The follow-up's result goes to
                                // PermissionResultCallback.FALLBACK, not back to this handler.
                                request.callback(PermissionResultCallback.FALLBACK);

                                request.request();
                            }
                        }
                    } else {
                        String[] locationPermissions = new String[2];

                        locationPermissions[0] = Manifest.permission.ACCESS_FINE_LOCATION;
                        locationPermissions[1] = Manifest.permission.ACCESS_COARSE_LOCATION;
                        PermissionUtils request = PermissionUtils.permission(locationPermissions);
                        // The retry's result goes to PermissionResultCallback.BACKGROUND_LOCATION,
                        // so this handler does not see it.
                        request.callback(PermissionResultCallback.BACKGROUND_LOCATION);

                        request.request();
                    }
                }
                break;

            case 2:
                if (isGranted) {
                    if (PermissionUtils.isGranted("PHONE")) {
                    } else {
                        String[] phonePermissions = new String[1];

                        phonePermissions[0] = "PHONE";
                        PermissionUtils request = PermissionUtils.permission(phonePermissions);

                        // Each follow-up sets its callback before requesting.
                        request.callback(PermissionCallbacks.ALT_INSTANCE);
                        request.request();
                    }
                }
                break;


            // Codes other than 2 and 3 do nothing.
            default:
        }
    }
}
