/*
 * Null counts as empty, so callers need no separate null check before this one.
 */
package utils;

import android.graphics.Bitmap;

/** The app's empty-bitmap check: no bitmap, or one without width or height. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static boolean isEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }
}
