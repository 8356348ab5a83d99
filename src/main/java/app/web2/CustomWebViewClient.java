package app.web2;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.UrlConfig;
import helpers.KtHelpers;

public final class CustomWebViewClient extends WebViewClient {
  @Override // android.webkit.WebViewClient
  public void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
    super.doUpdateVisitedHistory(webView, str, z);
    if (KtHelpers.areEqual(str, "file:///android_asset/error.html")) {
      if (webView != null) {
        webView.clearHistory();
      }
      return;
    }
    if (KtHelpers.areEqual(str, KtHelpers.stringPlus(UrlConfig.BASE_URL, "/")) && webView != null) {
      webView.clearHistory();
    }
  }

  @Override // android.webkit.WebViewClient
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    KtHelpers.checkNotNullParameter(view, "view");
    KtHelpers.checkNotNullParameter(url, "url");
    com.blankj.utilcode.util.d.c(2, "webview-->", url);
    return false;
  }

  @Override // android.webkit.WebViewClient
  public void onReceivedError(WebView view, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
    boolean z;
    super.onReceivedError(view, webResourceRequest, webResourceError);
    if (webResourceRequest == null) {
      z = false;
    } else {
      z = webResourceRequest.isForMainFrame();
    }
    // Only a failed main frame shows the local error page.
    if (z && view != null) {
      view.loadUrl("about:blank");
      view.loadUrl("file:///android_asset/error.html");
    }
  }

  @Override // android.webkit.WebViewClient
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    return super.shouldInterceptRequest(view, request);
  }
}
