package media.scan;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class MediaScanHelper {
  public static void scanFiles(Context context, File... fileArr) {
    for (File file : fileArr) {
      MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {file.getAbsolutePath()}, null, null);
    }
  }
}
