package app.captcha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * This is a one-shot receiver: it unregisters itself after each broadcast, whichever branch ran.
 */
public final class ApkInstallReceiver extends BroadcastReceiver {

    public final String filePath;
    public final Uri uri;

    public ApkInstallReceiver(String path, Uri uri) {
        this.filePath = path;
        this.uri = uri;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String filepath = this.filePath;
        // Android 7.0 及以上通过 FileProvider 获取安装包的 Uri
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(context, "com.melmeno.yfgd" + ".fileprovider", new File(filepath));
            intent = new Intent("android.intent.action.VIEW");
            // Flag 1 grants read access to the content URI so the installer can open the file.
            // 67108864 is clear-top; 268435456 (new task) lets a receiver's context start it.
            intent.addFlags(1);
            intent.addFlags(67108864);
            intent.addFlags(268435456);
            intent.putExtra("android.intent.extra.NOT_UNKNOWN_SOURCE", true);
            intent.setData(uri);
            context.startActivity(intent);
        } else {

            Uri fileUri = this.uri;
            // Below API 24 the stored uri is used. When it is null no installer starts, but the
            // receiver still unregisters.
            if (fileUri != null) {
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                if (Build.VERSION.SDK_INT >= 24) {
                    viewIntent.setFlags(1);
                }

                // 268435456 is the new-task flag.
                viewIntent.addFlags(268435456);
                intent = viewIntent;

            } else {
                intent = null;
            }

            if (intent != null) {
                Utils.getApp().startActivity(intent);
            }
        }
        context.unregisterReceiver(this);
    }
}
