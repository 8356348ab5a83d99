/*
 * A main-thread step chosen by mode. Modes 0 and 1 both replace the current screen with a fresh
 * LoginFragment, and any other mode only dismisses the activity's loading popup. LoginTask posts
 * it with 0 or 1, and UpdateCheckCallback posts it with 2.
 */
package app.home;

import app.login.LoginFragment;

import com.melmeno.yfgd.home.MainActivity;

public final class HomeTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public HomeTask(MainActivity mainActivity, int mode) {

        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                activity.replaceFragment(LoginFragment.Factory.newInstance(LoginFragment.FACTORY, null, 1));
                return;
            }
            case 1: {
                activity.replaceFragment(LoginFragment.Factory.newInstance(LoginFragment.FACTORY, null, 1));
                return;
            }
            default: {
                activity.getLoadingPopup().dismiss();
                return;
            }
        }
    }
}
