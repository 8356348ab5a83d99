package app.web2;

import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import ui.PageRunnable;
import common.UrlConfig;
import executor.AppExecutors;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(privacyFragment, "this$0");
        WebView webView = privacyFragment.getWebView();
        String url = privacyFragment.url;
        webView.loadUrl(url, UrlConfig.HEADERS);
        Log.v("result-->", privacyFragment.url);
        privacyFragment.pendingTask = new PageRunnable(privacyFragment, 7);
        Handler handlerB = AppExecutors.mainHandler();
        Runnable runnable = privacyFragment.pendingTask;
        Intrinsics.checkNotNull(runnable);
        handlerB.postDelayed(runnable, 1000L);
        break;
      default:
        PrivacyFragment privacyFragment2 = this.owner;
        Intrinsics.checkNotNullParameter(privacyFragment2, "this$0");
        privacyFragment2.getWebView().addJavascriptInterface(new JsBridge(privacyFragment2), "android");
        privacyFragment2.getWebView().loadUrl(privacyFragment2.url, UrlConfig.HEADERS);
        privacyFragment2.getWebView().setChrome(privacyFragment2);
        break;
    }
  }
}
