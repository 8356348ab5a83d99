/*
 * Runs one of two background jobs chosen by the task id, with a shared instance for each. Id 0
 * launches the camera if the permission is already granted. Otherwise it requests the permission
 * and passes the launcher to the permission callback. Any other id adds one prebuilt web view to
 * WebViewPool.cache while the pool holds fewer than five.
 */
package app.webview;

import android.Manifest;
import android.content.MutableContextWrapper;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.melmeno.yfgd.app.App;

import java.util.Stack;

import camera.CameraLauncher;

import app.home.RefreshPermissionCallback;

import app.web2.CustomWebView;
import app.web2.WebViewPool;

public final class WarmupTask implements Runnable {
    public static final WarmupTask CAMERA_PERMISSION = new WarmupTask(0);
    public static final WarmupTask WEBVIEW_WARMUP = new WarmupTask(1);
    public final int taskId;

    public WarmupTask(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                CameraLauncher cameraLauncher = new CameraLauncher();
                // With the permission granted, the camera starts at once; otherwise
                // RefreshPermissionCallback receives the launcher to act on the user's answer.
                if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
                    cameraLauncher.launch();
                } else {
                    String[] permissions = {PermissionConstants.CAMERA};
                    PermissionUtils.permission(permissions).callback(new RefreshPermissionCallback(cameraLauncher)).request();
                }
                return;
            default:
                // keep up to five pre-built web views ready for reuse
                Stack<CustomWebView> webViews = WebViewPool.cache;
                if (webViews.size() < 5) {
                    // The view is built on a MutableContextWrapper around the application
                    // instance, so it can exist before any activity, and its base context can be
                    // swapped later.
                    webViews.push(new CustomWebView(new MutableContextWrapper(App.instance), null));
                }
                return;
        }
    }
}
