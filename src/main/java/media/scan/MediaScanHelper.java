/*
 * Requests a media scan of each file separately through the application context, giving no MIME
 * type or completion listener.
 */
package media.scan;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaScanHelper {
  public static void scanFiles(Context context, File... files) {
    for (File file : files) {
      MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {file.getAbsolutePath()}, null, null);
    }
  }
}
