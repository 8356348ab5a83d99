package app.web2;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.UrlConfig;
import kotlin.jvm.internal.Intrinsics;

public final class CustomWebViewClient extends WebViewClient {
  @Override // android.webkit.WebViewClient
  public void doUpdateVisitedHistory(WebView webView, String str, boolean z) {
    super.doUpdateVisitedHistory(webView, str, z);
    if (Intrinsics.areEqual(str, "file:///android_asset/error.html")) {
      if (webView != null) {
        webView.clearHistory();
      }
      return;
    }
    if (Intrinsics.areEqual(str, Intrinsics.stringPlus(UrlConfig.BASE_URL, "/")) && webView != null) {
      webView.clearHistory();
    }
  }

  @Override // android.webkit.WebViewClient
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Intrinsics.checkNotNullParameter(view, "view");
    Intrinsics.checkNotNullParameter(url, "url");
    com.blankj.utilcode.util.LogUtils.log(com.blankj.utilcode.util.LogUtils.V, "webview-->", url);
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
