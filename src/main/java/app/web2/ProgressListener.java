/*
 * Base callback for page load progress, reported from 0 to 100.
 */
package app.web2;

import android.webkit.WebView;

public interface ProgressListener {
  void onProgressChanged(WebView webView, int progress);
}
