/*
 * Adds page title delivery to ProgressListener for CustomWebChromeClient.
 */
package app.web2;

import android.webkit.WebView;

public interface TitleListener extends ProgressListener {
  void onTitleReceived(WebView webView, String title);
}
