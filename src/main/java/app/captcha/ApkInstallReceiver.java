/*
 * Opens the system package installer for a downloaded APK when a broadcast arrives, then
 * unregisters itself from the receiving context. On API 24 and later it builds a content URI for
 * filePath through FileProvider. Below that it uses the stored uri, and launches nothing when uri
 * is null.
 */
package app.captcha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public final class ApkInstallReceiver extends BroadcastReceiver {

    public final String filePath;
    public final Uri uri;

    public ApkInstallReceiver(String path, Uri uri) {
        this.filePath = path;
        this.uri = uri;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Android 7.0 及以上通过 FileProvider 获取安装包的 Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app. getUriForFile throws
            // IllegalArgumentException when the file lies outside that provider's configured
            // paths.
            Uri contentUri = FileProvider.getUriForFile(context, "com.melmeno.yfgd" + ".fileprovider", new File(this.filePath));
            // The incoming broadcast intent is replaced here, so none of its extras are read.
            intent = new Intent(Intent.ACTION_VIEW);
            // Read access lets the installer open the content URI; a new task lets a receiver's
            // context start it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            intent.setData(contentUri);
            context.startActivity(intent);
        } else {

            Uri fileUri = this.uri;
            if (fileUri != null) {
                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                viewIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent = viewIntent;

            } else {
                intent = null;
            }

            if (intent != null) {
                // This starts the activity from the application context held by Utils rather than
                // the receiver's context. The NEW_TASK flag added above allows starting it from a
                // non-activity context.
                Utils.getApp().startActivity(intent);
            }
        }
        // This runs after both branches, so the receiver unregisters even when nothing was
        // launched. It assumes registration on this same context, since otherwise
        // unregisterReceiver throws IllegalArgumentException.
        context.unregisterReceiver(this);
    }
}
