package app.web2;

import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import common.UrlConfig;
import kotlin.jvm.internal.Intrinsics;

public final class CustomWebChromeClient extends WebChromeClient {
  public final ProgressListener callback;

  public CustomWebChromeClient(ProgressListener progressListener) {
    this.callback = progressListener;
  }

  @Override // android.webkit.WebChromeClient
  public void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
    super.onGeolocationPermissionsShowPrompt(str, callback);
    if (this.callback instanceof FileChooserListener && callback != null) {
      // Only pages of the app's own server get the location, and only for this request.
      Uri origin = Uri.parse(str);
      Uri server = Uri.parse(UrlConfig.BASE_URL);
      callback.invoke(str, server.getScheme().equals(origin.getScheme()) && server.getEncodedAuthority().equals(origin.getEncodedAuthority()), false);
    }
  }

  @Override // android.webkit.WebChromeClient
  public void onProgressChanged(WebView view, int i) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onProgressChanged(view, i);
    this.callback.onProgressChanged(view, i);
  }

  @Override // android.webkit.WebChromeClient
  public void onReceivedTitle(WebView webView, String str) {
    super.onReceivedTitle(webView, str);
    ProgressListener progressListener = this.callback;
    if (progressListener instanceof TitleListener) {
      ((TitleListener) progressListener).onTitleReceived(webView, str);
    }
  }

  @Override // android.webkit.WebChromeClient
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
    ProgressListener progressListener = this.callback;
    if (progressListener instanceof FileChooserListener) {
      ((FileChooserListener) progressListener).onFileChooser(webView, valueCallback, fileChooserParams);
      return true;
    }
    return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
  }
}
