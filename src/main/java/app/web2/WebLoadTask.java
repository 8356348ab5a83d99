package app.web2;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import androidx.appcompat.widget.c1_2;
import app.common.AppExecutors;
import app.common.UrlConfig;
import helpers.KtHelpers;

public final class WebLoadTask implements Runnable {
  public final int kind;
  public final PrivacyFragment owner;

  public WebLoadTask(PrivacyFragment privacyFragment, int i) {
    this.kind = i;
    this.owner = privacyFragment;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // kind selects which of the two loading steps this task performs.
    switch (this.kind) {
      case 0:
        PrivacyFragment privacyFragment = this.owner;
        KtHelpers.checkNotNullParameter(privacyFragment, "this$0");
        WebView webView = privacyFragment.getWebView();
        String url = privacyFragment.url;
        webView.loadUrl(url, UrlConfig.HEADERS);
        Log.v("result-->", privacyFragment.url);
        privacyFragment.pendingTask = new c1_2(privacyFragment, 7);
        Handler handlerB = AppExecutors.getHandler();
        Runnable runnable = privacyFragment.pendingTask;
        KtHelpers.checkNotNull(runnable);
        handlerB.postDelayed(runnable, 1000L);
        break;
      default:
        PrivacyFragment privacyFragment2 = this.owner;
        KtHelpers.checkNotNullParameter(privacyFragment2, "this$0");
        privacyFragment2.getWebView().addJavascriptInterface(new JsBridge(privacyFragment2), "android");
        privacyFragment2.getWebView().loadUrl(privacyFragment2.url, UrlConfig.HEADERS);
        privacyFragment2.getWebView().setChrome(privacyFragment2);
        break;
    }
  }
}
