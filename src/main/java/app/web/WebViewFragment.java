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

/**
 * Hosts a pooled WebView for the page selected by param1. It also shows load progress and, for
 * "mine", a logout confirmation.
 */
public final class WebViewFragment extends Fragment implements EventListener, ProgressListener {
    public static final int NONE;
    public ConfirmPopupView confirmPopup;
    public FragmentTransWebBinding binding;

    public Future<?> loadTask;
    public String pageKey;
    public String url = "";
    /**
     * The lazy holder returns the same Runnable each time, so onDestroy's removeCallbacks matches
     * the one posted in onCreate.
     */
    public final Lazy initTaskLazy = LazyKt.lazy(new InitTaskProvider());
    /**
     * The WebView is taken from the pool on first access, using the activity attached at that
     * moment.
     */
    public final Lazy webViewLazy = LazyKt.lazy(new WebViewProvider());

    static {
        NONE = 0;
    }

    @Override
    public final void onEvent() {
        AppExecutors appExecutors = AppExecutors.INSTANCE;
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
            String string = arguments.getString("param1");
            // A missing param1 gives "". With no arguments at all, pageKey stays null and no page
            // url is built.
            this.pageKey = string == null ? "" : string;
        }
        AppExecutors appExecutors = AppExecutors.INSTANCE;
        // Posted rather than run inline, so the init runs only after this main-thread message
        // finishes.
        AppExecutors.mainHandler().post((Runnable) this.initTaskLazy.getValue());
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        View viewInflate = layoutInflater.inflate(R.layout.fragment_message, viewGroup, false);
        int i = R.id.progressBar;
        LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(viewInflate, R.id.progressBar);
        if (linearProgressIndicator != null) {
            i = R.id.web;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(viewInflate, R.id.web);
            if (frameLayout != null) {
                this.binding = new FragmentTransWebBinding((ConstraintLayout) viewInflate, linearProgressIndicator, frameLayout, 0);
                ConstraintLayout constraintLayout = this.binding.getRoot();
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding!!.root");

                return constraintLayout;
            }
        }

        // Reports the first missing child: progressBar is checked before web.
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroy() {
        AppExecutors appExecutors = AppExecutors.INSTANCE;
        // Drops the init task if it is still queued. One that already ran is unaffected.
        AppExecutors.mainHandler().removeCallbacks((Runnable) this.initTaskLazy.getValue());
        Future<?> future = this.loadTask;
        if (future != null) {
            // cancel(true) may interrupt the background task if it is running.
            future.cancel(true);
        }

        FragmentTransWebBinding fragmentTransWebBinding = this.binding;
        if (fragmentTransWebBinding != null) {
            FrameLayout frameLayout = (FrameLayout) fragmentTransWebBinding.web;
            if (frameLayout != null) {
                // Detaches the WebView from the container before it is destroyed.
                frameLayout.removeAllViews();
            }

        }

        // getWebView() takes a WebView from the pool if none was acquired yet. destroy() comes
        // last because the view is unusable afterwards.
        getWebView().stopLoading();
        getWebView().removeAllViews();
        getWebView().clearHistory();
        getWebView().destroy();
        BasePopupView basePopupView = this.confirmPopup;
        if (basePopupView != null) {
            basePopupView.destroy();
        }

        // Cleared so a later init run in this fragment would build a new popup.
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
    public final void onProgressChanged(WebView webView, int i) {
        FragmentTransWebBinding fragmentTransWebBinding = this.binding;
        if (fragmentTransWebBinding != null) {
            LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) fragmentTransWebBinding.progressBar;
            if (linearProgressIndicator != null) {
                linearProgressIndicator.setProgressCompat(i, true);
                // Progress 0 and 100 hide the bar, and 100 also resets it to 0 for the next load.
                // Values 1 to 99 show it.
                if (i != 0) {
                    if (i != 100) {
                        linearProgressIndicator.setVisibility(0);
                        return;
                    } else {
                        linearProgressIndicator.setVisibility(4);
                        linearProgressIndicator.setProgress(0);
                        return;
                    }
                }
                linearProgressIndicator.setVisibility(4);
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
                // -1 is MATCH_PARENT for both width and height, so the WebView fills the
                // container.
                frameLayout.addView(getWebView(), new FrameLayout.LayoutParams(-1, -1));
            }
        }
        String str = this.pageKey;
        // The background task runs only for the two home keys and only while an activity is
        // attached. It is kept so onDestroy can cancel it.
        if ((Intrinsics.areEqual(str, "hw-home") || Intrinsics.areEqual(str, "gd-home")) && getActivity() != null) {
            AppExecutors appExecutors = AppExecutors.INSTANCE;
            this.loadTask = AppExecutors.executor().submit(new PageRunnable(this, 4));

        }
    }

    private final class InitTaskProvider extends Lambda implements Function0 {
        InitTaskProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            WebViewFragment webViewFragment = WebViewFragment.this;
            return new FragmentLoadTask(webViewFragment, 1);
        }
    }

    private final class WebViewProvider extends Lambda implements Function0 {
        WebViewProvider() {
            super(0);
        }

        @Override
        public Object invoke() {
            WebViewPool webViewPool = WebViewPool.INSTANCE;
            return WebViewPool.acquire(WebViewFragment.this.getActivity());
        }
    }
}
