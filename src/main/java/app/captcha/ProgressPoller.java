/*
 * Queries DownloadManager once per run for one download's byte counts, converts them to a
 * percentage, and shows it on the main activity's progress dialog. When the percentage equals
 * exactly 100, it dismisses the dialog and removes helper.cleanup from the main handler. Otherwise
 * it posts helper.cleanup again after 300 ms.
 */
package app.captcha;

import android.app.DownloadManager;
import android.database.Cursor;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.melmeno.yfgd.home.MainActivity;
import executor.AppExecutors;

public final class ProgressPoller implements Runnable {

    public final DownloadHelper downloader;
    public final long downloadId;

    public ProgressPoller(DownloadHelper downloader, long downloadId) {
        this.downloader = downloader;
        this.downloadId = downloadId;
    }

    @Override
    public final void run() {
        DownloadHelper helper = this.downloader;
        long id = this.downloadId;
        Cursor cursor = null;
        float result = 0;
        // The defaults are 0 downloaded and -1 total. They stay when the query finds no row, which
        // yields 0%.
        long[] sizes = new long[]{0, -1};

        DownloadManager.Query query = (new DownloadManager.Query()).setFilterById(id);

        try {
            cursor = helper.downloadManager().query(query);
            if (cursor != null && cursor.moveToFirst()) {
                sizes[0] = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                sizes[1] = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
        } finally {
            // The finally block closes the cursor even if getColumnIndexOrThrow throws.
            if (cursor != null) {
                cursor.close();
            }

        }

        // A total of zero or less gives 0% instead of dividing by it. For example, 1,500,000 of
        // 3,000,000 bytes gives 50.0, so the bar shows 50 and the text shows "50%".
        if (sizes[1] <= 0) {
            result = 0.0F;
        } else {
            float downloaded = (float) sizes[0];
            result = downloaded / (float) sizes[1] * 100.0F;
        }
        LogUtils.log(LogUtils.V, "result-->", result);
        // The cast assumes helper.context is a MainActivity; any other type throws
        // ClassCastException.
        MainActivity context = (MainActivity) helper.context;

        if (context != null) {
            ProgressDialog dialog = context.getMainContent();
            if (dialog != null) {
                ((ProgressBar) dialog.binding.progressBar).setProgress((int) result);

                ((TextView) dialog.binding.tvContent).setText(((int) result) + "%");
            }
        }

        // This is an exact float comparison, which holds when downloaded equals total, e.g. 3000 /
        // 3000 × 100 = 100.
        boolean isCompleted = result == 100;

        if (isCompleted) {
            // 下载完成，关闭进度弹窗
            context = (MainActivity) helper.context;
            if (context != null) {
                ProgressDialog progressDialog = context.getMainContent();
                if (progressDialog != null) {

                    progressDialog.dismiss();
                }
            }

            // 停止轮询下载进度
            Runnable task = helper.cleanup;
            if (task != null) {
                AppExecutors.mainHandler().removeCallbacks(task);
            }
        } else {
            // 300ms 后继续查询进度
            Runnable task = helper.cleanup;
            if (task != null) {
                AppExecutors.mainHandler().postDelayed(task, 300L);
            }
        }

    }
}
