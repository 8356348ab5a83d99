/*
 * A fragment that shows a pooled web view for one H5 page chosen by the param1 argument. onCreate
 * reads the page key and posts FragmentLoadTask id 1, which builds the url and loads it; onEvent
 * posts id 0 to reload that url. The web view is acquired from WebViewPool on the first getWebView
 * call. onViewCreated adds it to the layout's web container and onDestroyView takes it out again.
 * onDestroy cancels pending work and destroys the web view and popup. Progress callbacks drive the
 * linear progress bar.
 */
package app.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import ui.PageRunnable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.melmeno.yfgd.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.concurrent.Future;

import executor.AppExecutors;

import databinding.FragmentTransWebBinding;

import kotlin.jvm.internal.Intrinsics;

import app.web2.CustomWebView;
import app.web2.EventListener;
import app.web2.ProgressListener;
import app.web2.WebViewPool;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.viewbinding.ViewBindings;

public final class WebViewFragment extends Fragment implements EventListener, ProgressListener {
    /**
     * FragmentLoadTask builds this on the mine page; onDestroy destroys it and sets it to null.
     */
    public ConfirmPopupView confirmPopup;
    public FragmentTransWebBinding binding;

    /**
     * A background job started only for the home pages; onDestroy cancels it with interruption.
     */
    public Future<?> loadTask;
    public String pageKey;
    /**
     * Starts empty; FragmentLoadTask sets it from pageKey and onEvent reloads it.
     */
    public String url = "";
    /**
     * One task instance is kept so that onDestroy can remove the very runnable onCreate posted.
     */
    public final Lazy initTaskLazy = LazyKt.lazy(new InitTaskProvider());
    /**
     * The first getWebView call acquires from the pool using getActivity(), so it must come while
     * the fragment is attached.
     */
    public final Lazy webViewLazy = LazyKt.lazy(new WebViewProvider());

    @Override
    public final void onEvent() {
        // Posting keeps the WebView calls on the main handler's thread.
        AppExecutors.mainHandler().post(new FragmentLoadTask(this, 0));
    }

    public final CustomWebView getWebView() {
        return (CustomWebView) this.webViewLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String key = arguments.getString("param1");
            // A missing param1 becomes ""; having no arguments at all leaves pageKey null, which
            // matches no page case.
            this.pageKey = key == null ? "" : key;
        }
        AppExecutors.mainHandler().post((Runnable) this.initTaskLazy.getValue());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View root = layoutInflater.inflate(R.layout.fragment_message, viewGroup, false);
        // missingId tracks which required child was not found, so the exception can name it.
        int missingId = R.id.progressBar;
        LinearProgressIndicator progressBar = (LinearProgressIndicator) ViewBindings.findChildViewById(root, R.id.progressBar);
        if (progressBar != null) {
            missingId = R.id.web;
            FrameLayout web = (FrameLayout) ViewBindings.findChildViewById(root, R.id.web);
            if (web != null) {
                this.binding = new FragmentTransWebBinding((ConstraintLayout) root, progressBar, web, 0);
                return this.binding.getRoot();
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onDestroy() {
        // Removes the init task if it has not run yet, so it cannot touch a destroyed fragment.
        AppExecutors.mainHandler().removeCallbacks((Runnable) this.initTaskLazy.getValue());
        Future<?> future = this.loadTask;
        if (future != null) {
            future.cancel(true);
        }

        FragmentTransWebBinding fragmentTransWebBinding = this.binding;
        if (fragmentTransWebBinding != null) {
            FrameLayout frameLayout = (FrameLayout) fragmentTransWebBinding.web;
            if (frameLayout != null) {
                frameLayout.removeAllViews();
            }

        }

        // The web view is stopped, stripped of children, cleared of history and then destroyed, in
        // that order.
        getWebView().stopLoading();
        getWebView().removeAllViews();
        getWebView().clearHistory();
        getWebView().destroy();
        BasePopupView basePopupView = this.confirmPopup;
        if (basePopupView != null) {
            basePopupView.destroy();
        }

        // Clearing the field lets a later setup build a new popup instead of reusing the destroyed
        // one.
        this.confirmPopup = null;
        super.onDestroy();
    }

    /** The pooled web view outlives this view: it leaves the old container, so the page can come back from the back stack. */
    @Override
    public final void onDestroyView() {
        if (this.binding != null) {
            ((FrameLayout) this.binding.web).removeAllViews();
        }
        super.onDestroyView();
    }

    @Override
    public final void onProgressChanged(WebView webView, int progress) {
        FragmentTransWebBinding fragmentTransWebBinding = this.binding;
        if (fragmentTransWebBinding != null) {
            LinearProgressIndicator progressBar = (LinearProgressIndicator) fragmentTransWebBinding.progressBar;
            if (progressBar != null) {
                progressBar.setProgressCompat(progress, true);
                // Example: 0 hides the bar, 1 to 99 show it, and 100 hides it and resets it to 0
                // so the next load starts from empty.
                if (progress != 0) {
                    if (progress != 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        progressBar.setVisibility(View.INVISIBLE);
                        progressBar.setProgress(0);
                        return;
                    }
                }
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        FragmentTransWebBinding fragmentTransWebBinding = this.binding;
        if (fragmentTransWebBinding != null) {
            FrameLayout frameLayout = (FrameLayout) fragmentTransWebBinding.web;
            if (frameLayout != null) {
                // The web view fills the container; because onDestroyView detaches it, it can be
                // added again here when the view is recreated.
                frameLayout.addView(getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        String key = this.pageKey;
        // Only the two home pages start the background PageRunnable, with argument 4, and only
        // while attached to an activity.
        if ((Intrinsics.areEqual(key, "hw-home") || Intrinsics.areEqual(key, "gd-home")) && getActivity() != null) {
            this.loadTask = AppExecutors.executor().submit(new PageRunnable(this, 4));

        }
    }

    /**
     * The lazy factory that makes the single setup task, FragmentLoadTask id 1.
     */
    private final class InitTaskProvider extends Lambda implements Function0 {
        InitTaskProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return new FragmentLoadTask(WebViewFragment.this, 1);
        }
    }

    /**
     * The lazy factory that acquires the pooled web view for this fragment's activity.
     */
    private final class WebViewProvider extends Lambda implements Function0 {
        WebViewProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            return WebViewPool.acquire(WebViewFragment.this.getActivity());
        }
    }
}
