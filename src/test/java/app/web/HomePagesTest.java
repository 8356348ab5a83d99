/*
 * Runs MainActivity as a logged-in user sees it and checks the web pages inside it: the home tabs,
 * pages stacked by bridge calls, the back key, camera file inputs, refresh on return, logout and
 * load errors. startHome seeds the preferences, empties FileProvider's cache and delivers the
 * login result. open drives a page's JsBridge the way page script does. idle runs main-looper work
 * after each step, so fragment transactions have finished before anything is checked.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.melmeno.yfgd.R;
import com.melmeno.yfgd.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.home.MainFragment;
import app.login.LoginFragment;
import app.web2.JsBridge;
import app.web2.WebFragment;
import common.UrlConfig;
import server.BackendServer;

/** The home tabs and the pages opened from them, run as the app runs them. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    /**
     * Stored as userInfo before the home screen is built.
     */
    static final String USER = "{\"id\":\"u1\",\"organId\":\"o1\",\"nickName\":\"Li\"}";
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = startHome();
        activity = controller.get();
    }

    /** A logged-in user's home screen, reached as the login task reaches it. */
    static ActivityController<MainActivity> startHome() throws Exception {
        // A static cache that outlives one test's application: FileProvider's roots.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        BackendServer.ensureStarted();
        SPStaticUtils.clear(); // utilcode keeps one preferences object for the whole run
        SPStaticUtils.put("token", "t1");
        SPStaticUtils.put("userInfo", USER);
        SPStaticUtils.put("positionRight", "[\"App_inspection\"]");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onResult("登录成功"); // the login task's success: the home screen
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainFragment main() {
        // The container holds MainFragment on the home screen, but an opened WebFragment or
        // LoginFragment later, so this cast holds only while home is shown.
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
    }

    static String lastUrl(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Opens a page the way a page does it: a bridge call from the page shown on top. */
    static WebFragment open(MainActivity activity, WebView from, String url) throws Exception {
        JsBridge bridge = (JsBridge) shadowOf(from).getJavascriptInterface("android");
        // Reset before every call, because open runs several times in quick succession within one
        // test.
        bridge.lastCallTime = 0;
        // A fragjumpTo call with url, query and arg opens the url as a WebFragment on the back
        // stack; the next test sees one back stack entry after a single call.
        bridge.call("{'action':'fragjumpTo','params':{'url':'" + url + "','query':'q','arg':'1'}}");
        idle();
        return (WebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
    }

    @Test
    public void tabsKeepOnePageEachAndTheVisibleOneSurvivesRecreation() {
        WebViewFragment home = main().homeFragment;
        assertTrue(lastUrl(home.getWebView()).startsWith(UrlConfig.BASE_URL + activity.getString(R.string.h5home) + "?obj="));
        WebChromeClient chrome = shadowOf(home.getWebView()).getWebChromeClient();
        // At 40 the progress bar shows; at 100 it turns INVISIBLE rather than GONE, so it keeps
        // its space.
        chrome.onProgressChanged(home.getWebView(), 40);
        assertEquals(View.VISIBLE, home.binding.progressBar.getVisibility());
        chrome.onProgressChanged(home.getWebView(), 100);
        assertEquals(View.INVISIBLE, home.binding.progressBar.getVisibility());

        main().binding.navView.findViewById(R.id.navigation_message).performClick();
        idle();
        // Switching tabs hides the old fragment instead of replacing it, so returning to home
        // gives back the same instance, now unhidden.
        WebViewFragment message = main().messageFragment;
        assertTrue(home.isHidden());
        assertTrue(lastUrl(message.getWebView()).startsWith(UrlConfig.BASE_URL + activity.getString(R.string.h5message) + "?obj="));
        main().binding.navView.findViewById(R.id.navigation_home).performClick();
        idle();
        assertSame(home, main().homeFragment);
        assertFalse(home.isHidden());
        assertTrue(message.isHidden());

        main().binding.navView.findViewById(R.id.navigation_analysis).performClick();
        idle();
        // After recreation only the tab visible before is restored: homeFragment is null, and the
        // analysis tab is shown with pageKey "analysis".
        controller.recreate();
        activity = controller.get();
        idle();
        assertNull(main().homeFragment);
        assertEquals("analysis", main().analysisFragment.pageKey);
        assertFalse(main().analysisFragment.isHidden());
    }

    @Test
    public void backKeyGoesBackInThePageThenPopsThenLeaves() throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        WebFragment page = open(activity, main().homeFragment.getWebView(), "/fun/ledger/index");
        assertEquals(1, fm.getBackStackEntryCount());
        // While the page can go back, the back key calls goBack once and leaves the back stack
        // alone. Once it can't, back pops the page. Back on the home screen then moves the task to
        // the background instead of finishing the activity.
        shadowOf(page.getWebView()).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(page.getWebView()).getGoBackInvocations());
        assertEquals(1, fm.getBackStackEntryCount());

        shadowOf(page.getWebView()).setCanGoBack(false);
        activity.onBackPressed();
        idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(main().homeFragment.isVisible());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    /** A page's file input with capture: the camera writes to a FileProvider file, which the page gets. */
    @Test
    public void fileInputWithCaptureAnswersThePhoto() throws Exception {
        WebFragment page = open(activity, main().homeFragment.getWebView(), "/fun/ledger/index");
        List<Uri[]> answers = new ArrayList<>();
        // With no activity resolving ACTION_IMAGE_CAPTURE, the callback is answered with null and
        // cleared.
        chooseFile(page, answers, true); // no camera app: answered null at once
        assertNull(answers.remove(0));
        assertNull(page.filePathCallback);
        allowCamera(activity);
        chooseFile(page, answers, true);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.melmeno.yfgd.fileprovider", output.getAuthority());

        // A RESULT_OK with no data intent is still answered with the EXTRA_OUTPUT URI, where the
        // camera wrote the photo.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertEquals(output, answers.get(0)[0]);
        assertNull(page.filePathCallback);
    }

    /**
     * Registers a resolve entry for ACTION_IMAGE_CAPTURE so the app finds a camera activity; only
     * the intent match matters to the package manager shadow.
     */
    static void allowCamera(Activity activity) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "camera.app";
        info.activityInfo.name = "camera.app.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
    }

    static void chooseFile(WebFragment page, List<Uri[]> answers, boolean capture) {
        // Every answer the page would receive goes into the list, one Uri[] or null per call.
        ValueCallback<Uri[]> callback = answers::add;
        // Parameters of a single image picker whose capture flag is the argument; createIntent
        // returns null.
        shadowOf(page.getWebView()).getWebChromeClient().onShowFileChooser(page.getWebView(), callback, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return capture; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
    }

    /** Coming back from a detail page refreshes the event list below it. */
    @Test
    public void pausedPageRefreshesTheEventListItReturnsTo() throws Exception {
        WebFragment list = open(activity, main().homeFragment.getWebView(), "/fun/event/index");
        // The detail page on top pauses the list, and backing out resumes it, which evaluates
        // reloadAllAnnouncement in the list's web view.
        open(activity, list.getWebView(), "/fun/event/detail");
        activity.onBackPressed();
        idle();
        assertEquals("javascript:reloadAllAnnouncement()", shadowOf(list.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void mineLogoutPopupOpensTheLoginPage() throws Exception {
        main().binding.navView.findViewById(R.id.navigation_mine).performClick();
        idle();
        WebViewFragment mine = main().mineFragment;
        ((JsBridge) shadowOf(mine.getWebView()).getJavascriptInterface("android")).call("{'action':'userLogout'}");
        idle();
        assertTrue(mine.confirmPopup.isShow());
        mine.confirmPopup.findViewById(R.id.tv_confirm).performClick();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
        assertTrue(shown instanceof LoginFragment);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openedPageAsksForTheCameraAndShowsTheErrorPage() throws Exception {
        // The home page load is awaited and the activities it started are drained, so the next
        // started activity is the one caused by the opened page.
        main().homeFragment.loadTask.get();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle();
        }
        WebFragment page = open(activity, main().homeFragment.getWebView(), "/fun/ledger/index");
        // permissionFuture completes once the page has asked for permissions; utilcode asks by
        // starting UtilsTransActivity, whose request must include CAMERA.
        page.permissionFuture.get();
        idle();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(activity, UtilsTransActivity.class.getName()).getClassName(), request.getComponent().getClassName());
        Activity asking = Robolectric.buildActivity(UtilsTransActivity.class, request).setup().get();
        assertTrue(java.util.Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions).contains("android.permission.CAMERA"));

        WebView webView = page.getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A main-frame connection error must load the bundled error page, and when that page is
        // recorded in history the web view's history is cleared.
        client.onReceivedError(webView, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(lastUrl(webView)); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        assertEquals("file:///android_asset/error.html", lastUrl(webView));
        client.doUpdateVisitedHistory(webView, "file:///android_asset/error.html", false);
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
    }
}
