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
  public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    View viewInflate = inflater.inflate(com.melmeno.yfgd.R.layout.fragment_web, viewGroup, false);
    int i = com.melmeno.yfgd.R.id.progressBar;
    LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(viewInflate, com.melmeno.yfgd.R.id.progressBar);
    if (linearProgressIndicator != null) {
      i = com.melmeno.yfgd.R.id.web;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(viewInflate, com.melmeno.yfgd.R.id.web);
      if (frameLayout != null) {
        this.binding = new FragmentTransWebBinding((ConstraintLayout) viewInflate, linearProgressIndicator, frameLayout, 2);
        ConstraintLayout constraintLayoutA = getBinding().getRoot();
        Intrinsics.checkNotNullExpressionValue(constraintLayoutA, "binding.root");
        return constraintLayoutA;
      }
    }
    String resourceName = viewInflate.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override // app.webview.WebViewFragment
  public void onProgressChanged(WebView view, int i) {
    FragmentTransWebBinding binding = getBinding();
    LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) binding.progressBar;
    linearProgressIndicator.setProgressCompat(i, true);
    // The bar is hidden before loading starts and once it completes.
    if (i != 0) {
      if (i != 100) {
        linearProgressIndicator.setVisibility(0);
      } else {
        linearProgressIndicator.setVisibility(4);
        linearProgressIndicator.setProgress(0);
      }
    } else {
      linearProgressIndicator.setVisibility(4);
    }
  }

  @Override // androidx.fragment.app.Fragment
  public void onDestroy() {
    ((FrameLayout) getBinding().web).removeAllViews();
    super.onDestroy();
  }

  @Override // app.webview.WebViewFragment
  public void onViewCreated(View view, Bundle bundle) {
    Intrinsics.checkNotNullParameter(view, "view");
    super.onViewCreated(view, bundle);
    ((FrameLayout) getBinding().web).addView(getWebView(), new FrameLayout.LayoutParams(-1, -1));
  }

  private final FragmentTransWebBinding getBinding() {
    FragmentTransWebBinding fragmentTransWebBinding = this.binding;
    if (fragmentTransWebBinding != null) {
      return fragmentTransWebBinding;
    }
    Intrinsics.throwUninitializedPropertyAccessException("binding");
    throw null;
  }
}
