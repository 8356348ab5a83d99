package app.web2;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import app.web.WebViewFragment;
import com.lxj.xpopup.core.BasePopupView;
import kotlin.jvm.internal.Intrinsics;

public final class PopupDismissTask implements Runnable {
  public final int kind;
  public final Object target;

  public PopupDismissTask(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override // java.lang.Runnable
  public final void run() {
    switch (this.kind) {
      case 0:
        Object obj = this.target;
        Intrinsics.checkNotNullParameter(obj, "$view");
        BasePopupView basePopupView = ((WebViewFragment) obj).confirmPopup;
        if (basePopupView != null) {
          basePopupView.show();
        }
        break;
      default:
        Object obj2 = this.target;
        Intrinsics.checkNotNullParameter(obj2, "$view");
        ComponentActivity activity = ((Fragment) obj2).getActivity();
        if (activity != null) {
          activity.onBackPressed();
        }
        break;
    }
  }
}
