package app.web2;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class B2DiagTest {
    @Test
    public void t() throws Exception {
        JsBridgeTest h = new JsBridgeTest();
        h.setUp();
        JsBridge b = JsBridgeTest.homeBridge(h.activity);
        System.out.println("DIAG now=" + System.currentTimeMillis() + " up=" + SystemClock.uptimeMillis() + " last=" + b.lastCallTime);
        b.call("{\"action\":\"h5refresh\"}");
        System.out.println("DIAG after call last=" + b.lastCallTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(901));
        System.out.println("DIAG after idle now=" + System.currentTimeMillis() + " up=" + SystemClock.uptimeMillis());
        b.call("{\"action\":\"h5refresh\"}");
        System.out.println("DIAG after call2 last=" + b.lastCallTime);
    }
}
