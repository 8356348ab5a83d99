package dbg;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import com.blankj.utilcode.util.PermissionUtils;
import com.melmeno.yfgd.home.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void t() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG perms=" + PermissionUtils.getPermissions());
        PermissionUtils.permission("CAMERA").callback((all, g, df, d) -> System.out.println("DBG cb " + all + g + df + d)).request();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG started=" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() + " " + shadowOf(a).getNextStartedActivity());
        Thread t = new Thread(() -> PermissionUtils.permission("CAMERA").callback((all, g, df, d) -> System.out.println("DBG cb2 " + all + g + df + d)).request());
        t.start(); t.join();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DBG started2=" + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
