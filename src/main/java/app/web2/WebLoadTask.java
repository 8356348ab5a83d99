/*
 * Loads the owner's url with the app's headers in one of two modes. Kind 0 loads it, then stores a
 * PageRunnable in pendingTask and posts it to run one second later. Any other kind first exposes a
 * JsBridge as "android", loads the page, and installs the owner as the chrome listener.
 */
package app.web2;

import android.util.Log;

import ui.PageRunnable;
import common.UrlConfig;
import executor.AppExecutors;

public final class WebLoadTask implements Runnable {
  public final int kind;
  public final PrivacyFragment owner;

  public WebLoadTask(PrivacyFragment owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override // java.lang.Runnable
  public final void run() {
    // kind selects which of the two loading steps this task performs.
    switch (this.kind) {
      case 0:
        this.owner.getWebView().loadUrl(this.owner.url, UrlConfig.HEADERS);
        Log.v("result-->", this.owner.url);
        this.owner.pendingTask = new PageRunnable(this.owner, 7);
        AppExecutors.mainHandler().postDelayed(this.owner.pendingTask, 1000L);
        break;
      default:
        this.owner.getWebView().addJavascriptInterface(new JsBridge(this.owner), "android");
        this.owner.getWebView().loadUrl(this.owner.url, UrlConfig.HEADERS);
        this.owner.getWebView().setChrome(this.owner);
        break;
    }
  }
}
