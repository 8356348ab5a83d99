/*
 * Serves two unrelated roles through one untyped target. As a permission callback it casts target
 * to WriteRequestCallback; as the bottom-nav listener it casts target to MainFragment and switches
 * that fragment's child pages. A target of the other type makes the cast throw ClassCastException
 * when that role is used.
 */
package app.home;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.captcha.WriteRequestCallback;
import app.web.WebViewFragment;

import com.google.android.material.navigation.NavigationBarView;
import com.melmeno.yfgd.R;

import java.util.List;

public final class RefreshPermissionCallback implements NavigationBarView.OnItemSelectedListener, com.blankj.utilcode.util.PermissionUtils.SingleCallback {

    public final Object target;

    public RefreshPermissionCallback(Object target) {
        this.target = target;
    }

    @Override
    public void callback(boolean allGranted, List grantedList, List deniedForeverList, List deniedList) {
        WriteRequestCallback callback = (WriteRequestCallback) target;
        // onGranted runs only when every requested permission was granted, and a null target is
        // ignored.
        if (allGranted && callback != null) {
            callback.onGranted();
        }
    }

    /** The bottom tabs: one page each in fragment_container, the others hidden. */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        MainFragment fragment = (MainFragment) target;
        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
        // Hiding every existing page first leaves only the selected one visible after the commit.
        for (WebViewFragment page : new WebViewFragment[]{fragment.homeFragment, fragment.messageFragment, fragment.analysisFragment, fragment.mineFragment}) {
            if (page != null) {
                transaction.hide(page);
            }
        }
        int id = item.getItemId();
        if (id == R.id.navigation_message) {
            fragment.messageFragment = showPage(transaction, fragment.messageFragment, "message");
        } else if (id == R.id.navigation_analysis) {
            fragment.analysisFragment = showPage(transaction, fragment.analysisFragment, "analysis");
        } else if (id == R.id.navigation_mine) {
            fragment.mineFragment = showPage(transaction, fragment.mineFragment, "mine");
        } else {
            fragment.homeFragment = showPage(transaction, fragment.homeFragment, "gd-home");
        }
        transaction.setReorderingAllowed(true);
        transaction.commit();
        // Returning true marks the tapped item as selected.
        return true;
    }

    /**
     * On first use, adds a new page with param1 set to pageKey; otherwise shows the existing one.
     * The caller stores the result, so later selections show the page instead of adding a
     * duplicate.
     */
    private static WebViewFragment showPage(FragmentTransaction transaction, WebViewFragment page, String pageKey) {
        if (page == null) {
            page = new WebViewFragment();
            Bundle arguments = new Bundle();
            arguments.putString("param1", pageKey);
            page.setArguments(arguments);
            transaction.add(R.id.fragment_container, page);
        } else {
            transaction.show(page);
        }
        return page;
    }
}
