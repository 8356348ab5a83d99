package app.web;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.impl.ConfirmPopupView;
import com.melmeno.yfgd.R;

import com.lxj.xpopup.core.PopupInfo;

import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import common.UrlConfig;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import app.web2.JsBridge;

/**
 * taskId 0 reloads the current url. Any other value installs the JS bridge, builds the page url
 * and loads it.
 */
public final class FragmentLoadTask implements Runnable {
    public final int taskId;
    public final WebViewFragment fragment;

    public FragmentLoadTask(WebViewFragment webViewFragment, int i) {
        this.taskId = i;
        this.fragment = webViewFragment;
    }

    @Override
    public final void run() {
        try {
            switch (this.taskId) {
                case 0:
                    WebViewFragment webViewFragment = this.fragment;
                    int i = WebViewFragment.NONE;
                    Intrinsics.checkNotNullParameter(webViewFragment, "this$0");
                    // Reuses the stored url. Before the init task has run, this is the initial
                    // empty string.
                    webViewFragment.getWebView().loadUrl(webViewFragment.url, UrlConfig.HEADERS);
                    return;
                default:
                    WebViewFragment webViewFragment2 = this.fragment;
                    Intrinsics.checkNotNullParameter(webViewFragment2, "this$0");
                    // Pages reach the bridge as window.android. It must be added before loadUrl
                    // for the page to see it.
                    webViewFragment2.getWebView().addJavascriptInterface(new JsBridge(webViewFragment2), "android");
                    // Missing prefs fall back to "" for token, and "{}" for userInfo and
                    // positionRight.
                    String string = SPStaticUtils.getString("token", "");
                    String string2 = SPStaticUtils.getString("userInfo", "{}");
                    String string3 = SPStaticUtils.getString("positionRight", "{}");
                    JSONObject jSONObject = new JSONObject("{}");
                    // Both sides are literals, so this first branch is always taken and the
                    // else-if never runs.
                    if (Intrinsics.areEqual("pro", "pro") || Intrinsics.areEqual("pro", "jian")) {
                        // userInfo is spliced in unquoted, so it must be valid JSON itself. rights
                        // is spliced into quotes as a string. org.json accepts the single quotes.
                        jSONObject = new JSONObject("{'token':'" + string + "','userInfo':" + string2 + ",'rights':'" + string3 + "','logintype':0,'isInApp':true,'isAndroid':true}");
                    } else if (Intrinsics.areEqual("pro", "qy") || Intrinsics.areEqual("pro", "hw")) {
                        jSONObject = new JSONObject("{'token':'" + string + "','userInfo':" + string2 + ",'logintype':1,'isInApp':true,'isAndroid':true}");
                    }
                    // A null or unlisted pageKey leaves url unchanged, so the load below uses the
                    // previous value.
                    String str = webViewFragment2.pageKey;
                    if (str != null) {
                        switch (str) {
                            case "mine":
                                // Example: token "t" and userInfo {} produce
                                // obj={"token":"t","userInfo":{},...}, URL-encoded, after the
                                // h5mine path.
                                webViewFragment2.url = UrlConfig.BASE_URL + webViewFragment2.getString(R.string.h5mine) + "?obj=" + EncodeUtils.urlEncode(jSONObject.toString());
                                // The popup is created only once per fragment and reused on later
                                // runs.
                                if (webViewFragment2.confirmPopup == null) {
                                    FragmentActivity activity = webViewFragment2.getActivity();
                                    PopupInfo popupInfo = new PopupInfo();
                                    FragmentOpenAction fragmentOpenAction = new FragmentOpenAction(webViewFragment2);
                                    ConfirmPopupView confirmPopupView = new ConfirmPopupView(activity, 0)
                                        .setTitleContent("", "是否退出登录", null)
                                        .setCancelText(null)
                                        .setConfirmText(null)
                                        .setListener(fragmentOpenAction, null);
                                    confirmPopupView.isHideCancel = false;
                                    confirmPopupView.popupInfo = popupInfo;
                                    webViewFragment2.confirmPopup = confirmPopupView;
                                }
                                break;
                            case "hw-home":
                                // hw-home and gd-home build the same h5home url.
                                webViewFragment2.url = UrlConfig.BASE_URL + webViewFragment2.getString(R.string.h5home) + "?obj=" + ((Object) EncodeUtils.urlEncode(jSONObject.toString()));
                                break;
                            case "gd-home":
                                webViewFragment2.url = UrlConfig.BASE_URL + webViewFragment2.getString(R.string.h5home) + "?obj=" + ((Object) EncodeUtils.urlEncode(jSONObject.toString()));
                                break;
                            case "analysis":
                                webViewFragment2.url = UrlConfig.BASE_URL + webViewFragment2.getString(R.string.h5analysis) + "?obj=" + ((Object) EncodeUtils.urlEncode(jSONObject.toString()));
                                break;
                            case "message":
                                webViewFragment2.url = UrlConfig.BASE_URL + webViewFragment2.getString(R.string.h5message) + "?obj=" + ((Object) EncodeUtils.urlEncode(jSONObject.toString()));
                                break;
                            case "extend":
                                webViewFragment2.url = UrlConfig.BASE_URL + webViewFragment2.getString(R.string.h5extend) + "?obj=" + ((Object) EncodeUtils.urlEncode(jSONObject.toString()));
                                break;
                        }
                    }
                    // The chrome client is set only after loading starts.
                    webViewFragment2.getWebView().loadUrl(webViewFragment2.url, UrlConfig.HEADERS);
                    webViewFragment2.getWebView().setChrome(webViewFragment2);
                    return;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) from run() without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
