/*
 * Routes a tap on one of the LoginFragment controls to one of three actions, picked by the type
 * fixed at construction. Each action writes straight into the fragment's public fields and binding
 * views. Type 0 toggles rememberPassword and wipes the stored "pwd" preference when it is turned
 * off. Type 1 pushes a PrivacyFragment carrying the privacy URL. Any other type toggles
 * privacyChecked and swaps the check image. The fragment's binding is read on every tap, and
 * LoginFragment attaches these listeners in onViewCreated, after onCreateView has built it.
 */
package app.login;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melmeno.yfgd.R;

import com.blankj.utilcode.util.SPStaticUtils;
import app.web2.PrivacyFragment;

/**
 * One listener class serves three controls of a LoginFragment. type 0 handles the
 * remember-password checkbox, 1 opens the privacy page, and any other value flips the privacy
 * agreement.
 */
public final class LoginClickListener implements View.OnClickListener {
    /**
     * Only 0 and 1 are matched, so every other value takes the default branch; LoginFragment
     * passes 2 for the privacy toggle.
     */
    public final int type;
    public final LoginFragment owner;

    public LoginClickListener(LoginFragment loginFragment, int type) {
        this.type = type;
        this.owner = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        // Starts true, so the checkbox branch always turns a false rememberPassword into true. Only
        // the branch that clears the stored password sets it false.
        boolean remember = true;
        switch (this.type) {
            case 0: {
                LoginFragment loginFragment = this.owner;
                // Unchecking "remember password" clears the stored password
                if (loginFragment.rememberPassword) {
                    SPStaticUtils.put("pwd", "");
                    remember = false;
                }
                // Example: when rememberPassword is true, "pwd" is set to "" and the field becomes
                // false; when it is false, it becomes true and nothing is written, so the password
                // is not saved again here.
                loginFragment.rememberPassword = remember;
                // Setting the checkbox explicitly overrides its own toggle, so the box always
                // shows the field's new value.
                loginFragment.binding.rememberPasswordCheckBox.setChecked(remember);
                return;
            }
            case 1: {
                Fragment loginFragment = this.owner;
                String privacyUrl = loginFragment.getString(R.string.privacyurl);
                Fragment fragment = new PrivacyFragment();
                Bundle bundle = new Bundle();
                // The URL travels to the new fragment in its arguments under the key "param1".
                bundle.putString("param1", privacyUrl);
                fragment.setArguments(bundle);
                FragmentActivity activity = loginFragment.getActivity();
                // A detached fragment has no activity, and the tap then does nothing.
                if (activity != null) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    if (fragmentManager != null) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The four animations are, in order, for entering, exiting, popping back
                        // in and popping back out.
                        transaction.setCustomAnimations(R.anim.slide_in, R.anim.fade_out, R.anim.fade_in, R.anim.slide_out);
                        transaction.replace(R.id.fragment_container2, fragment);
                        transaction.setReorderingAllowed(true);
                        // Putting the transaction on the back stack lets Back remove the privacy
                        // page and play the two pop animations.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                }
                return;
            }
            default: {
                LoginFragment loginFragment = this.owner;
                // The field is toggled and its new value is used in one step; the "privacy1"
                // preference is not written here.
                boolean checked = loginFragment.privacyChecked = !loginFragment.privacyChecked;
                ImageView imageView;
                int imageRes;
                if (checked) {
                    imageView = loginFragment.binding.privacyCheckImage;
                    imageRes = R.mipmap.check;
                } else {
                    imageView = loginFragment.binding.privacyCheckImage;
                    imageRes = R.mipmap.uncheck;
                }
                imageView.setImageResource(imageRes);
                return;
            }
        }
    }
}
