/*
 * A WebView that configures itself at construction: a hardware layer, JavaScript, DOM storage, a
 * wide viewport with overview mode, file access, geolocation and multiple windows, with text zoom
 * fixed at 100 percent. Its WebViewClient comes from a lazily created CustomWebViewClient, which
 * setWebViewClient forces during construction. The chrome client is installed separately through
 * setChrome, and only after that call do progress, title and file chooser events reach a listener.
 */
package app.web2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CustomWebView extends WebView {
  public final Lazy client;

  @SuppressLint("SetJavaScriptEnabled")
  public CustomWebView(Context context, AttributeSet attributeSet) {
    super(context, null);
    // ClientFactory.INSTANCE is shared, but each view still gets its own CustomWebViewClient
    // because invoke builds a new one.
    this.client = LazyKt.lazy(ClientFactory.INSTANCE);
    setLayerType(View.LAYER_TYPE_HARDWARE, null);
    WebSettings settings = getSettings();
    settings.setOffscreenPreRaster(true);
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    settings.setAllowFileAccess(true);
    settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    settings.setDomStorageEnabled(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setGeolocationEnabled(true);
    settings.setSupportMultipleWindows(true);
    settings.setTextZoom(100);
    setWebViewClient(getClient());
  }

  private final WebViewClient getClient() {
    return (WebViewClient) this.client.getValue();
  }

  public final void setChrome(ProgressListener progressListener) {
    setWebChromeClient(new CustomWebChromeClient(progressListener));
  }

  public static final class ClientFactory extends Lambda implements Function0 {
    public static final ClientFactory INSTANCE = new ClientFactory();

    public ClientFactory() {
      super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
      return new CustomWebViewClient();
    }
  }
}
