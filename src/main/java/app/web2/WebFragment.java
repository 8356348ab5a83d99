/*
 * Places the WebView supplied by the WebViewFragment base inside this fragment's own layout and
 * shows load progress on a linear bar. onCreateView inflates the layout and builds the binding by
 * hand, failing fast if a required child is missing. onViewCreated then adds the web view
 * full-size into the web container, and onDestroy removes it again. Progress callbacks from the
 * base class drive the bar.
 */
package app.web2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import databinding.FragmentTransWebBinding;
import app.webview.WebViewFragment;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import kotlin.jvm.internal.Intrinsics;

public final class WebFragment extends WebViewFragment {
  public FragmentTransWebBinding binding;

  @Override // androidx.fragment.app.Fragment
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(com.melmeno.yfgd.R.layout.fragment_web, container, false);
    int id = com.melmeno.yfgd.R.id.progressBar;
    // Each lookup sets id first, so the exception below names whichever view was not found.
    LinearProgressIndicator progressBar = ViewBindings.findChildViewById(root, id);
    if (progressBar != null) {
      id = com.melmeno.yfgd.R.id.web;
      FrameLayout web = ViewBindings.findChildViewById(root, id);
      if (web != null) {
        this.binding = new FragmentTransWebBinding((ConstraintLayout) root, progressBar, web, 2);
        return getBinding().getRoot();
      }
    }
    String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override // app.webview.WebViewFragment
  public void onProgressChanged(WebView view, int progress) {
    LinearProgressIndicator progressBar = (LinearProgressIndicator) getBinding().progressBar;
    progressBar.setProgressCompat(progress, true);
    // The bar is hidden before loading starts and once it completes.
    if (progress != 0) {
      if (progress != 100) {
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressBar.setVisibility(View.INVISIBLE);
        // Resetting to 0 after completion lets the next load animate up from the start instead of
        // down from 100.
        progressBar.setProgress(0);
      }
    } else {
      progressBar.setVisibility(View.INVISIBLE);
    }
  }

  @Override // androidx.fragment.app.Fragment
  public void onDestroy() {
    ((FrameLayout) getBinding().web).removeAllViews();
    super.onDestroy();
  }

  @Override // app.webview.WebViewFragment
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ((FrameLayout) getBinding().web).addView(getWebView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
  }

  /**
   * Throws if called before onCreateView has set binding, as a Kotlin lateinit property would.
   */
  private final FragmentTransWebBinding getBinding() {
    FragmentTransWebBinding binding = this.binding;
    if (binding != null) {
      return binding;
    }
    Intrinsics.throwUninitializedPropertyAccessException("binding");
    throw null;
  }
}
