package app.web2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import functions.NoArgFunction;
import helpers.KtHelpers;
import lambdas.LambdaBase;
import lazy.LazyHolder;

public final class CustomWebView extends WebView {
  public final LazyHolder client;

  @SuppressLint("SetJavaScriptEnabled")
  public CustomWebView(Context context, AttributeSet attributeSet) {
    super(context, null);
    this.client = KtHelpers.lazy(ClientFactory.INSTANCE);
    setLayerType(2, null);
    WebSettings settings = getSettings();
    settings.setOffscreenPreRaster(true);
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    settings.setAllowFileAccess(true);
    settings.setCacheMode(-1);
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
    KtHelpers.checkNotNullParameter(progressListener, "webCallBack");
    setWebChromeClient(new CustomWebChromeClient(progressListener));
  }

  public static final class ClientFactory extends LambdaBase implements NoArgFunction {
    public static final ClientFactory INSTANCE = new ClientFactory();

    public ClientFactory() {
      super(0);
    }

    @Override // functions.NoArgFunction
    public Object invoke() {
      return new CustomWebViewClient();
    }
  }
}
