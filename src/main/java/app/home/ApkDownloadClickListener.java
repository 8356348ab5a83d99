/*
 * Runs when the user confirms the update popup. It downloads the new APK with the system
 * DownloadManager into the app's external Downloads folder, shows a dialog and polls the
 * download's progress. The download URL comes from the update model, and a DownloadHelper built on
 * each click supplies the context and the DownloadManager. An ApkInstallReceiver is registered for
 * the completion broadcast. A ProgressPoller posted to the main handler is kept as helper.cleanup
 * so it can be removed later.
 */
package app.home;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import app.captcha.ApkInstallReceiver;
import app.captcha.DownloadHelper;
import app.captcha.ProgressPoller;
import executor.AppExecutors;

import com.blankj.utilcode.util.FileUtils;

import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.pgyer.pgyersdk.model.CheckSoftModel;
import com.melmeno.yfgd.home.MainActivity;

import java.io.File;
import java.util.Date;
import java.util.Objects;

public final class ApkDownloadClickListener implements OnConfirmListener {
    public final MainActivity activity;
    public final CheckSoftModel model;

    public ApkDownloadClickListener(MainActivity mainActivity, CheckSoftModel checkSoftModel) {

        activity = mainActivity;
        model = checkSoftModel;
    }

    @Override
    public final void onConfirm() {
        String downloadUrl;
        if (model == null) {
            downloadUrl = null;
        } else {
            downloadUrl = model.downloadURL;
        }
        // A missing model or download URL throws NullPointerException here, before any file is
        // touched.
        Objects.requireNonNull(downloadUrl);
        DownloadHelper helper = new DownloadHelper(activity, downloadUrl);
        Runnable oldTask = helper.cleanup;
        if (oldTask != null) {
            AppExecutors.mainHandler().removeCallbacks(oldTask);
        }
        String dir = helper.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/";
        // The file name is the current epoch milliseconds followed by gd.apk, so each download
        // gets a new name inside dir.
        String path = dir + new Date().getTime() + "gd.apk";
        Uri uri = Uri.parse("file://" + path);
        File file = new File(dir);
        // remove earlier downloads
        if (file.exists()) {
            FileUtils.delete(file);
        }
        helper.downloadManager();
        Uri downloadUri = Uri.parse(helper.downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle("APK正在下载");
        request.setDescription("下载中…");
        request.setDestinationUri(uri);
        ApkInstallReceiver receiver = new ApkInstallReceiver(path, uri);
        // The receiver is registered before enqueue, so the completion broadcast can never arrive
        // while no receiver is listening.
        helper.context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        long downloadId = helper.downloadManager().enqueue(request);
        MainActivity host = (MainActivity) helper.context;
        if (host != null) {
            Dialog dialog = host.getMainContent();
            if (dialog != null) {
                dialog.show();
            }
        }
        // Storing the poller in helper.cleanup lets a later run find it and remove it from the
        // main handler, as the check above does.
        helper.cleanup = new ProgressPoller(helper, downloadId);
        Handler handler = AppExecutors.mainHandler();
        Runnable task = helper.cleanup;
        Objects.requireNonNull(task);
        handler.post(task);
    }
}
