/*
 * Checks what happens as MainActivity starts: the privacy dialog on first launch and its link,
 * what agreeing and refusing do, and the start-up login that runs as splashTask. Preferences are
 * cleared before each test because one store lives for the whole run. start() stores consent,
 * builds the activity, waits for splashTask and idles, so the resulting page sits in
 * fragment_container2. The login outcome is then read from that page and the latest toast. No
 * network or no stored account leads to the login page; a stored account the server accepts leads
 * to the home page and stores its token.
 */
package com.melmeno.yfgd.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melmeno.yfgd.R;
import com.melmeno.yfgd.app.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.home.MainFragment;
import app.login.LoginFragment;
import app.login.PrivacyDialog;
import server.BackendServer;
import theme.ThemeColors;

/** Launch, consent and the start-up login, run as the app starts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void clearPrefs() {
        // With no consent stored, every activity built without start() shows the dialog.
        SPStaticUtils.clear();
    }

    @Test
    public void firstStartShowsThePrivacyDialogWithItsLink() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the activity must have set App.instance to the running application.
        assertSame(app, App.instance);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.binding.contentView;
        // The dialog text names the app from the app_name resource, followed by APP.
        assertTrue(content.getText().toString().contains(app.getString(R.string.app_name) + "APP"));
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly one span is clickable, and it covers the agreement title.
        assertEquals(1, links.length);
        assertEquals("《用户隐私协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        TextPaint paint = new TextPaint();
        // The link is drawn blue without an underline.
        links[0].updateDrawState(paint);
        assertEquals(Color.BLUE, paint.getColor());
        assertFalse(paint.isUnderlineText());
        // a second tap within 900 ms opens nothing
        links[0].onClick(content);
        links[0].onClick(content);
        // The first start must be a VIEW of privacyurl, and no second intent may follow it.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(app.getString(R.string.privacyurl), intent.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeStoresConsentStartsServicesAndTheLoginTask() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        // The default handler is saved so it can be restored at the end, and compared to show that
        // agreeing installs a new one.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Zeroed, so the assertion proves that agreeing set the accent from colorAccent.
        ThemeColors.accentColor = 0;
        dialog.binding.confirmButton.performClick();
        assertTrue(SPStaticUtils.getBoolean("privacy"));
        assertFalse(dialog.isShowing());
        assertEquals(app.getColor(R.color.colorAccent), ThemeColors.accentColor);
        assertFalse(before == Thread.getDefaultUncaughtExceptionHandler());
        // no account stored: the login task opens the login page
        activity.splashTask.get(5, TimeUnit.SECONDS);
        // Idling runs the page change that the finished task posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(activity) instanceof LoginFragment);
        // Restored, so later tests do not run under the handler installed here.
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void disagreeFinishesAndStoredConsentSkipsTheDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((PrivacyDialog) ShadowDialog.getLatestDialog()).binding.cancelView.performClick();
        // Refusing finishes the activity and stores no consent.
        assertTrue(activity.isFinishing());
        assertFalse(SPStaticUtils.getBoolean("privacy"));
        // Reset, so the check below sees only dialogs from the next activity.
        ShadowDialog.reset();
        SPStaticUtils.put("privacy", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startUpLoginWithoutNetworkOpensTheLoginPage() throws Exception {
        SPStaticUtils.put("name", "13800138000");
        // A null active network makes the start-up login fail, even with a stored name.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity activity = start();
        assertTrue(page(activity) instanceof LoginFragment);
        assertEquals("无法登录，请检查您的网络连接，然后再试一次", toast());
    }

    @Test
    public void startUpLoginWithTheStoredAccount() throws Exception {
        // The local backend must be running for the stored account to reach a server.
        BackendServer.ensureStarted();
        SPStaticUtils.put("name", "13800138000");
        SPStaticUtils.put("pwd", "gd123456");
        MainActivity activity = start();
        assertTrue(page(activity) instanceof MainFragment);
        assertEquals("登录成功", toast());
        // The loading popup is hidden again on both success and refusal.
        assertFalse(activity.getLoadingPopup().isShow());
        assertEquals("7f3c9a1e5b2d4c8f", SPStaticUtils.getString("token"));
        // a stored password the server refuses: its message and the login page
        SPStaticUtils.put("pwd", "wrong");
        activity = start();
        assertTrue(page(activity) instanceof LoginFragment);
        assertEquals("账号或密码错误", toast());
        assertFalse(activity.getLoadingPopup().isShow());
    }

    @Test
    public void startUpLoginWithoutAStoredAccountOpensTheLoginPage() throws Exception {
        MainActivity activity = start();
        assertTrue(page(activity) instanceof LoginFragment);
        // With no stored name, the login page opens without any toast.
        assertNull(ShadowToast.getLatestToast());
    }

    private static MainActivity start() throws Exception {
        // Consent is stored first, so no dialog blocks the login task.
        SPStaticUtils.put("privacy", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 10 seconds for the task, then idles so its posted result reaches the UI.
        activity.splashTask.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment page(MainActivity activity) {
        // The page shown is whichever fragment holds fragment_container2.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
    }

    private static String toast() {
        // Idles first, because the toast may be posted from the task's result.
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
