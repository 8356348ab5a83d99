/*
 * Like AppRunnable, one class runs several page tasks. kind picks the case and target is cast to
 * that case's type, so kind and target must match, and an unknown kind does nothing. Case 5 blocks
 * on the network; the other cases work on fragments, views or the update SDK.
 */
package ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.melmeno.yfgd.R;
import com.melmeno.yfgd.home.MainActivity;
import com.pgyer.pgyersdk.PgyerSDKManager;

import org.json.JSONObject;

import app.captcha.PermissionResultHandler;
import app.home.UpdateCheckCallback;
import app.ui.AboutFragment;
import app.web2.PrivacyFragment;
import callback.DataCallback;
import common.UrlConfig;
import executor.AppExecutors;
import network.ApiClient;

/**
 * A page's multi-case task. The int selects the case: 3 and 7 run after a page reload, 4 is the
 * home page's start-up work, 5 loads the version list, 9 closes the current page, 10 opens
 * AboutFragment.
 */
public final class PageRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public PageRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // Clearing the WebView history after a reload means back can no longer step into pages
            // shown before it. Cases 3 and 7 differ only in the fragment type.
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
                ((PrivacyFragment) target).getWebView().clearHistory();
                break;
            case 9:
                closePage((Fragment) target);
                break;
            case 10:
                openAbout((Fragment) target);
                break;
            default:
                break;
        }
    }

    /** Case 5: loads the build list from the update service for VersionListFragment. */
    private static void loadVersionList(DataCallback callback) {
        try {
            // Any exception, including one thrown by onResult itself, sends the network message to
            // onMessage.
            callback.onResult(new JSONObject(ApiClient.get(UrlConfig.versionListUrl)));
        } catch (Exception e) {
            callback.onMessage("亲，网络开小差，请稍后再试");
        }
    }

    /** Home page start-up: the quiet update check, then the permission chain (storage, then location). */
    private static void homeStartup(app.web.WebViewFragment fragment) {
        MainActivity activity = (MainActivity) fragment.getActivity();
        // A fragment that is not attached to an activity skips the whole start-up.
        if (activity == null) {
            return;
        }
        PgyerSDKManager.checkVersionUpdate(activity, new UpdateCheckCallback(false, activity));
        // The permission request is posted to the main thread because this task may run elsewhere;
        // handler 3 receives the storage result.
        AppExecutors.mainHandler().post(() -> PermissionUtils.permission(PermissionConstants.STORAGE)
                .callback(new PermissionResultHandler(3)).request());
    }

    /** Case 9: the bridge's popCurrentPage/finish: the page on top of the back stack closes. */
    private static void closePage(Fragment page) {
        FragmentActivity activity = page.getActivity();
        if (activity != null) {
            // popBackStack runs asynchronously and removes the top back stack entry; with an empty
            // back stack it does nothing.
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    /** Case 10: the bridge's jumpToAboutUs: AboutFragment over the page, back returns. */
    private static void openAbout(Fragment page) {
        FragmentActivity activity = page.getActivity();
        if (activity != null) {
            // add keeps the page underneath in place, and addToBackStack lets back remove
            // AboutFragment. The four animations are, in order, enter, exit, pop-enter and
            // pop-exit.
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out)
                    .add(R.id.fragment_container2, new AboutFragment())
                    .setReorderingAllowed(true)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
