/*
 * A single-method callback for a permission grant, with no argument and no result.
 */
package app.captcha;

/**
 * Told when a requested permission is granted (RefreshPermissionCallback calls it).
 */
public interface WriteRequestCallback {
    void onGranted();
}
