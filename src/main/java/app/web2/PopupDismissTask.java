/*
 * Runs one of two UI actions on target, chosen by kind. Kind 0 shows the WebViewFragment's
 * confirmPopup if it is set; any other kind presses back on the fragment's activity if that is
 * still attached. The target must have the type its kind expects, or the cast fails.
 */
package app.web2;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.web.WebViewFragment;
import com.lxj.xpopup.core.BasePopupView;

public final class PopupDismissTask implements Runnable {
  public final int kind;
  public final Object target;

  public PopupDismissTask(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.kind) {
      case 0:
        BasePopupView confirmPopup = ((WebViewFragment) this.target).confirmPopup;
        if (confirmPopup != null) {
          confirmPopup.show();
        }
        break;
      default:
        ComponentActivity activity = ((Fragment) this.target).getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
        break;
    }
  }
}
