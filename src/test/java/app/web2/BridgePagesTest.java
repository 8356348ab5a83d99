/*
 * Checks the pages that bridge actions from the home page open: the track, inspection, privacy and
 * add-oil OCR pages. Each must load its URL, register the window.android bridge and return to the
 * page beneath it. The class reuses JsBridgeTest's setUp, which shows a logged-in home screen,
 * along with its helpers homeBridge, top, idle, pause and asked. Each action is fired as a JSON
 * string through a bridge; the test then idles the looper and inspects the top fragment.
 */
package app.web2;

import static app.web2.JsBridgeTest.bridge;
import static app.web2.JsBridgeTest.homeBridge;
import static app.web2.JsBridgeTest.idle;
import static app.web2.JsBridgeTest.pause;
import static app.web2.JsBridgeTest.asked;
import static app.web2.JsBridgeTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melmeno.yfgd.R;
import com.melmeno.yfgd.home.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.melmeno.yfgd.ocr.OcrWebFragment;

import java.io.File;

import app.home.MainFragment;
import app.ui.AboutFragment;
import common.UrlConfig;

/** The pages the bridge opens load with the bridge, show progress and title, and go back. */
@RunWith(RobolectricTestRunner.class)
public class BridgePagesTest {
    /**
     * An instance of the other test class, so this class can run its setUp and then use its
     * activity.
     */
    final JsBridgeTest home = new JsBridgeTest();

    @Before
    public void setUp() {
        home.setUp();
    }

    /**
     * Feeds a title to the page's chrome client and returns what the header shows, which may
     * differ from the title fed in.
     */
    static String title(Fragment page, WebView webView, String pageTitle) {
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, pageTitle);
        return ((TextView) page.requireView().findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void trackAndInspectionPagesLoadShowProgressAndGoBack() throws Exception {
        MainActivity activity = home.activity;
        String map = "http://web.example/h5/hybrid/html/map.html?car=1";
        homeBridge(activity).call("{\"action\":\"cTrack\",\"params\":{\"url\":\"" + map + "\"}}");
        idle();
        TraceWebFragment trace = (TraceWebFragment) top(activity);
        WebView webView = trace.getWebView();
        // cTrack loads the given URL unchanged, query included.
        assertEquals(map, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(bridge(webView));
        // The header keeps a fixed title rather than the page's own 轨迹.
        assertEquals("历史轨迹", title(trace, webView, "轨迹"));
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // Progress below 100 shows the bar; 100 hides it as INVISIBLE, which keeps its layout
        // space.
        chrome.onProgressChanged(webView, 50);
        View bar = trace.requireView().findViewById(R.id.progressBar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.INVISIBLE, bar.getVisibility());
        // The page's own back button pops it and leaves MainFragment on top.
        trace.requireView().findViewById(R.id.back).performClick();
        idle();
        assertTrue(top(activity) instanceof MainFragment);

        // The bridge drops calls within 900 ms of the previous one, so the next action waits
        // first.
        pause();
        homeBridge(activity).call("{\"action\":\"hw2trans\",\"params\":{\"url\":\"/garbage/inspection\",\"query\":\"q\",\"arg\":\"1\"}}");
        idle();
        TransWebFragment inspection = (TransWebFragment) top(activity);
        String url = shadowOf(inspection.getWebView()).getLastLoadedUrl();
        // The URL joins webBaseUrl with the path, then the encoded obj parameter; query and arg
        // end it as &q=1.
        assertTrue(url, url.startsWith(UrlConfig.webBaseUrl + "/garbage/inspection?obj=") && url.endsWith("&q=1"));
        assertNotNull(bridge(inspection.getWebView()));
        assertTrue(asked().contains(Manifest.permission.ACCESS_FINE_LOCATION)); // its start work: no fix, so location is asked for
        // The activity's back press pops the inspection page just as the track page's button did.
        activity.onBackPressed();
        idle();
        assertTrue(top(activity) instanceof MainFragment);
    }

    @Test
    public void privacyPageFromAboutLoadsWithTheBridgeAndGoesBack() throws Exception {
        MainActivity activity = home.activity;
        homeBridge(activity).call("{\"action\":\"jumpToAboutUs\"}");
        idle();
        AboutFragment about = (AboutFragment) top(activity);
        about.requireView().findViewById(R.id.privacy).performClick();
        idle();
        PrivacyFragment privacy = (PrivacyFragment) top(activity);
        WebView webView = privacy.getWebView();
        // The privacy page loads the privacyurl string resource.
        assertEquals(activity.getString(R.string.privacyurl), shadowOf(webView).getLastLoadedUrl());
        assertNotNull(bridge(webView));
        assertEquals("隐私政策", title(privacy, webView, "隐私政策"));
        privacy.requireView().findViewById(R.id.back).performClick();
        idle();
        // Back returns to About, the page beneath, not to the home screen.
        assertTrue(top(activity) instanceof AboutFragment);
    }

    @Test
    public void addOilPageOpensTheOcrPageWhichHandsThePickedPhotoToThePage() throws Exception {
        MainActivity activity = home.activity;
        // fragjumpTo with /addoil/index opens the OCR page rather than a plain WebFragment.
        homeBridge(activity).call("{\"action\":\"fragjumpTo\",\"params\":{\"url\":\"/addoil/index\",\"query\":\"q\",\"arg\":\"1\"}}");
        idle();
        OcrWebFragment ocr = (OcrWebFragment) top(activity);
        WebView webView = ocr.getWebView();
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(UrlConfig.webBaseUrl + "/addoil/index?obj=") && url.endsWith("&q=1"));
        JsBridge bridge = bridge(webView);
        // The ocr action with type addCar starts a chooser, and the result is handed to the page
        // function named addCar.
        String addCar = "{\"action\":\"ocr\",\"params\":{\"type\":\"addCar\"}}";
        bridge.call(addCar);
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri photo = Uri.fromFile(new File(activity.getCacheDir(), "car.jpg"));
        // A picked photo comes back as a call to addCar with its Uri string in quotes.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals("javascript:addCar('" + photo + "')", shadowOf(webView).getLastEvaluatedJavascript());

        // Zeroing lastCallTime lifts the 900 ms guard without sleeping.
        bridge.lastCallTime = 0;
        bridge.call(addCar);
        idle();
        chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        // Cancel still calls back into the page, with an empty argument.
        assertEquals("javascript:addCar('')", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
