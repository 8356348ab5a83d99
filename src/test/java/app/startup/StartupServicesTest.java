/*
 * Drives the app's start-up services under Robolectric. initAppServices starts push registration,
 * location and the crash handler, and each test checks one of them by what it leaves behind:
 * clients on BackendServer, the location client's state and log lines,
 * CameraLauncher.lastLocation, permission requests from started activities, and the crash file.
 * SDK work that finishes on other threads is polled with await, which idles the main looper each
 * round so posted callbacks run.
 */
package app.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.SPStaticUtils;
import com.melmeno.yfgd.app.App;
import com.melmeno.yfgd.home.MainActivity;
import com.melmeno.yfgd.service.DemoIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import camera.CameraLauncher;
import common.AppUtils;
import server.BackendServer;

/** Push registration, location and the crash handler, as consent starts them. */
@RunWith(RobolectricTestRunner.class)
public class StartupServicesTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String BACKGROUND = Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    /**
     * Every test casts the Robolectric application to App, so the cast fails with
     * ClassCastException unless App is the configured application.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SPStaticUtils.clear(); // utilcode keeps one preferences object for the whole run
    }

    @Test
    public void pushClientIdIsRegisteredThreeSecondsAfterItArrives() {
        // ensureStarted hands back the running server, whose client map may already hold entries
        // from earlier tests, so counts are compared with a size taken during the test rather than
        // with zero.
        BackendServer server = BackendServer.ensureStarted();
        SPStaticUtils.put("userInfo", "{\"id\":\"u1001\",\"nickName\":\"张明\"}");
        long start = SystemClock.uptimeMillis();
        app.initAppServices();
        // the client id arrives and the registration is scheduled 3 s later
        await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= start + 3000);
        int before = server.registeredClients().size();
        // Idling 2.5 s stays short of the 3 s delay, so no client appears yet; the next 0.6 s
        // brings the total to 3.1 s and lets the registration run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(before, server.registeredClients().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> server.registeredClients().size() > before);
        assertTrue(server.registeredClients().containsValue("u1001"));
    }

    @Test
    public void pushClientIdIsRegisteredOnlyWithAStoredUser() throws Exception {
        BackendServer server = BackendServer.ensureStarted();
        // The service is called directly three times: with no stored user, with a user that has no
        // id, and with id u1002; only the last may reach the server.
        DemoIntentService service = new DemoIntentService();
        service.onReceiveClientId(app, "cid-none");
        SPStaticUtils.put("userInfo", "{\"nickName\":\"no id\"}");
        service.onReceiveClientId(app, "cid-noid");
        SPStaticUtils.put("userInfo", "{\"id\":\"u1002\"}");
        service.onReceiveClientId(app, "cid-user");
        // Four seconds passes the 3 s delay of all three calls at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        await(() -> server.registeredClients().containsKey("cid-user"));
        assertEquals("u1002", server.registeredClients().get("cid-user"));
        // The pause gives the other two ids a chance to arrive before their absence is checked.
        Thread.sleep(300);
        assertFalse(server.registeredClients().containsKey("cid-none"));
        assertFalse(server.registeredClients().containsKey("cid-noid"));
    }

    @Test
    public void locationRunsInTheForegroundAndKeepsAGoodFix() throws Exception {
        // utilcode's activity tracker outlives the activities of earlier tests: count from none started
        Class<?> tracker = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
        Field instance = tracker.getDeclaredField("INSTANCE");
        Field started = tracker.getDeclaredField("mForegroundCount");
        instance.setAccessible(true);
        started.setAccessible(true);
        // Setting the count to 0 on the singleton makes the tracker see no started activity, so
        // the later switches come from this test's MainActivity alone.
        started.setInt(instance.get(null), 0);
        app.initAppServices();
        await(this::locationStarted);
        // the SDK stops and restarts on its own thread: the app's switches are read from its log
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.pause().stop();
        assertTrue(lastLocationLog().contains("onBackground"));
        screen.start().resume();
        assertTrue(lastLocationLog().contains("onForeground"));
        // the SDK hands its fix to the app's listener
        AMapLocation fix = fix(0, "北京市东城区东直门南大街");
        ((AMapLocationListener) app.repository.getValue()).onLocationChanged(fix);
        // The wait compares with ==, so it succeeds only when the stored fix is the same object
        // that was handed in.
        await(() -> CameraLauncher.lastLocation == fix);
    }

    @Test
    public void onlyFixesWithoutErrorAndWithAnAddressAreKept() throws Exception {
        // lastLocation is static, so a fix stored by an earlier test is cleared first.
        CameraLauncher.lastLocation = null;
        // A null fix, a fix with error code 12 and a fix with an empty address must each be
        // dropped.
        LocationReceiver.INSTANCE.onLocationChanged(null);
        LocationReceiver.INSTANCE.onLocationChanged(fix(12, "北京市东城区"));
        LocationReceiver.INSTANCE.onLocationChanged(fix(0, ""));
        Thread.sleep(300);
        assertNull(CameraLauncher.lastLocation);
        AMapLocation good = fix(0, "北京市西城区");
        LocationReceiver.INSTANCE.onLocationChanged(good);
        await(() -> CameraLauncher.lastLocation != null);
        assertSame(good, CameraLauncher.lastLocation);
    }

    @Test
    public void missingFixAsksForFineAndCoarseThenBackgroundLocation() throws Exception {
        app.initAppServices();
        await(this::locationStarted);
        AppUtils.requestLocation();
        shadowOf(Looper.getMainLooper()).idle();
        Activity asking = startedActivity();
        ShadowActivity.PermissionsRequest first = shadowOf(asking).getLastRequestedPermission();
        assertEquals(Arrays.asList(FINE, COARSE), Arrays.asList(first.requestedPermissions));
        // The permissions are granted and the result is delivered with two 0 codes,
        // PERMISSION_GRANTED. That lets the app go on to its second request, for background
        // location.
        shadowOf(app).grantPermissions(FINE, COARSE);
        asking.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        asking = startedActivity();
        assertEquals(BACKGROUND, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void crashHandlerWritesTheCrashLog() throws Exception {
        app.initAppServices();
        // Calling the default handler directly acts as an uncaught exception reaching the handler
        // that initAppServices installed.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom-j20"));
        File dir = new File(app.getExternalFilesDir(null), "crash");
        if (!dir.isDirectory()) {
            dir = new File(app.getFilesDir(), "crash");
        }
        File[] logs = dir.listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("boom-j20"));
        assertTrue(ShadowLog.getLogsForTag("crash-->").get(0).msg.contains("boom-j20"));
    }

    private Activity startedActivity() throws ClassNotFoundException {
        // Builds the next activity the app started through its lifecycle from the same intent, so
        // its permission request can be read. It throws NullPointerException if nothing was
        // started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private boolean locationStarted() {
        try {
            return app.getAmapLocationClient().isStarted();
        } catch (Exception e) { // the SDK refuses use until start-up has given it consent
            return false;
        }
    }

    private static String lastLocationLog() {
        // Newest line under the tag; it throws if nothing has been logged yet.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("location-->");
        return logs.get(logs.size() - 1).msg;
    }

    private static AMapLocation fix(int errorCode, String address) {
        // Only the error code and the address are set, the two fields the receiver filters on.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(errorCode);
        fix.setAddress(address);
        return fix;
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each round, and fails with "timed
     * out" once the deadline passes. An interrupted sleep becomes an AssertionError.
     */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
