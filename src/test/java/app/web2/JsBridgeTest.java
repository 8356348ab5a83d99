/*
 * Tests the window.android bridge of the home page and the rules its actions keep. These cover the
 * pages opened by function buttons and how they close, the login requirement, the right and
 * location checks of hw2, the 900 ms drop of repeated calls, and the map-navigation intent. setUp
 * builds a logged-in home screen from stored preferences, and BridgePagesTest reuses both it and
 * the static helpers here. Actions are sent as JSON strings through JsBridge.call, and their
 * effects are read from the fragment manager, toasts and started intents.
 */
package app.web2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.melmeno.yfgd.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.home.MainFragment;
import app.login.LoginFragment;
import camera.CameraLauncher;
import common.UrlConfig;

/** The page bridge (window.android) of the home page, and the rules of its actions. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Set by setUp and read by BridgePagesTest through its JsBridgeTest instance.
     */
    MainActivity activity;

    @Before
    public void setUp() {
        AMapLocationClient.updatePrivacyShow(RuntimeEnvironment.getApplication(), true, true); // consent given
        // Consent is set before the activity is built, so location work started by the home screen
        // sees it.
        AMapLocationClient.updatePrivacyAgree(RuntimeEnvironment.getApplication(), true);
        SPStaticUtils.clear(); // utilcode keeps one preferences object for the whole run
        // lastLocation is static and outlives each test, so it is reset here and in tearDown; the
        // hw2 test depends on it starting as null.
        CameraLauncher.lastLocation = null;
        // The stored token, account, organisation and rights feed the URLs and checks below; for
        // example, t1 leads the obj parameter and director_attendance lets hw2 pass.
        SPStaticUtils.put("token", "t1");
        SPStaticUtils.put("userInfo", "{\"id\":\"u1\",\"organId\":\"o1\",\"nickName\":\"Li\"}");
        SPStaticUtils.put("qyorgInfo", "{\"orgCompany\":\"c1\",\"regionid\":\"r1\",\"regionname\":\"东城区\",\"projectid\":\"p1\",\"projectname\":\"环卫\"}");
        SPStaticUtils.put("positionRight", "[\"App_inspection\",\"director_attendance\"]");
        // Registering UtilsTransActivity lets permission requests started through it resolve to an
        // activity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName(RuntimeEnvironment.getApplication(), UtilsTransActivity.class.getName()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onResult("登录成功"); // the login task's success: the home screen
        idle();
        // Each start-up intent is taken and dropped, so asked() later sees only intents started by
        // the test itself.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle(); // the home page's own start-up requests
        }
    }

    @After
    public void tearDown() {
        CameraLauncher.lastLocation = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the bridge's 900 ms pause pass (it counts wall-clock time). */
    static void pause() throws InterruptedException {
        // One millisecond over the limit, so the next call is accepted whether or not the limit
        // itself counts as too soon.
        Thread.sleep(901);
    }

    /**
     * Takes the last fragment in the manager's list as the one on top, which holds while the
     * newest page is added last.
     */
    static Fragment top(MainActivity activity) {
        List<Fragment> list = activity.getSupportFragmentManager().getFragments();
        return list.get(list.size() - 1);
    }

    static JsBridge bridge(WebView webView) {
        return (JsBridge) shadowOf(webView).getJavascriptInterface("android");
    }

    static JsBridge homeBridge(MainActivity activity) {
        // The home page's WebView lives in MainFragment's homeFragment; the cast throws if
        // MainFragment is not on top.
        return bridge(((MainFragment) top(activity)).homeFragment.getWebView());
    }

    static String toast() {
        // Reads the text of the latest toast through its standard message view; this throws if no
        // toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The permissions the app asked for last (blankj's PermissionUtils asks through UtilsTransActivity), or none. */
    static List<String> asked() {
        // Drains every started activity and keeps the last one, the permission request.
        Intent intent = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intent = next;
        }
        if (intent == null) {
            return Collections.emptyList();
        }
        // Replays that intent into a real UtilsTransActivity, whose shadow records the permissions
        // it requested.
        Activity asking = Robolectric.buildActivity(UtilsTransActivity.class, intent).setup().get();
        return Arrays.asList(shadowOf(asking).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void functionButtonOpensItsPageWhichClosesOnRequest() throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        // cmd F0_F0 opens the facility-manager page on the back stack, with an obj parameter that
        // begins with token t1.
        homeBridge(activity).call("{\"action\":\"selectFunctionButton\",\"cmd\":\"F0_F0\"}");
        idle();
        WebFragment page = (WebFragment) top(activity);
        String url = shadowOf(page.getWebView()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlConfig.webBaseUrl + "/home/garbage/facility-manager?obj=%7B%22token%22%3A%22t1%22"));
        assertEquals(1, fm.getBackStackEntryCount());

        // popCurrentPage, sent through the opened page's own bridge, pops it and leaves
        // MainFragment on top.
        bridge(page.getWebView()).call("{\"action\":\"popCurrentPage\"}");
        idle();
        assertEquals(0, fm.getBackStackEntryCount());
        assertTrue(top(activity) instanceof MainFragment);

        pause();
        homeBridge(activity).call("{\"action\":\"selectFunctionButton\",\"cmd\":\"F0_F5\"}");
        idle();
        page = (WebFragment) top(activity);
        // sendInfoToAndroid with type 2 also closes the page, as popCurrentPage does.
        bridge(page.getWebView()).sendInfoToAndroid("{\"type\":2}");
        idle();
        assertEquals(0, fm.getBackStackEntryCount());
    }

    @Test
    public void loginOnlyActionSendsALoggedOutUserToTheLoginPage() throws Exception {
        // Without a token, a login-only action opens the login page instead of its target.
        SPStaticUtils.remove("token");
        homeBridge(activity).call("{\"action\":\"selectFunctionButton\",\"cmd\":\"F0_F0\"}");
        idle();
        assertTrue(top(activity) instanceof LoginFragment);
    }

    @Test
    public void hw2RefusesWithoutTheRightAndAsksForLocationWithoutAFix() throws Exception {
        JsBridge bridge = homeBridge(activity);
        // ask_for_leave is not among the stored rights, so the call is refused with a toast and no
        // page opens.
        bridge.call("{\"action\":\"hw2\",\"params\":{\"right\":\"ask_for_leave\",\"url\":\"/leave\"}}");
        idle();
        assertEquals("权限不足", toast());
        assertTrue(top(activity) instanceof MainFragment);

        pause();
        // director_attendance is held but lastLocation is null, so a toast and a fine-location
        // request follow and no page opens.
        bridge.call("{\"action\":\"hw2\",\"params\":{\"right\":\"director_attendance\",\"url\":\"/attend\"}}");
        idle();
        assertEquals("未获取到定位，请同意定位权限或稍后再试", toast());
        assertTrue(asked().contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(top(activity) instanceof MainFragment);

        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        // With a fix, the URL is built from the stored user and organisation and the fix itself:
        // lon 116.4, lat 39.9 and an empty address.
        CameraLauncher.lastLocation = fix;
        pause();
        bridge.call("{\"action\":\"hw2\",\"params\":{\"right\":\"director_attendance\",\"url\":\"/attend\"}}");
        idle();
        String url = shadowOf(((TraceWebFragment) top(activity)).getWebView()).getLastLoadedUrl();
        assertEquals("https://www.portal.example/attend?userid=u1&pid=o1&lon=116.4&lat=39.9&address=&username=Li&companyid=c1&areaId=r1&projectid=p1&areaName=东城区&projectName=环卫", url);
    }

    @Test
    public void callsWithin900msAreDropped() throws Exception {
        FragmentManager fm = activity.getSupportFragmentManager();
        JsBridge bridge = homeBridge(activity);
        // The same action twice in a row: only the first pushes a page, and the third, after the
        // pause, pushes the second.
        String jump = "{\"action\":\"fragjumpTo\",\"params\":{\"url\":\"/fun/ledger/index\",\"query\":\"q\",\"arg\":\"1\"}}";
        bridge.call(jump);
        idle();
        bridge.call(jump);
        idle();
        assertEquals(1, fm.getBackStackEntryCount());
        pause();
        bridge.call(jump);
        idle();
        assertEquals(2, fm.getBackStackEntryCount());
    }

    @Test
    public void mapIntentStartsAtTheDefaultPointOrToastsWhenItFails() throws Exception {
        JsBridge bridge = homeBridge(activity);
        bridge.call("{\"action\":\"daoh\",\"params\":{\"start\":\"Depot\",\"lat\":39.9,\"lng\":116.4,\"registrationNO\":\"A1\"}}");
        Uri map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        // The route starts at the default point 39.0/116.0 under the given start name, not at the
        // target 39.9/116.4.
        assertTrue(map.toString(), map.toString().startsWith("amapuri://route/plan/?sid=&slat=39.0&slon=116.0&sname=Depot&"));

        bridge.lastCallTime = 0;
        // checkActivities(true) makes starting an unresolvable intent throw, which drives the
        // bridge into its failure toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        bridge.call("{\"action\":\"daoh\",\"params\":{\"lat\":39.9,\"lng\":116.4,\"registrationNO\":\"A1\"}}");
        assertEquals("打开高德地图失败，请检查是否拒绝了定位权限，或未下载高德地图", toast());
    }
}
