/*
 * Adds file chooser handling to TitleListener; CustomWebChromeClient grants geolocation only to
 * listeners of this type.
 */
package app.web2;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public interface FileChooserListener extends TitleListener {
  void onFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
