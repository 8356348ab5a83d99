package common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melmeno.yfgd.app.App;

import java.util.Collections;

import app.captcha.PermissionResultHandler;
import app.home.MainFragment;
import executor.AppExecutors;

/**
 * App-level actions of the page bridge: ask for location (the permission chain of
 * PermissionResultHandler 3: fine and coarse, then background) and start it, open an app's page in
 * an app store, and switch the home screen's bottom tab.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static void requestLocation() {
        // The work is posted to the main handler so the permission handler and the location client
        // run on the main thread, whichever thread calls this.
        AppExecutors.mainHandler().post(() -> {
            new PermissionResultHandler(3).callback(true, Collections.emptyList(), Collections.emptyList(), Collections.emptyList());
            App.instance.getAmapLocationClient().startLocation();
        });
    }

    /** Opens the store page of the app {@code key}, in the store app {@code arg} when one is given. */
    public static void openAppStore(String key, String arg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + key));
        // An empty arg leaves the package unset, so any installed app that handles market links
        // may open the page; a set arg restricts it to that package.
        if (!arg.isEmpty()) {
            intent.setPackage(arg);
        }
        // This flag is needed because the start comes from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Utils.getApp().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing store, or a missing package named by arg, is only logged, and the caller
            // gets no signal.
            LogUtils.log(LogUtils.E, "appstore-->", e.getMessage());
        }
    }

    /** Selects bottom tab {@code tab} (0 home, 1 message, 2 analysis, 3 mine) of the shown home screen. */
    public static void navigateTo(int tab) {
        Activity activity = ActivityUtils.getTopActivity();
        // Returns without doing anything when nothing is on top or the top activity has no support
        // fragment manager.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            // A MainFragment whose binding is null is skipped.
            if (fragment instanceof MainFragment && ((MainFragment) fragment).binding != null) {
                BottomNavigationView navView = ((MainFragment) fragment).binding.navView;
                // tab is a menu position, not an item id: tab 2 selects the third menu item's id,
                // which triggers the same selection as tapping that item.
                navView.setSelectedItemId(navView.getMenu().getItem(tab).getItemId());
            }
        }
    }
}
