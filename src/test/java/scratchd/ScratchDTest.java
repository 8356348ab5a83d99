package scratchd;

import static org.robolectric.Shadows.shadowOf;
import android.os.Environment;
import android.os.Looper;
import com.melmeno.yfgd.app.App;
import com.melmeno.yfgd.home.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScratchDTest {
    @Test
    public void t() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; App app = (App) RuntimeEnvironment.getApplication();
        System.out.println("DBG before " + Thread.getDefaultUncaughtExceptionHandler());
        app.initAppServices();
        System.out.println("DBG after " + Thread.getDefaultUncaughtExceptionHandler() + " " + Environment.getExternalStorageState() + " " + app.getExternalFilesDir(null) + " " + app.getFilesDir());
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom-j20"));
        Thread.sleep(500);
        System.out.println("DBG ext " + java.util.Arrays.toString(new File(app.getExternalFilesDir(null), "crash").list()));
        System.out.println("DBG int " + java.util.Arrays.toString(new File(app.getFilesDir(), "crash").list()));
        for (int i = 0; i < 50 && !app.getAmapLocationClient().isStarted(); i++) {Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle();}
        System.out.println("DBG started " + app.getAmapLocationClient().isStarted());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        screen.pause().stop(); for (int i = 0; i < 50 && app.getAmapLocationClient().isStarted(); i++) {Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle();} System.out.println("DBG stopped " + app.getAmapLocationClient().isStarted());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        screen.start().resume(); shadowOf(Looper.getMainLooper()).idle(); System.out.println("DBG started after resume " + app.getAmapLocationClient().isStarted());
    }
}
