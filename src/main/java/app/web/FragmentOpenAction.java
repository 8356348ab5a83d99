/*
 * Confirm handler for the popup built on the mine page. It replaces what fragment_container2 holds
 * in the host activity with a new LoginFragment whose param1 is an empty string, using slide and
 * fade animations.
 */
package app.web;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.yfgd.R;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import app.login.LoginFragment;

public final class FragmentOpenAction implements OnConfirmListener {
    public final WebViewFragment webViewFragment;

    public FragmentOpenAction(WebViewFragment webViewFragment) {
        this.webViewFragment = webViewFragment;
    }

    @Override
    public final void onConfirm() {
        Fragment fragment = this.webViewFragment;
        Fragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("param1", "");
        loginFragment.setArguments(bundle);
        FragmentActivity activity = fragment.getActivity();
        // Does nothing when the fragment is no longer attached to an activity.
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // The order is enter, exit, pop enter and pop exit; the pop pair only plays when a
                // back-stack entry is popped.
                transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
                transaction.replace(R.id.fragment_container2, loginFragment);
                transaction.setReorderingAllowed(true);
                // commit() schedules the change rather than running it now, and throws if the
                // activity has already saved its state.
                transaction.commit();
            }
        }
    }
}
