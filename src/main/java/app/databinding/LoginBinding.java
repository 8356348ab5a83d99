/*
 * Gives the login fragment descriptively named, typed fields for its layout's views. The
 * constructor keeps the layout's id-style parameter names and maps each one onto a field. It
 * neither inflates nor checks for missing views, so every argument is stored as given, null
 * included.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melmeno.yfgd.view.MyConstraintLayout;

/**
 * View binding of layout fragment_login, written by hand. LoginFragment looks the views up and
 * hands them to the constructor. The eye button (btn_eye_type) shows or hides the password.
 */
public final class LoginBinding implements ViewBinding {
    public final MyConstraintLayout rootView;
    /**
     * Typed only as View, so callers must cast it for anything more specific.
     */
    public final View agree;
    public final Button eyeButton;
    public final Button loginButton;
    public final CheckBox rememberPasswordCheckBox;
    public final EditText accountEdit;
    public final EditText passwordEdit;
    public final ImageView captchaImage;
    public final ImageView logo;
    public final TextView myPlaceText;
    public final TextView privacyText;
    public final LinearLayout privacyToggle;
    public final ImageView privacyCheckImage;
    public final TextView titleText;
    public final TextView versionLabel;

    /**
     * The parameters carry id names, not field names: btnSubmit goes to loginButton, imageView to
     * captchaImage, textView3 to titleText and textView4 to versionLabel. Callers must therefore
     * pass each view by its id and in this order, since neighbouring arguments of the same type
     * would compile if swapped.
     */
    public LoginBinding(MyConstraintLayout rootView, View agree, Button btnEyeType, Button btnSubmit,
            CheckBox cbPwd, EditText etAccount, EditText etPassword, ImageView imageView, ImageView logo,
            TextView myplace, TextView privacy, LinearLayout privacyL, ImageView privacycheck,
            TextView textView3, TextView textView4) {
        this.rootView = rootView;
        this.agree = agree;
        this.eyeButton = btnEyeType;
        this.loginButton = btnSubmit;
        this.rememberPasswordCheckBox = cbPwd;
        this.accountEdit = etAccount;
        this.passwordEdit = etPassword;
        this.captchaImage = imageView;
        this.logo = logo;
        this.myPlaceText = myplace;
        this.privacyText = privacy;
        this.privacyToggle = privacyL;
        this.privacyCheckImage = privacycheck;
        this.titleText = textView3;
        this.versionLabel = textView4;
    }

    @Override
    public MyConstraintLayout getRoot() {
        // The return type narrows ViewBinding's View to the custom root layout, so callers get the
        // root without a cast.
        return rootView;
    }
}
