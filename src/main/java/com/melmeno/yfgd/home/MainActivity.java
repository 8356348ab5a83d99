/*
 * Hosts the main screen in a FragmentContainerView. On first creation it either shows a privacy
 * dialog or submits a background start-up task, depending on the same "privacy" preference that
 * App.onCreate checks. Popups and dialogs are built lazily and reached through getters. Results
 * and messages arriving through DataCallback are posted to the main handler. Back presses let a
 * top web view navigate back before fragments are popped, and destruction cancels the start-up
 * task.
 */
package com.melmeno.yfgd.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentTransaction;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.LoadingPopupView;

import base.BaseActivity;

import callback.DataCallback;

import app.captcha.ProgressDialog;

import executor.AppExecutors;

import app.home.LoginTask;

import app.login.PrivacyDialog;

import ui.CallbackRunnable;
import ui.TaskRunnable;

import app.web2.PrivacyFragment;

import app.webview.WebViewFragment;

import java.util.List;
import java.util.concurrent.Future;

import com.blankj.utilcode.util.SPStaticUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainActivity extends BaseActivity implements DataCallback {
    public static final int initialTab;
    /**
     * Set only when onCreate submits the start-up task. Otherwise it stays null, which onDestroy
     * checks for.
     */
    public Future<?> splashTask;
    /**
     * Each lazy field builds its object on the first getValue() call and reuses it for the life of
     * this activity.
     */
    public final Lazy<Object> loadingPopup;
    public final Lazy<Object> mainContent;
    public final Lazy<Object> privacyDialog;

    static {
        initialTab = 0;
    }

    public MainActivity() {
        final class LoadingPopupFactory extends Lambda<Object> implements Function0<Object> {
            @Override
            public Object invoke() {
                Context context = MainActivity.this;
                PopupInfo options = new PopupInfo();
                Boolean bool = Boolean.FALSE;
                // The same FALSE goes into both flags, so neither the back key nor a tap outside
                // closes the popup; code must dismiss it.
                options.isDismissOnBackPressed = bool;
                options.isDismissOnTouchOutside = bool;
                LoadingPopupView loadingPopupView = new LoadingPopupView(context, 0);
                loadingPopupView.setTitle(null);
                loadingPopupView.popupInfo = options;
                return loadingPopupView;
            }

            public LoadingPopupFactory() {
                super(0);
            }
        }
        loadingPopup = LazyKt.lazy(new LoadingPopupFactory());
        final class MainContentFactory extends Lambda<Object> implements Function0<Object> {
            @Override
            public Object invoke() {
                return new ProgressDialog(MainActivity.this);
            }

            public MainContentFactory() {
                super(0);
            }
        }
        mainContent = LazyKt.lazy(new MainContentFactory());
        final class PrivacyDialogFactory extends Lambda<Object> implements Function0<Object> {
            @Override
            public Object invoke() {
                return new PrivacyDialog(MainActivity.this);
            }

            public PrivacyDialogFactory() {
                super(0);
            }
        }
        privacyDialog = LazyKt.lazy(new PrivacyDialogFactory());
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            List<Fragment> list = getSupportFragmentManager().getFragments();
            Fragment topFragment = CollectionsKt.last(list);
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
            getSupportFragmentManager().popBackStack();
        } else {
            // With nothing to pop, the task goes to the background instead of finishing, so the
            // activity stays alive.
            moveTaskToBack(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(com.melmeno.yfgd.R.layout.activity_main, null, false);
        // The cast requires the root of activity_main to be a FragmentContainerView; any other
        // root throws ClassCastException.
        setContentView((FragmentContainerView) view);
        // On recreation the state is non-null and fragments are restored, so neither the dialog
        // nor the start-up task runs twice.
        if (savedInstanceState == null) {
            if (SPStaticUtils.getBoolean("privacy", false)) {
                splashTask = AppExecutors.executor().submit(new LoginTask(this, 0));
            } else {
                ((PrivacyDialog) privacyDialog.getValue()).show();
            }
        }
    }

    public final void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Not added to the back stack, so onBackPressed never undoes this replacement. commit()
        // applies the change later and throws if state was already saved.
        transaction.replace(com.melmeno.yfgd.R.id.fragment_container2, fragment);
        transaction.setReorderingAllowed(true);
        transaction.commit();
    }

    @Override
    public void onResult(Object... values) {
        // Posting puts the handling on the main thread, so this may be called from any thread.
        AppExecutors.mainHandler().post(new CallbackRunnable(this, values, 2));
    }

    @Override
    public void onMessage(String... params) {
        AppExecutors.mainHandler().post(new TaskRunnable(this, params, 2));
    }

    @Override
    public void onDestroy() {
        // Going through the getter builds the popup if it was never used, so destroy always has an
        // object.
        getLoadingPopup().destroy();
        Future<?> future = splashTask;
        if (future != null) {
            // Passing true interrupts the task if it is already running.
            future.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    public final LoadingPopupView getLoadingPopup() {
        return (LoadingPopupView) loadingPopup.getValue();
    }


    public final ProgressDialog getMainContent() {
        return (ProgressDialog) mainContent.getValue();
    }
}
