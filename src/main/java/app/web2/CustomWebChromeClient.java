/*
 * Forwards WebView chrome events to one ProgressListener, using its richer subtypes when the given
 * object implements them. Progress always reaches the listener, and titles go only to a
 * TitleListener. File chooser requests and geolocation prompts are handled only when the listener
 * is a FileChooserListener; otherwise file choosing falls back to the platform default and the
 * geolocation callback is left uninvoked.
 */
package app.web2;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.UrlConfig;

public final class CustomWebChromeClient extends WebChromeClient {
  public final ProgressListener callback;

  public CustomWebChromeClient(ProgressListener progressListener) {
    this.callback = progressListener;
  }

  @Override // android.webkit.WebChromeClient
  public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
    super.onGeolocationPermissionsShowPrompt(origin, callback);
    if (this.callback instanceof FileChooserListener && callback != null) {
      // Only pages of the app's own server get the location, and only for this request.
      Uri page = Uri.parse(origin);
      Uri server = Uri.parse(UrlConfig.BASE_URL);
      // An origin matches only when both its scheme and its encoded authority equal those of
      // BASE_URL, so a path difference does not matter.
      callback.invoke(origin, server.getScheme().equals(page.getScheme()) && server.getEncodedAuthority().equals(page.getEncodedAuthority()), false);
    }
  }

  @Override // android.webkit.WebChromeClient
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    this.callback.onProgressChanged(view, newProgress);
  }

  @Override // android.webkit.WebChromeClient
  public void onReceivedTitle(WebView webView, String title) {
    super.onReceivedTitle(webView, title);
    if (this.callback instanceof TitleListener) {
      ((TitleListener) this.callback).onTitleReceived(webView, title);
    }
  }

  @Override // android.webkit.WebChromeClient
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
    if (this.callback instanceof FileChooserListener) {
      ((FileChooserListener) this.callback).onFileChooser(webView, valueCallback, fileChooserParams);
      // Returning true tells WebView that the listener now owns valueCallback and must eventually
      // call it.
      return true;
    }
    return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
  }
}
