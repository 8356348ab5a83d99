/*
 * Runs the About page and the pages it opens inside a full MainActivity under Robolectric, using
 * the version data from BackendServer. It covers the page text and navigation, the version list,
 * downloading a build through DownloadManager with progress and install, and the update check.
 * Each test starts from AboutFragment, reached through a bridge call. waitFor polls the top
 * fragment or dialog while advancing the main looper, since loads finish on other threads.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melmeno.yfgd.R;
import com.melmeno.yfgd.home.MainActivity;
import com.pgyer.pgyersdk.PgyerSDKManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.home.UpdateCheckCallback;
import app.web2.JsBridge;
import app.web2.PrivacyFragment;
import server.BackendServer;

/** The About page, the version history and the update download, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {
    private MainActivity activity;

    @Before
    public void openAbout() throws Exception {
        BackendServer.ensureStarted();
        SPStaticUtils.clear(); // utilcode keeps one preferences object for the whole run
        // Privacy consent is stored before the activity starts.
        SPStaticUtils.put("privacy", true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Blocks until the splash work has finished, after which a fragment is added.
        activity.splashTask.get();
        waitFor(() -> top() != null);
        // The page bridge's jumpToAboutUs, called from the page shown
        new JsBridge(top()).call("{\"action\":\"jumpToAboutUs\"}");
        waitFor(() -> top() instanceof AboutFragment);
    }

    @Test
    public void aboutPage() throws Exception {
        AboutFragment about = (AboutFragment) top();
        // The version line is the app name followed directly by the installed version name, 1.0.0
        // here.
        assertEquals(activity.getString(R.string.app_name) + "1.0.0", about.binding.version.getText().toString());
        assertNotNull(about.binding.imageView2.getDrawable());
        about.binding.function.performClick();
        waitFor(() -> top() instanceof VersionListFragment);
        activity.onBackPressed();
        waitFor(() -> top() instanceof AboutFragment);
        about.binding.privacy.performClick();
        waitFor(() -> top() instanceof PrivacyFragment);
        // The privacy page gets the privacyurl string as its param1 argument.
        assertEquals(activity.getString(R.string.privacyurl), top().getArguments().getString("param1"));
        activity.onBackPressed();
        waitFor(() -> top() instanceof AboutFragment);

        // Download: the newest build of the list
        about.binding.download.performClick();
        // Waiting on loadTask makes sure the build list has been fetched; its newest entry, 1.1.0,
        // is the one downloaded.
        about.loadTask.get();
        // getMainContent is the progress dialog shown while a download runs.
        waitFor(() -> activity.getMainContent().isShowing());
        assertTrue(shadowOf(request()).getUri().toString().endsWith("/download/yfgd-1.1.0.apk"));

        // A file placed in the cache dir must be gone after clear, which shows that clear empties
        // that directory.
        File cached = new File(activity.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        about.binding.clear.performClick();
        assertFalse(cached.exists());
        assertEquals("清除缓存成功", toast());
    }

    @Test
    public void versionHistory() throws Exception {
        ((AboutFragment) top()).binding.function.performClick();
        waitFor(() -> top() instanceof VersionListFragment);
        VersionListFragment page = (VersionListFragment) top();
        page.getPendingRequest().get();
        RecyclerView list = page.binding.recyclerView;
        // Three rows, one per version from the server, newest first: 1.1.0 at index 0 and 1.0.0 at
        // index 2.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("1.1.0", ((TextView) list.getChildAt(0).findViewById(R.id.version)).getText().toString());
        assertEquals("修复定位上报问题", ((TextView) list.getChildAt(1).findViewById(R.id.description)).getText().toString());
        // Both the loading popup and the refresh spinner end once the list has loaded.
        assertFalse(activity.getLoadingPopup().isShow());
        assertFalse(page.binding.swiperefresh.isRefreshing());

        // A row's click downloads that build
        list.getChildAt(2).performClick();
        assertTrue(shadowOf(request()).getUri().toString().endsWith("/download/yfgd-1.0.0.apk"));

        page.binding.back.performClick();
        waitFor(() -> top() instanceof AboutFragment);
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        ((AboutFragment) top()).binding.update.performClick();
        // The loading popup shows while the check runs and is gone once the update popup with its
        // confirm button is up.
        assertTrue(activity.getLoadingPopup().isShow());
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertFalse(activity.getLoadingPopup().isShow());
        assertEquals("新版本 V1.1.0", text(popup, R.id.tv_title));
        assertEquals("更新内容：新增巡检页面与消息推送", text(popup, R.id.tv_content));
        assertEquals("更新", text(popup, R.id.tv_confirm));
        popup.findViewById(R.id.tv_confirm).performClick();

        DownloadManager.Request request = request();
        assertTrue(shadowOf(request).getUri().toString().endsWith("/download/yfgd-1.1.0.apk"));
        String destination = shadowOf(request).getDestination().getPath();
        // The APK is saved under the app's external Download dir, the same file the install intent
        // points at later.
        assertTrue(destination, destination.startsWith(activity.getExternalFilesDir("Download").getPath()));
        Dialog progress = activity.getMainContent();
        TextView percent = (TextView) activity.getMainContent().binding.tvContent;
        // Progress every 300 ms: a total not yet known shows 0%, then bytes so far / total
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.isShowing());
        assertEquals("0%", percent.getText().toString());
        shadowOf(request).setTotalSize(2048);
        shadowOf(request).setBytesSoFar(512);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("25%", percent.getText().toString());
        shadowOf(request).setBytesSoFar(2048);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("100%", percent.getText().toString());
        assertFalse(progress.isShowing());

        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        // The completion broadcast starts a VIEW intent for the downloaded file through the app's
        // FileProvider authority.
        Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("com.melmeno.yfgd.fileprovider", installer.getData().getAuthority());
        assertTrue(installer.getData().getPath().endsWith("/Download/" + new File(destination).getName()));
        // The receiver is gone after its one broadcast
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionTellsOnlyWhenAsked() throws Exception {
        for (String installed : new String[]{"1.1.0", "2.0.0"}) {
            // The installed version is set equal to the server's newest, 1.1.0, and then above it,
            // 2.0.0; both must count as no update.
            shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = installed;
            ShadowToast.reset();
            ((AboutFragment) top()).binding.update.performClick();
            waitFor(() -> !activity.getLoadingPopup().isShow());
            assertEquals("无更新", toast());
            assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null
                    && ShadowDialog.getLatestDialog().isShowing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300)); // the update button's debounce
        }
        // The quiet check of the home page says nothing
        ShadowToast.reset();
        // The callback is built with false, as the home page's quiet check; with nothing newer it
        // must show no toast.
        PgyerSDKManager.checkVersionUpdate(activity, new UpdateCheckCallback(false, activity));
        // The check answers on another thread, so the sleep and the idle let any toast be posted
        // before asserting there is none.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedListLoadToasts() throws Exception {
        ((AboutFragment) top()).binding.function.performClick();
        waitFor(() -> top() instanceof VersionListFragment);
        VersionListFragment page = (VersionListFragment) top();
        // After a good load of three rows, a result with code 500 must show the network toast,
        // stop the spinner and keep the rows already loaded.
        page.getPendingRequest().get();
        waitFor(() -> page.getVersionList().length() == 3);
        page.binding.swiperefresh.setRefreshing(true);
        page.onResult(new JSONObject("{\"code\":500,\"msg\":\"error\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("亲，网络开小差，请稍后再试", toast());
        assertFalse(page.binding.swiperefresh.isRefreshing());
        assertEquals(3, page.getVersionList().length());
    }

    /**
     * The last fragment in the manager's list is taken as the one on top; null before any fragment
     * is added.
     */
    private Fragment top() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    /**
     * Exactly one download must have been queued. Request ids are scanned upward from 0 to find
     * it, since the shadow exposes requests only by id.
     */
    private static DownloadManager.Request request() {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        for (long id = 0; ; id++) {
            if (downloads.getRequest(id) != null) {
                return downloads.getRequest(id);
            }
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // Text of the latest toast, read from the message TextView in its view; it throws
        // NullPointerException when no toast was shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Up to 100 rounds, each advancing the looper 20 ms and sleeping 30 ms, which is about 2 s of
     * looper time and 3 s of real time. The final assert makes a timeout fail here.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(30);
        }
        assertTrue(condition.getAsBoolean());
    }
}
