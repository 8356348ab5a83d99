/*
 * The startup login flow, chosen by mode. Mode 0 checks the network and the saved account and does
 * no view work itself: it posts a HomeTask or another LoginTask to the main handler. Any other
 * mode shows the activity's loading popup.
 */
package app.home;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melmeno.yfgd.home.MainActivity;

import app.account.LoginHelper;
import executor.AppExecutors;

public final class LoginTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public LoginTask(MainActivity mainActivity, int mode) {

        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // When offline, post the login page and ask the user to check the connection.
                if (!NetworkUtils.isConnected()) {
                    AppExecutors.mainHandler().post(new HomeTask(activity, 0));
                    ToastUtils.showShort("无法登录，请检查您的网络连接，然后再试一次");
                } else {
                    String name = SPStaticUtils.getString("name", "");
                    String pwd = SPStaticUtils.getString("pwd", "");
                    // Missing keys read as "", and trim makes a name of only spaces count as
                    // empty. Both cases lead to the login page through HomeTask mode 1.
                    if (name.trim().length() != 0) {
                        // saved account: show loading and log in again
                        AppExecutors.mainHandler().post(new LoginTask(activity, 1));
                        LoginHelper.login(activity, name, pwd, false);
                    } else {
                        AppExecutors.mainHandler().post(new HomeTask(activity, 1));
                    }
                }
                return;
            }
            default: {
                activity.getLoadingPopup().show();
                return;
            }
        }
    }
}
