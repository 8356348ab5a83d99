/*
 * Handles navigation for the app's WebViews. It logs each URL load but always lets WebView perform
 * it, replaces a failed main-frame load with a bundled error page, and clears back history on
 * reaching that error page or the site root.
 */
package app.web2;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.LogUtils;

import java.util.Objects;

import common.UrlConfig;

public final class CustomWebViewClient extends WebViewClient {
  @Override // android.webkit.WebViewClient
  public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    super.doUpdateVisitedHistory(webView, url, isReload);
    if (Objects.equals(url, "file:///android_asset/error.html")) {
      if (webView != null) {
        webView.clearHistory();
      }
      return;
    }
    // Only the exact root URL with a trailing slash matches, and clearing history there stops back
    // navigation from returning past the home page.
    if (Objects.equals(url, UrlConfig.BASE_URL + "/") && webView != null) {
      webView.clearHistory();
    }
  }

  @Override // android.webkit.WebViewClient
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    LogUtils.log(LogUtils.V, "webview-->", url);
    return false;
  }

  @Override // android.webkit.WebViewClient
  public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    boolean isMainFrame;
    super.onReceivedError(view, request, error);
    if (request == null) {
      isMainFrame = false;
    } else {
      isMainFrame = request.isForMainFrame();
    }
    // Only a failed main frame shows the local error page.
    if (isMainFrame && view != null) {
      // Loading about:blank first swaps out the failed page before the asset error page loads.
      view.loadUrl("about:blank");
      view.loadUrl("file:///android_asset/error.html");
    }
  }

  @Override // android.webkit.WebViewClient
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    return super.shouldInterceptRequest(view, request);
  }
}
