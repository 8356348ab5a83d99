/*
 * One Runnable class stands in for several small tasks. target is cast to the type its kind
 * expects, so a mismatched pair throws ClassCastException, and an unknown kind does nothing. Case
 * 3 makes a blocking request and belongs on a background thread. Case 4 touches views and belongs
 * on the main thread.
 */
package ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;

import com.blankj.utilcode.util.ToastUtils;
import com.melmeno.yfgd.home.MainActivity;
import com.pgyer.pgyersdk.model.CheckSoftModel;

import org.json.JSONObject;

import app.home.ApkDownloadClickListener;
import app.ui.AboutFragment;
import app.ui.VersionListFragment;
import app.web2.JsBridge;
import camera.CameraLauncher;
import common.UrlConfig;
import executor.AppExecutors;
import network.ApiClient;

/**
 * The app's multi-case task. The int selects the case: 1 App's start-up SDK job, 2 keep a location
 * fix for pages, 3 About's download, 4 show the loaded versions, 5 the page bridge's
 * sendInfoToAndroid type 2.
 */
public final class AppRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public AppRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The AMap SDK works only once told that its privacy terms were shown and agreed to.
                AMapLocationClient.updatePrivacyShow((Context) target, true, true);
                AMapLocationClient.updatePrivacyAgree((Context) target, true);
                break;
            case 2:
                // LocationReceiver passes only fixes with error code 0 and an address.
                CameraLauncher.lastLocation = (AMapLocation) target;
                break;
            case 3:
                downloadLatest((AboutFragment) target);
                break;
            case 4:
                showVersions((VersionListFragment) target);
                break;
            case 5:
                pageBack((JsBridge) target);
                break;
            default:
                break;
        }
    }

    /** Case 3: About's download: the newest build of the version list, downloaded as the update popup's "更新" does. */
    private static void downloadLatest(AboutFragment fragment) {
        try {
            // Treats data.list[0] as the newest build. A missing key, an empty list or a malformed
            // reply throws JSONException, and any failure here ends in the network toast instead
            // of a download.
            JSONObject latest = new JSONObject(ApiClient.get(UrlConfig.versionListUrl)).getJSONObject("data").getJSONArray("list").getJSONObject(0);
            CheckSoftModel model = new CheckSoftModel();
            model.downloadURL = latest.getString("downloadURL");
            // requireActivity throws IllegalStateException once the fragment has left its
            // activity; that is caught too and ends in the same toast.
            MainActivity activity = (MainActivity) fragment.requireActivity();
            // The activity and the model are captured on the background thread, and the listener's
            // onConfirm runs on the main thread.
            AppExecutors.mainHandler().post(() -> new ApkDownloadClickListener(activity, model).onConfirm());
        } catch (Exception e) {
            ToastUtils.showShort("亲，网络开小差，请稍后再试");
        }
    }

    /** Case 4: shows the refilled version list and ends the refresh and the loading popup. */
    private static void showVersions(VersionListFragment fragment) {
        // A fragment removed while the load ran is left alone, because requireActivity and its
        // views would no longer be available.
        if (!fragment.isAdded()) {
            return;
        }
        RecyclerView list = fragment.binding.recyclerView;
        // The first result attaches the adapter, and later refreshes only notify it of the new
        // rows.
        if (list.getAdapter() == null) {
            list.setAdapter(fragment.getAdapter());
        } else {
            fragment.getAdapter().notifyDataSetChanged();
        }
        // Both the pull-to-refresh spinner and the activity's loading popup end here, whether this
        // run was the first load or a refresh.
        fragment.binding.swiperefresh.setRefreshing(false);
        ((MainActivity) fragment.requireActivity()).getLoadingPopup().dismiss();
    }

    /** Case 5: the page's sendInfoToAndroid type 2: the page is done, the host goes back as the back key does. */
    private static void pageBack(JsBridge bridge) {
        // host is cast to Fragment, so the bridge must belong to a fragment. A detached host has
        // no activity, and nothing happens.
        FragmentActivity activity = ((Fragment) bridge.host).getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
