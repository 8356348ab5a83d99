package androidx.appcompat.widget;

import org.json.JSONObject;

import callback.DataCallback;
import common.UrlConfig;
import network.ApiClient;

/**
 * The app's own multi-case task (not part of appcompat; it keeps the package and name its callers
 * give). The int selects the case: 3 and 7 run after a page reload, 4 is the home page's start-up
 * work, 5 loads the version list, 9 closes the current page, 10 opens AboutFragment.
 */
public final class c1_2 implements Runnable {
    public final Object target;
    public final int kind;

    public c1_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((app.webview.WebViewFragment) target).getWebView().clearHistory();
                break;
            case 4:
                homeStartup((app.web.WebViewFragment) target);
                break;
            case 5:
                loadVersionList((DataCallback) target);
                break;
            case 7:
                ((app.web2.PrivacyFragment) target).getWebView().clearHistory();
                break;
            case 9:
                closePage((androidx.fragment.app.Fragment) target);
                break;
            case 10:
                openAbout((androidx.fragment.app.Fragment) target);
                break;
            default:
                break;
        }
    }

    /** Case 5: loads the build list from the update service for VersionListFragment. */
    private static void loadVersionList(DataCallback callback) {
        try {
            callback.onResult(new JSONObject(ApiClient.get(UrlConfig.versionListUrl)));
        } catch (Exception e) {
            callback.onMessage("亲，网络开小差，请稍后再试");
        }
    }

    /** Home page start-up: the quiet update check, then the permission chain (storage, then location). */
    private static void homeStartup(app.web.WebViewFragment fragment) {
        com.melmeno.yfgd.home.MainActivity activity = (com.melmeno.yfgd.home.MainActivity) fragment.getActivity();
        if (activity == null) {
            return;
        }
        com.pgyer.pgyersdk.PgyerSDKManager.checkVersionUpdate(activity, new app.home.UpdateCheckCallback(false, activity));
        executor.AppExecutors.mainHandler().post(() -> com.blankj.utilcode.util.PermissionUtils.permission(com.blankj.utilcode.constant.PermissionConstants.STORAGE)
                .callback(new app.captcha.PermissionResultHandler(3)).request());
    }

    /** Case 9: the bridge's popCurrentPage/finish: the page on top of the back stack closes. */
    private static void closePage(androidx.fragment.app.Fragment page) {
        androidx.fragment.app.FragmentActivity activity = page.getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /** Case 10: the bridge's jumpToAboutUs: AboutFragment over the page, back returns. */
    private static void openAbout(androidx.fragment.app.Fragment page) {
        androidx.fragment.app.FragmentActivity activity = page.getActivity();
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(com.melmeno.yfgd.R.anim.slide_in, com.melmeno.yfgd.R.anim.fade_out, com.melmeno.yfgd.R.anim.fade_in, com.melmeno.yfgd.R.anim.slide_out)
                    .add(com.melmeno.yfgd.R.id.fragment_container2, new app.ui.AboutFragment())
                    .setReorderingAllowed(true)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
