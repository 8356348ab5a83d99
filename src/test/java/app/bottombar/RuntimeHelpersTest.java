/*
 * Robolectric tests for runtime helpers. One test checks the async flag of created handlers, the
 * draining of a task queue and a wrapped task. The other drives BottomAppBar listeners and reads
 * the bar's private state through BottomAppBarMembers.
 */
package app.bottombar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmeno.yfgd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.handler.HandlerUtils;
import app.task.WrappedTask;
import app.tasks.ArrayQueue;
import app.tasks.TaskDispatcher;
import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

/** Handler creation, the task queue, wrapped tasks and the BottomAppBar listeners. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeHelpersTest {

    @Test
    public void handlersTasksAndQueue() {
        // createHandler's second argument decides whether messages sent through that handler are
        // marked asynchronous: true gives async messages, false gives plain ones.
        Message async = Message.obtain(HandlerUtils.createHandler(Looper.getMainLooper(), true), () -> { });
        async.sendToTarget();
        assertTrue(async.isAsynchronous());
        Message plain = Message.obtain(HandlerUtils.createHandler(Looper.getMainLooper(), false), () -> { });
        plain.sendToTarget();
        assertFalse(plain.isAsynchronous());

        List<String> ran = new ArrayList<>();
        TaskDispatcher dispatcher = new TaskDispatcher() {
            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
            }
        };
        // With no queue set, runNext reports that nothing ran.
        assertFalse(dispatcher.runNext());
        dispatcher.setQueue(new ArrayQueue<>());
        // Twenty tasks are queued in order. Draining must run all of them, first to last, so the
        // twentieth entry is t19.
        for (int i = 0; i < 20; i++) {
            String name = "t" + i;
            dispatcher.getQueue().addLast(() -> ran.add(name));
        }
        // runNext returns true for each task it runs and false once the queue is empty.
        while (dispatcher.runNext()) { }
        assertEquals(20, ran.size());
        assertEquals("t19", ran.get(19));

        // getSize returns -1 here, and by then the block has run, adding entry 20 after the twenty
        // queued tasks.
        WrappedTask task = new WrappedTask(() -> {
            ran.add("size");
            return Unit.INSTANCE;
        }, "tag", false, "download", true);
        assertEquals(-1L, task.getSize());
        assertEquals("size", ran.get(20));
    }

    @Test
    public void barListenersUsePrivateMembers() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        BottomAppBar bar = new BottomAppBar(context);
        ActionMenuView menuView = new ActionMenuView(context);
        // A pending menu id is placed in the bar's private field. The animation end listener
        // inflates it, which leaves four menu items and resets the pending id to 0.
        BottomAppBarMembers.setPendingMenuResId(bar, R.menu.bottom_nav_menu);
        new BottomAppBarAnimEndListener(bar, menuView, BottomAppBar.FAB_ALIGNMENT_MODE_CENTER, true).onAnimationEnd(null);
        assertEquals(0, BottomAppBarMembers.getPendingMenuResId(bar));
        assertEquals(4, bar.getMenu().size());

        // The FAB starts hidden. onHidden moves it to the end-alignment offset the bar computes
        // and makes it visible again.
        FloatingActionButton fab = new FloatingActionButton(context);
        fab.setVisibility(View.GONE);
        new FabTranslationListener(bar, BottomAppBar.FAB_ALIGNMENT_MODE_END).onHidden(fab);
        assertEquals(BottomAppBarMembers.getFabTranslationX(bar, BottomAppBar.FAB_ALIGNMENT_MODE_END), fab.getTranslationX(), 0f);
        assertTrue(fab.getTranslationX() != 0f);
        assertEquals(View.VISIBLE, fab.getVisibility());
    }
}
