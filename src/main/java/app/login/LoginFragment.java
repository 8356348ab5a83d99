/*
 * Builds the login screen. onCreateView inflates the layout and checks every required view into a
 * LoginBinding. onViewCreated then uses that binding to restore the saved account, password and
 * privacy flag from SPStaticUtils, draw a captcha and attach the click listeners. loadCaptcha sets
 * up the shared CaptchaGenerator instance, draws a random code and noise lines into a bitmap, and
 * shows it in the tagged captcha image. Results and messages that arrive through DataCallback are
 * posted to the main handler as runnables bound to this fragment.
 */
package app.login;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import com.melmeno.yfgd.R;
import com.melmeno.yfgd.view.MyConstraintLayout;

import callback.DataCallback;
import app.captcha.CaptchaGenerator;
import app.databinding.LoginBinding;
import executor.AppExecutors;
import ui.CallbackRunnable;
import ui.TaskRunnable;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.concurrent.Future;

public final class LoginFragment extends Fragment
implements DataCallback {
    /**
     * Passed as the first argument of Factory.newInstance.
     */
    public static final Factory FACTORY = new Factory(null);
    public LoginBinding binding;
    public boolean passwordShown;
    /**
     * If set, onDestroy cancels it with interruption.
     */
    public Future<?> loadTask;
    /**
     * The captcha views are found by tag in onViewCreated, not through the binding.
     */
    public EditText yzmEdit;
    public ImageView yzmImage;
    public String accountText = "";
    public String passwordText = "";
    public boolean privacyChecked;
    public boolean rememberPassword;

    /**
     * Every call overwrites the shared generator's settings and its code, so whatever code is
     * drawn last is the one held in captchaGenerator.code. yzmImage must already be set, or
     * setImageBitmap throws after the drawing is done.
     */
    public final void loadCaptcha() {
        if (CaptchaGenerator.instance == null) {
            CaptchaGenerator.instance = new CaptchaGenerator();
        }
        // The result is four characters at a 60 px font on a 200x70 bitmap with three noise lines;
        // mode 1 draws from SECOND_TYPE_CHARS.
        CaptchaGenerator.instance.length = 4;
        CaptchaGenerator.instance.fontSize = 60;
        CaptchaGenerator.instance.lineCount = 3;
        CaptchaGenerator.instance.width = 200;
        CaptchaGenerator.instance.height = 70;
        CaptchaGenerator.instance.mode = 1;
        CaptchaGenerator captchaGenerator = CaptchaGenerator.instance;
        ImageView imageView = this.yzmImage;
        // textX grows with each character. Without this reset, a second call would start drawing
        // where the previous code ended and run off the 200 px bitmap.
        captchaGenerator.textX = 0;
        Bitmap bitmap = Bitmap.createBitmap(captchaGenerator.width, captchaGenerator.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        StringBuilder builder = new StringBuilder();
        int modeIndex = captchaGenerator.mode;
        // Mode 0 uses FIRST_TYPE_CHARS, mode 1 uses SECOND_TYPE_CHARS, and any other mode uses
        // OTHER_TYPE_CHARS.
        if (modeIndex != 0) {
            if (modeIndex != 1) {
                if (modeIndex != 2) {
                    for (int i = 0; i < captchaGenerator.length; i++) {
                        char[] chars = CaptchaGenerator.OTHER_TYPE_CHARS;
                        builder.append(chars[captchaGenerator.random.nextInt(chars.length)]);
                    }
                } else {
                    for (int i = 0; i < captchaGenerator.length; i++) {
                        char[] chars = CaptchaGenerator.OTHER_TYPE_CHARS;
                        builder.append(chars[captchaGenerator.random.nextInt(chars.length)]);
                    }
                }
            } else {
                for (int i = 0; i < captchaGenerator.length; i++) {
                    char[] chars = CaptchaGenerator.SECOND_TYPE_CHARS;
                    builder.append(chars[captchaGenerator.random.nextInt(chars.length)]);
                }
            }
        } else {
            for (int i = 0; i < captchaGenerator.length; i++) {
                char[] chars = CaptchaGenerator.FIRST_TYPE_CHARS;
                builder.append(chars[captchaGenerator.random.nextInt(chars.length)]);
            }
        }
        captchaGenerator.code = builder.toString();
        // The light grey fill is painted before any text, so characters and lines are drawn over
        // it.
        canvas.drawColor(Color.rgb(223, 223, 223));
        Paint paint = new Paint();
        paint.setTextSize(captchaGenerator.fontSize);
        String code = captchaGenerator.code;
        int length = code.length();
        for (int i = 0; i < length; i++) {
            // Each character gets its own random colour and random bold setting.
            paint.setColor(CaptchaGenerator.randomColor(captchaGenerator, 0, 1));
            paint.setFakeBoldText(captchaGenerator.random.nextBoolean());
            // Drawn values are consumed without being used
            captchaGenerator.random.nextInt(11);
            captchaGenerator.random.nextBoolean();
            int textX = captchaGenerator.textX;
            // Each character's x position moves 20 to 39 px past the previous one. With four
            // characters, the first lands at x 20 to 39 and the last at x 80 to 156, inside the
            // 200 px width. The baseline y is 42 to 56.
            captchaGenerator.textX = captchaGenerator.random.nextInt(20) + 20 + textX;
            captchaGenerator.textY = captchaGenerator.random.nextInt(15) + 42;
            String currentCode = captchaGenerator.code;
            canvas.drawText("" + currentCode.charAt(i), captchaGenerator.textX, captchaGenerator.textY, paint);
        }
        int lineCount = captchaGenerator.lineCount;
        // Lines are drawn after the text, so they can cross the characters. Both endpoints are
        // drawn uniformly inside the bitmap, with a 1 px stroke.
        for (int i = 0; i < lineCount; i++) {
            int color = CaptchaGenerator.randomColor(captchaGenerator, 0, 1);
            int startX = captchaGenerator.random.nextInt(captchaGenerator.width);
            int startY = captchaGenerator.random.nextInt(captchaGenerator.height);
            int stopX = captchaGenerator.random.nextInt(captchaGenerator.width);
            int stopY = captchaGenerator.random.nextInt(captchaGenerator.height);
            paint.setStrokeWidth(1.0F);
            paint.setColor(color);
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
        canvas.save();
        canvas.restore();
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        int id = R.id.agree;
        View agreeView = ViewBindings.findChildViewById(view, id);
        // Each lookup fails fast with the resource name, so removing or renaming one of these ids
        // in the layout throws at inflation time.
        if (agreeView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.btn_eye_type;
        Button eyeButton = (Button) ViewBindings.findChildViewById(view, id);
        if (eyeButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.btn_Submit;
        Button loginButton = (Button) ViewBindings.findChildViewById(view, id);
        if (loginButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.cb_pwd;
        CheckBox rememberPasswordCheckBox = (CheckBox) ViewBindings.findChildViewById(view, id);
        if (rememberPasswordCheckBox == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.et_Account;
        EditText accountEdit = (EditText) ViewBindings.findChildViewById(view, id);
        if (accountEdit == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.et_Password;
        EditText passwordEdit = (EditText) ViewBindings.findChildViewById(view, id);
        if (passwordEdit == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.imageView;
        ImageView captchaImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (captchaImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.logo;
        ImageView logo = (ImageView) ViewBindings.findChildViewById(view, id);
        if (logo == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.myplace;
        TextView myPlaceText = (TextView) ViewBindings.findChildViewById(view, id);
        if (myPlaceText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.privacy;
        TextView privacyText = (TextView) ViewBindings.findChildViewById(view, id);
        if (privacyText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.privacy_l;
        LinearLayout privacyToggle = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (privacyToggle == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.privacycheck;
        ImageView privacyCheckImage = (ImageView) ViewBindings.findChildViewById(view, id);
        if (privacyCheckImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.textView3;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.textView4;
        TextView versionLabel = (TextView) ViewBindings.findChildViewById(view, id);
        if (versionLabel == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The layout's root must be a MyConstraintLayout, or this cast throws ClassCastException.
        MyConstraintLayout root = (MyConstraintLayout) view;
        // onViewCreated and LoginClickListener both read this binding, so it must be assigned
        // before either runs.
        this.binding = new LoginBinding(root, agreeView, eyeButton, loginButton, rememberPasswordCheckBox, accountEdit, passwordEdit, captchaImage, logo, myPlaceText, privacyText, privacyToggle, privacyCheckImage, titleText, versionLabel);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Activity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.white);
            }
        }
        Activity activity1 = this.getActivity();
        if (activity1 != null) {
            Window window = activity1.getWindow();
            if (window != null) {
                // Keeps the login screen out of screenshots and recordings.
                window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
        // The assignment sits inside the condition: privacyChecked takes the stored "privacy1"
        // value (false when absent), and the check image is set only when that value is true.
        if (this.privacyChecked = SPStaticUtils.getBoolean("privacy1", false)) {
            this.binding.privacyCheckImage.setImageResource(R.mipmap.check);
        }
        // findViewWithTag returns null when no view carries the tag, and the loadCaptcha call that
        // follows would then throw.
        this.yzmEdit = (EditText) this.binding.rootView.findViewWithTag("yzmedit");
        this.yzmImage = (ImageView) this.binding.rootView.findViewWithTag("yzmimg");
        this.loadCaptcha();
        this.yzmImage.setOnClickListener(new LoginClickListener2(this, 0));
        // The app's version name is shown in myPlaceText.
        this.binding.myPlaceText.setText(AppUtils.getAppVersionName());
        // The saved name and password are prefilled. rememberPassword starts true either way, so
        // the first tap on the checkbox clears the stored password.
        String savedName = SPStaticUtils.getString("name");
        String savedPassword = SPStaticUtils.getString("pwd");
        this.binding.accountEdit.setText(savedName);
        this.binding.passwordEdit.setText(savedPassword);
        this.rememberPassword = true;
        this.binding.rememberPasswordCheckBox.setChecked(true);
        this.binding.rememberPasswordCheckBox.setOnClickListener(new LoginClickListener(this, 0));
        this.binding.eyeButton.setOnClickListener(new LoginClickListener2(this, 1));
        // Debouncing ignores further taps on the privacy text and the login button within 1200 ms
        // of the last accepted one.
        ClickUtils.applySingleDebouncing(this.binding.privacyText, 1200L, new LoginClickListener(this, 1));
        ClickUtils.applySingleDebouncing(this.binding.loginButton, 1200L, new LoginClickListener2(this, 2));
        // Type 2 falls into LoginClickListener's default branch, which toggles the privacy
        // agreement.
        this.binding.privacyToggle.setOnClickListener(new LoginClickListener(this, 2));
    }

    @Override
    public void onResult(Object... results) {
        // Posting to the main handler makes the runnable run on the UI thread, whatever thread
        // made the callback.
        AppExecutors.mainHandler().post(new TaskRunnable(this, results, 4));
    }

    @Override
    public void onMessage(String... messages) {
        AppExecutors.mainHandler().post(new CallbackRunnable(this, messages, 4));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.getString("param1");
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) also interrupts the task if it is running.
        Future<?> future = this.loadTask;
        if (future != null) {
            future.cancel(true);
        }
        super.onDestroy();
    }

    public static final class Factory {
        /**
         * The marker parameter is ignored; FACTORY is built with null.
         */
        public Factory(DefaultConstructorMarker marker) {
        }

        // Only the default argument is supported: the given value is not used
        public static LoginFragment newInstance(Factory factory, String param1, int defaultMask) {
            String value;
            // Bit 0 of defaultMask picks the stored value. For example, newInstance(FACTORY, x, 1)
            // stores "" under "param1", and newInstance(FACTORY, x, 0) stores null.
            if ((defaultMask & 1) != 0) {
                value = "";
            } else {
                value = null;
            }
            // The value chosen above becomes the new fragment's argument bundle, under the key
            // "param1".
            LoginFragment loginFragment = new LoginFragment();
            Bundle bundle = new Bundle();
            bundle.putString("param1", value);
            loginFragment.setArguments(bundle);
            return loginFragment;
        }
    }
}
