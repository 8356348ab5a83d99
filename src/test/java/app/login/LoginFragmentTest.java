/*
 * Robolectric tests that start MainActivity for real, wait for its splash work, and then drive the
 * login fragment's views and listeners. The two login-result tests use a local BackendServer; the
 * others stop at checks made before any request. Each assertion reads the outcome from stored
 * preferences, the latest toast, the loading popup or the fragment in fragment_container2.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melmeno.yfgd.R;
import com.melmeno.yfgd.home.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.captcha.CaptchaGenerator;
import app.home.MainFragment;
import app.web2.JsBridge;
import app.web2.PrivacyFragment;
import app.web2.WebFragment;
import server.BackendServer;

/** The login page, opened as the app opens it when no account is stored. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    private MainActivity activity;
    private LoginFragment page;

    @Before
    public void openLoginPage() throws Exception {
        // Preferences are wiped so that no account is stored, and privacy is set to true before
        // the activity starts, so start-up shows the login page.
        SPStaticUtils.clear();
        SPStaticUtils.put("privacy", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to ten seconds for the splash task, which has to finish before the login
        // fragment is in the container.
        activity.splashTask.get(10, TimeUnit.SECONDS);
        page = (LoginFragment) page();
    }

    @Test
    public void goodLoginReachesHomeAndStoresTheAccount() throws Exception {
        // The login request goes to the local BackendServer, which has to be running before the
        // click.
        BackendServer.ensureStarted();
        // The captcha value is read from the generator's current code, so the page's own captcha
        // check passes.
        fill("13800138000", "gd123456", CaptchaGenerator.getInstance().code);
        // Privacy has to be ticked for login to proceed, as loginChecksRunInOrderWithTheirToasts
        // shows.
        page.binding.privacyToggle.performClick();
        page.binding.loginButton.performClick();
        // The loading popup is already up once the click returns, before loadTask ends.
        assertTrue(activity.getLoadingPopup().isShow());
        // loadTask is the background login; waiting on it lets the later looper idles deliver the
        // result's toast and page change.
        page.loadTask.get(10, TimeUnit.SECONDS);
        assertEquals("登录成功", toast());
        assertTrue(page() instanceof MainFragment);
        assertTrue(page().isResumed());
        assertFalse(activity.getLoadingPopup().isShow());
        // A successful login stores the token, the user and organisation JSON, the position
        // rights, the account, the password and privacy1 in preferences.
        assertEquals("7f3c9a1e5b2d4c8f", SPStaticUtils.getString("token"));
        assertEquals("u1001", new JSONObject(SPStaticUtils.getString("userInfo")).getString("id"));
        assertEquals("p501", new JSONObject(SPStaticUtils.getString("qyorgInfo")).getString("projectid"));
        assertTrue(SPStaticUtils.getString("positionRight").contains("App_inspection"));
        assertEquals("13800138000", SPStaticUtils.getString("name"));
        assertEquals("gd123456", SPStaticUtils.getString("pwd"));
        assertTrue(SPStaticUtils.getBoolean("privacy1"));
        // a page opened from home carries the account's organisation in its addressObj
        JsBridge bridge = (JsBridge) shadowOf(((MainFragment) page()).homeFragment.getWebView()).getJavascriptInterface("android");
        // call takes the same JSON text a page would send. fragjumpTo puts a WebFragment in the
        // container in place of the home page, and it loads the given url.
        bridge.call("{'action':'fragjumpTo','params':{'url':'/fun/ledger/index','query':'q','arg':'1'}}");
        String url = shadowOf(((WebFragment) page()).getWebView()).getLastLoadedUrl();
        JSONObject address = new JSONObject(Uri.parse(url).getQueryParameter("obj")).getJSONObject("addressObj");
        assertEquals("东城环卫", address.getString("organName"));
        assertEquals("东城环卫项目", address.getString("projectName"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndANewCaptcha() throws Exception {
        BackendServer.ensureStarted();
        fill("13800138000", "wrong", CaptchaGenerator.getInstance().code);
        page.binding.privacyToggle.performClick();
        // The current captcha drawable is kept so that a redrawn one can be detected after the
        // failed login.
        Drawable captcha = page.yzmImage.getDrawable();
        page.binding.loginButton.performClick();
        page.loadTask.get(10, TimeUnit.SECONDS);
        // A rejected login shows the server's message, redraws the captcha, hides the popup and
        // stays on the login page without storing a token.
        assertEquals("账号或密码错误", toast());
        assertNotSame(captcha, page.yzmImage.getDrawable());
        assertTrue(page() instanceof LoginFragment);
        assertFalse(activity.getLoadingPopup().isShow());
        assertEquals("", SPStaticUtils.getString("token"));
    }

    @Test
    public void loginChecksRunInOrderWithTheirToasts() {
        // With every field empty, the first check fails on the account.
        page.binding.loginButton.performClick();
        assertEquals("请输入账号", toast());
        // taps within 1200 ms are dropped; the checks below are the same listener
        fill("1380013800", "", "");
        page.binding.loginButton.performClick();
        assertEquals("请输入账号", toast());
        // Calling onClick on a new listener gets past the dropped-tap check, so each call below
        // reaches the next check.
        LoginClickListener2 login = new LoginClickListener2(page, 2);
        login.onClick(page.binding.loginButton);
        // A 10-digit account fails the phone-number check.
        assertEquals("请使用正确的手机号码登录", toast());
        fill("13800138000", "", "");
        login.onClick(page.binding.loginButton);
        assertEquals("请输入密码", toast());
        // A wrong captcha fails its check and redraws the captcha, as the new drawable shows.
        fill("13800138000", "gd123456", "0000");
        Drawable captcha = page.yzmImage.getDrawable();
        login.onClick(page.binding.loginButton);
        assertEquals("图形验证码错误，请确认后再提交", toast());
        assertNotSame(captcha, page.yzmImage.getDrawable());
        fill("13800138000", "gd123456", CaptchaGenerator.getInstance().code);
        // Every field passes now, but privacy has not been agreed yet.
        login.onClick(page.binding.loginButton);
        assertEquals("请先同意《隐私政策》", toast());
        // Ticking privacy switches its image to the check mipmap.
        page.binding.privacyToggle.performClick();
        assertEquals(R.mipmap.check, shadowOf(page.binding.privacyCheckImage.getDrawable()).getCreatedFromResId());
        // With no active network, login stops on the connectivity message and never shows the
        // loading popup.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login.onClick(page.binding.loginButton);
        assertEquals("无法登录，请检查您的网络连接，然后再试一次", toast());
        assertFalse(activity.getLoadingPopup().isShow());
    }

    @Test
    public void pageControls() {
        // The version text shows the app's version name.
        assertEquals("1.0.0", page.binding.myPlaceText.getText().toString());
        Drawable captcha = page.yzmImage.getDrawable();
        // Tapping the captcha image draws a new captcha.
        page.yzmImage.performClick();
        assertNotSame(captcha, page.yzmImage.getDrawable());
        // The eye button toggles the password field between shown and masked.
        page.binding.eyeButton.performClick();
        assertTrue(page.binding.passwordEdit.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        page.binding.eyeButton.performClick();
        assertTrue(page.binding.passwordEdit.getTransformationMethod() instanceof PasswordTransformationMethod);
        SPStaticUtils.put("pwd", "kept");
        // Unticking remember-password erases the stored password immediately.
        page.binding.rememberPasswordCheckBox.performClick();
        assertEquals("", SPStaticUtils.getString("pwd"));
        assertFalse(page.binding.rememberPasswordCheckBox.isChecked());
        // The privacy text opens PrivacyFragment as a back stack entry; the looper is idled so the
        // transaction runs.
        page.binding.privacyText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page() instanceof PrivacyFragment);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /**
     * Fills the three inputs the login checks read.
     */
    private void fill(String account, String pwd, String captcha) {
        page.binding.accountEdit.setText(account);
        page.binding.passwordEdit.setText(pwd);
        page.yzmEdit.setText(captcha);
    }

    private Fragment page() {
        // Idling the main looper first runs pending fragment transactions and posted results, so
        // the returned fragment is up to date.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
    }

    private static String toast() {
        // Idles first so that toasts posted from other threads are shown, then reads the newest
        // toast's message text.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
