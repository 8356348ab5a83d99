/*
 * Runs the login request off the main thread, using values the fragment captured before starting
 * it.
 */
package app.login;

import app.account.LoginHelper;

/**
 * The login page's background job: logs in with the checked account and password, keeping the
 * password when "remember password" is on; the answer goes back to the fragment.
 */
public final class LoginRunnable implements Runnable {
    public final LoginFragment fragment;

    public LoginRunnable(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment is passed as the DataCallback, so its onResult or onMessage runs on the
        // thread executing this Runnable, not on the main thread.
        LoginHelper.login(fragment, fragment.accountText, fragment.passwordText, fragment.rememberPassword);
    }
}
