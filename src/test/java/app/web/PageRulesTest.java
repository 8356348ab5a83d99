/*
 * Checks the rules the web pages under the home screen follow. Each test starts from the home
 * screen that HomePagesTest.startHome builds, mounts a page fragment into fragment_container2 and
 * drives it through Robolectric shadows. homePage mounts a WebViewFragment chosen by a page key,
 * and page mounts a WebFragment by URL. Both idle the main looper, so the WebView has been asked
 * to load before a test reads its last URL. The tests cover the URL each key builds, which origins
 * may get location, the script run on pause, how file-chooser results are returned, and the
 * refresh bridge action.
 */
package app.web;

import static app.web.HomePagesTest.idle;
import static app.web.HomePagesTest.lastUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melmeno.yfgd.R;
import com.melmeno.yfgd.home.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.web2.JsBridge;
import app.web2.WebFragment;
import common.UrlConfig;

/** The rules under the home pages: page URLs, pause hooks, file results, refresh. */
@RunWith(RobolectricTestRunner.class)
public class PageRulesTest {
    /**
     * Kept for the whole test so pause and resume can drive the activity's lifecycle and reach the
     * top page's pause hook.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        controller = HomePagesTest.startHome();
        activity = controller.get();
    }

    /**
     * Uses replace without the back stack, so each call swaps the previous home page out; the page
     * key travels as the param1 argument.
     */
    WebViewFragment homePage(String key) {
        WebViewFragment page = new WebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putString("param1", key);
        page.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2, page).commit();
        // Runs the commit and the page's start-up, so the WebView has already been given its URL
        // when the caller reads it.
        idle();
        return page;
    }

    WebFragment page(String url) {
        WebFragment page = new WebFragment();
        Bundle arguments = new Bundle();
        // The argument key is read from the fresh instance, so the test uses the same key the
        // fragment declares.
        arguments.putString(page.argKey, url);
        page.setArguments(arguments);
        // Unlike homePage, this adds the page to the back stack, so the activity's back handling
        // sees it as a pushed page.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container2, page).addToBackStack(null).commit();
        idle();
        return page;
    }

    @Test
    public void eachPageKeyBuildsItsUrlWithTheEncodedAccount() throws Exception {
        // Each pair is a page key and the name of the string resource holding its path; both home
        // keys share h5home.
        String[][] keys = {{"gd-home", "h5home"}, {"hw-home", "h5home"}, {"message", "h5message"},
                {"analysis", "h5analysis"}, {"mine", "h5mine"}, {"extend", "h5extend"}};
        for (String[] key : keys) {
            String url = lastUrl(homePage(key[0]).getWebView());
            // The resource is resolved by name at run time, so gd-home expects BASE_URL, then the
            // h5home string, then ?obj=.
            String start = UrlConfig.BASE_URL + activity.getString(activity.getResources().getIdentifier(key[1], "string", activity.getPackageName())) + "?obj=";
            assertTrue(key[0], url.startsWith(start));
            // Everything after ?obj= is a URL-encoded JSON object, which must carry token t1, user
            // id u1 and exactly one right.
            JSONObject obj = new JSONObject(URLDecoder.decode(url.substring(start.length()), "UTF-8"));
            assertEquals("t1", obj.getString("token"));
            assertEquals("u1", obj.getJSONObject("userInfo").getString("id"));
            assertEquals("[\"App_inspection\"]", obj.getString("rights"));
        }
        // A key with no page must leave the WebView with no loaded URL.
        assertEquals("", lastUrl(homePage("other").getWebView()));
        SPStaticUtils.remove("userInfo"); // none stored: an empty account object
        String url = lastUrl(homePage("gd-home").getWebView());
        // Adding 5 to indexOf skips the five characters of ?obj=. With no stored account, userInfo
        // must still be present as an empty object rather than missing.
        assertEquals("{}", new JSONObject(URLDecoder.decode(url.substring(url.indexOf("?obj=") + 5), "UTF-8")).getJSONObject("userInfo").toString());
    }

    @Test
    public void locationGoesOnlyToTheServersOwnPagesAndIsNotKept() {
        WebFragment page = page(UrlConfig.webBaseUrl + "/fun/ledger/index");
        List<String> answers = new ArrayList<>();
        // Records each answer as allow/retain, so one list shows both flags for both prompts.
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow + "/" + retain);
        // The first origin is the server's own base and the second is foreign. The expected
        // true/false then false/false means location is granted only to the server's origin and is
        // never remembered.
        shadowOf(page.getWebView()).getWebChromeClient().onGeolocationPermissionsShowPrompt(UrlConfig.BASE_URL + "/", callback);
        shadowOf(page.getWebView()).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://elsewhere.example/", callback);
        assertEquals(List.of("true/false", "false/false"), answers);
    }

    @Test
    public void pauseCallsThePageHookChosenByUrl() {
        // The station id that the /addoil/oil hook passes into fff.
        SPStaticUtils.put("jiayouzhan", "S7");
        // Each URL path is paired with the script expected on pause; null means that page must run
        // no script.
        String[][] hooks = {{"/compress-station/paidxx", "javascript:reloadAllAnnouncement()"},
                {"/addoil/oil", "javascript:fff('S7')"}, {"/addoil/index", "javascript:loadh5()"}, {"/fun/ledger/index", null}};
        for (String[] hook : hooks) {
            WebFragment page = page(UrlConfig.webBaseUrl + hook[0]);
            // Pausing the activity pauses the top page, which evaluates the hook chosen by its
            // URL; resume restores the state before the next page is pushed.
            controller.pause();
            assertEquals(hook[0], hook[1], shadowOf(page.getWebView()).getLastEvaluatedJavascript());
            controller.resume();
        }
    }

    @Test
    public void fileResultsRotateSidewaysPhotosAndAnswerCancelWithNull() throws Exception {
        // Camera permission is granted first, so the chooser can include a camera entry.
        HomePagesTest.allowCamera(activity);
        WebFragment page = page(UrlConfig.webBaseUrl + "/fun/ledger/index");
        List<Uri[]> answers = new ArrayList<>();
        HomePagesTest.chooseFile(page, answers, false);
        // The chooser wraps a GET_CONTENT intent as its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Cancel must answer the page's callback with null and clear filePathCallback, so a later
        // choice can register a new callback.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(0));
        assertNull(page.filePathCallback);

        // the camera entry of the chooser: a sideways photo is turned upright before the page gets it
        HomePagesTest.chooseFile(page, answers, false);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The photo path is fixed when the chooser is built. A 40 x 20 JPEG marked sideways is
        // written there, so an OK result with no data is taken as the camera case.
        String path = page.getCurrentPhotoPath();
        writeJpeg(path, 40, 20, true);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        // Rotation runs off the main thread; waiting on uploadFuture and then idling delivers the
        // answer to the page.
        page.uploadFuture.get();
        idle();
        assertEquals(page.photoUri, answers.get(1)[0]);
        // After the quarter turn, the 40 x 20 image is 20 pixels wide, which shows the file itself
        // was rewritten.
        assertEquals(20, BitmapFactory.decodeFile(path).getWidth());

        // a picked upright file goes back as it is
        HomePagesTest.chooseFile(page, answers, false);
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        writeJpeg(picked.getPath(), 40, 20, false);
        // A result carrying data is a picked file; without the sideways mark, its Uri comes back
        // unchanged.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(Uri.fromFile(picked), answers.get(2)[0]);
    }

    /** A JPEG of w x h, marked as taken sideways (EXIF orientation 6) when asked. */
    static void writeJpeg(String path, int w, int h, boolean sideways) throws Exception {
        // ImageIO encodes a blank RGB image of the requested size in memory.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        byte[] bytes = jpeg.toByteArray();
        byte[] exif = {(byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
                0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0};
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The extra segment is spliced in right after the first two bytes, the JPEG start
            // marker, so readers meet it before the image data.
            out.write(bytes, 0, 2);
            if (sideways) {
                out.write(exif);
            }
            out.write(bytes, 2, bytes.length - 2);
        }
    }

    @Test
    public void pageRefreshReloadsAndThenDropsTheHistory() throws Exception {
        WebFragment page = page(UrlConfig.webBaseUrl + "/fun/ledger/index");
        ((JsBridge) shadowOf(page.getWebView()).getJavascriptInterface("android")).call("{'action':'h5refresh'}");
        idle();
        // Reload comes first: the last URL equals the page's own url while the history is still
        // intact.
        assertEquals(page.url, lastUrl(page.getWebView()));
        assertFalse(shadowOf(page.getWebView()).wasClearHistoryCalled());
        // History is cleared only after a delay; advancing the looper clock by one second lets it
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shadowOf(page.getWebView()).wasClearHistoryCalled());
    }
}
