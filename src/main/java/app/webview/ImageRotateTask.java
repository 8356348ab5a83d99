/*
 * Rotates a photo on a worker thread and writes it back as a JPEG to the same path it was read
 * from, so the original file is replaced. The work runs in one pass: decode, rotate about the
 * centre, delete and recreate the file, compress into it. Every failure is logged or its stack
 * trace printed, and nothing is thrown. Whatever happens, a CallbackRunnable for the fragment and
 * uri is then posted to the main handler.
 */
package app.webview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;

import utils.BitmapUtils;

import executor.AppExecutors;

import ui.CallbackRunnable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Rotates the image at the given path by 90 degrees, saves it back as JPEG
 * and then hands the uri back to the fragment on the main thread.
 */
public final class ImageRotateTask implements Runnable {
    public final String filePath;
    public final WebViewFragment fragment;
    public final Uri uri;

    public ImageRotateTask(String filePath, WebViewFragment fragment, Uri uri) {
        this.filePath = filePath;
        this.fragment = fragment;
        this.uri = uri;
    }

    @Override
    public final void run() {
        String path = this.filePath;
        WebViewFragment fragment = this.fragment;
        Uri uri = this.uri;
        // A blank path skips decoding, so source stays null and the empty-bitmap branch below is
        // taken.
        Bitmap source = !StringUtils.isSpace(path) ? BitmapFactory.decodeFile(path) : null;
        Bitmap rotated;
        if (BitmapUtils.isEmpty(source)) {
            rotated = null;
        } else {
            // Integer division happens before the float conversion, so a width of 101 gives a
            // pivot of 50.0, not 50.5.
            float pivotX = source.getWidth() / 2;
            float pivotY = source.getHeight() / 2;
            Matrix matrix = new Matrix();
            matrix.setRotate(90, pivotX, pivotY);
            // Turning a 400x300 bitmap by 90 degrees gives a 300x400 result; the filter flag
            // smooths pixels during the transform.
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        // The target file is the source path itself, so a successful write overwrites the image
        // that was decoded.
        File file = FileUtils.getFileByPath(path);
        if (BitmapUtils.isEmpty(rotated)) {
            Log.e("ImageUtils", "bitmap is empty.");
        } else if (rotated.isRecycled()) {
            Log.e("ImageUtils", "bitmap is recycled.");
        } else {
            boolean created = false;
            // An existing file is deleted first, then the parent directory is ensured, then a new
            // file is created. If any step fails, created stays false and the write below is
            // skipped.
            if (file != null && (!file.exists() || file.delete()) && FileUtils.createOrExistsDir(file.getParentFile())) {
                try {
                    created = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (created) {
                OutputStream out = null;
                try {
                    out = new BufferedOutputStream(new FileOutputStream(file));
                    // Quality 100 is the highest JPEG setting and keeps as much detail as the
                    // format allows.
                    rotated.compress(format, 100, out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Log.e("ImageUtils", "create or delete file <" + file + "> failed.");
            }
        }
        // This is reached after every branch above, so the fragment is called back on the main
        // thread whether or not the rotation or the write succeeded.
        AppExecutors.mainHandler().post(new CallbackRunnable(fragment, uri, 1));
    }
}
