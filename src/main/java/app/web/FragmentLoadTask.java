/*
 * Runs one of two jobs for a WebViewFragment, chosen by taskId. Id 0 reloads the fragment's
 * current url with the shared headers. Any other id does first-time setup: it attaches a JsBridge
 * as "android", builds a JSON object from saved prefs, and builds the page url from pageKey with
 * that object URL-encoded as the obj query parameter. It then loads that url and passes the
 * fragment to setChrome. Any throwable, checked ones included, is rethrown unchanged.
 */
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

public final class FragmentLoadTask implements Runnable {
    public final int taskId;
    public final WebViewFragment fragment;

    public FragmentLoadTask(WebViewFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // WebViewFragment posts id 0 from onEvent and id 1 from onCreate, both on its main
            // handler.
            switch (this.taskId) {
                case 0:
                    WebViewFragment fragment = this.fragment;
                    fragment.getWebView().loadUrl(fragment.url, UrlConfig.HEADERS);
                    return;
                default:
                    WebViewFragment target = this.fragment;
                    // Page scripts reach the bridge as window.android.
                    target.getWebView().addJavascriptInterface(new JsBridge(target), "android");
                    // Missing prefs fall back to "" for token, and "{}" for userInfo and
                    // positionRight.
                    String token = SPStaticUtils.getString("token", "");
                    String userInfo = SPStaticUtils.getString("userInfo", "{}");
                    String rights = SPStaticUtils.getString("positionRight", "{}");
                    // Stays an empty object if neither branch below matches.
                    JSONObject obj = new JSONObject("{}");
                    // The first branch sends rights and logintype 0; the second leaves out rights
                    // and sends logintype 1.
                    if (Intrinsics.areEqual("pro", "pro") || Intrinsics.areEqual("pro", "jian")) {
                        // userInfo is spliced in unquoted, so it must be valid JSON itself. rights
                        // is spliced into quotes as a string. org.json accepts the single quotes.
                        obj = new JSONObject("{'token':'" + token + "','userInfo':" + userInfo + ",'rights':'" + rights + "','logintype':0,'isInApp':true,'isAndroid':true}");
                    } else if (Intrinsics.areEqual("pro", "qy") || Intrinsics.areEqual("pro", "hw")) {
                        obj = new JSONObject("{'token':'" + token + "','userInfo':" + userInfo + ",'logintype':1,'isInApp':true,'isAndroid':true}");
                    }
                    String pageKey = target.pageKey;
                    // A null pageKey, or one matching no case, leaves url as it was, and the load
                    // below still runs with it.
                    if (pageKey != null) {
                        switch (pageKey) {
                            case "mine":
                                // Example: for "mine" the url is BASE_URL, then the h5mine string,
                                // then "?obj=" and the URL-encoded JSON text.
                                target.url = UrlConfig.BASE_URL + target.getString(R.string.h5mine) + "?obj=" + EncodeUtils.urlEncode(obj.toString());
                                // The popup is built once per fragment and reused; confirming it
                                // runs FragmentOpenAction.
                                if (target.confirmPopup == null) {
                                    FragmentActivity activity = target.getActivity();
                                    PopupInfo popupInfo = new PopupInfo();
                                    FragmentOpenAction fragmentOpenAction = new FragmentOpenAction(target);
                                    // Passing null for the cancel and confirm texts leaves the
                                    // library's own button labels in place.
                                    ConfirmPopupView confirmPopupView = new ConfirmPopupView(activity, 0)
                                        .setTitleContent("", "是否退出登录", null)
                                        .setCancelText(null)
                                        .setConfirmText(null)
                                        .setListener(fragmentOpenAction, null);
                                    confirmPopupView.isHideCancel = false;
                                    confirmPopupView.popupInfo = popupInfo;
                                    target.confirmPopup = confirmPopupView;
                                }
                                break;
                            case "hw-home":
                                target.url = UrlConfig.BASE_URL + target.getString(R.string.h5home) + "?obj=" + EncodeUtils.urlEncode(obj.toString());
                                break;
                            // hw-home and gd-home load the same h5home page.
                            case "gd-home":
                                target.url = UrlConfig.BASE_URL + target.getString(R.string.h5home) + "?obj=" + EncodeUtils.urlEncode(obj.toString());
                                break;
                            case "analysis":
                                target.url = UrlConfig.BASE_URL + target.getString(R.string.h5analysis) + "?obj=" + EncodeUtils.urlEncode(obj.toString());
                                break;
                            case "message":
                                target.url = UrlConfig.BASE_URL + target.getString(R.string.h5message) + "?obj=" + EncodeUtils.urlEncode(obj.toString());
                                break;
                            case "extend":
                                target.url = UrlConfig.BASE_URL + target.getString(R.string.h5extend) + "?obj=" + EncodeUtils.urlEncode(obj.toString());
                                break;
                        }
                    }
                    target.getWebView().loadUrl(target.url, UrlConfig.HEADERS);
                    target.getWebView().setChrome(target);
                    return;
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw is never reached; it only ends the path for
            // the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) from run() without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
