package com.melmeno.yfgd.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.a_2;
import androidx.fragment.app.x_2;

import com.lxj.xpopup.impl.LoadingPopupView;

import base.BaseActivity;

import callback.DataCallback;

import app.captcha.ProgressDialog;

import collections.FragmentUtils;

import executor.AppExecutors;

import app.home.LoginTask;

import lambda.LambdaBase;

import lazy.LazyHolder;

import app.login.PrivacyDialog;

import popup.PopupOptions;

import popupui.LoadingTextRefresher;

import ui.CallbackRunnable;
import ui.TaskRunnable;

import v.d;

import app.web2.PrivacyFragment;

import app.webview.WebViewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

/**
 * Main screen. It shows the privacy dialog until consent is stored, then starts the login task.
 * Data callbacks are handled on the main thread.
 */
public final class MainActivity extends BaseActivity implements DataCallback {
    public static final int initialTab;
    public Future<?> splashTask;
    public final LazyHolder loadingPopup;
    public final LazyHolder mainContent;
    public final LazyHolder privacyDialog;

    static {
        initialTab = 0;
    }

    /**
     * Each holder gets a factory bound to this activity, so popups use the activity as their
     * context.
     */
    public MainActivity() {
        final class LoadingPopupFactory extends LambdaBase implements e5.a_2 {
            @Override
            public Object b() {
                Context context = MainActivity.this;
                PopupOptions options = new PopupOptions();
                Boolean bool = Boolean.FALSE;
                // Back press and outside touches do not dismiss the loading popup. It stays until
                // code dismisses it.
                options.dismissOnBackPressed = bool;
                options.animationType = 1;
                options.dismissOnTouchOutside = bool;
                LoadingPopupView loadingPopupView = new LoadingPopupView(context, 0);
                loadingPopupView.B = null;
                if (loadingPopupView.z != null) {
                    loadingPopupView.post(new LoadingTextRefresher(loadingPopupView));
                }
                loadingPopupView.a = options;
                return loadingPopupView;
            }

            public LoadingPopupFactory() {
                super(0);
            }
        }
        loadingPopup = d.b0(new LoadingPopupFactory());
        final class MainContentFactory extends LambdaBase implements e5.a_2 {
            @Override
            public Object b() {
                return new ProgressDialog(MainActivity.this);
            }

            public MainContentFactory() {
                super(0);
            }
        }
        mainContent = d.b0(new MainContentFactory());
        final class PrivacyDialogFactory extends LambdaBase implements e5.a_2 {
            @Override
            public Object b() {
                return new PrivacyDialog(MainActivity.this);
            }

            public PrivacyDialogFactory() {
                super(0);
            }
        }
        privacyDialog = d.b0(new PrivacyDialogFactory());
    }

    @Override
    public void onBackPressed() {
        ArrayList<a_2> arrayList = getSupportFragmentManager().d_3;
        // A null list counts as empty and takes the else branch.
        if ((arrayList != null ? arrayList.size() : 0) > 0) {
            List<Fragment> list = getSupportFragmentManager().H();
            d.r(list, "supportFragmentManager.fragments");
            // The last fragment in the list is treated as the visible one.
            Fragment topFragment = FragmentUtils.last(list);
            // A web page in the top fragment goes back first, before the back stack is popped.
            if (topFragment instanceof WebViewFragment) {
                if (((WebViewFragment) topFragment).getWebView().canGoBack()) {
                    ((WebViewFragment) topFragment).getWebView().goBack();
                    return;
                }
            } else if (topFragment instanceof PrivacyFragment) {
                if (((PrivacyFragment) topFragment).getWebView().canGoBack()) {
                    ((PrivacyFragment) topFragment).getWebView().goBack();
                    return;
                }
            }
            getSupportFragmentManager().S();
        } else {
            // With nothing to pop, the task goes to the background and the activity is not
            // finished.
            moveTaskToBack(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clearing the window background before the content is set avoids drawing a layer the
        // content hides.
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(com.melmeno.yfgd.R.layout.activity_main, null, false);
        Objects.requireNonNull(view, "rootView");
        setContentView((FragmentContainerView) view);
        // Runs only on a fresh start. After recreation from saved state, neither the login task
        // nor the dialog runs again.
        if (savedInstanceState == null) {
            if (d.P().preferences.getBoolean("privacy", false)) {
                // The future is kept so onDestroy can cancel a still-running task.
                splashTask = AppExecutors.background().submit(new LoginTask(this, 0));
            } else {
                ((PrivacyDialog) privacyDialog.getValue()).show();
            }
        }
    }

    public final void replaceFragment(Fragment fragment) {
        x_2 supportFragmentManager = getSupportFragmentManager();
        d.r(supportFragmentManager, "supportFragmentManager");
        a_2 transaction = new a_2(supportFragmentManager);
        transaction.g(com.melmeno.yfgd.R.id.fragment_container2, fragment);
        transaction.p = true;
        transaction.e();
    }

    @Override
    public void onResult(Object... values) {
        // Callers may be on any thread, so results are reposted to the main thread.
        AppExecutors.mainThread().post(new CallbackRunnable(this, values, 2));
    }

    @Override
    public void onMessage(String... params) {
        AppExecutors.mainThread().post(new TaskRunnable(this, params, 2));
    }

    @Override
    public void onDestroy() {
        getLoadingPopup().l();
        Future<?> future = splashTask;
        if (future != null) {
            // Interrupts the task if it is still running. It does nothing if the task has
            // finished.
            future.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public final LoadingPopupView getLoadingPopup() {
        Object value = loadingPopup.getValue();
        d.r(value, "<get-loadingPopup>(...)");
        return (LoadingPopupView) value;
    }


    public final ProgressDialog getMainContent() {
        return (ProgressDialog) mainContent.getValue();
    }
}
