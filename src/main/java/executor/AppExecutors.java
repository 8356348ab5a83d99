/*
 * Both helpers are static and create their object on first use; the INSTANCE singleton carries no
 * state of its own.
 */
package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The app's thread helper: one shared background executor for loads and posts, and a handler on
 * the main looper for results and UI work.
 */
public final class AppExecutors {
    public static final AppExecutors INSTANCE = new AppExecutors();
    /**
     * Kotlin's lazy is synchronized by default, so exactly one cached pool is built, on the first
     * executor() call. The pool reuses idle threads and starts new ones when all are busy.
     */
    public static final Lazy<ExecutorService> executorDelegate = LazyKt.lazy(Executors::newCachedThreadPool);
    private static Handler mainHandler;

    private AppExecutors() {
    }

    public static ExecutorService executor() {
        return executorDelegate.getValue();
    }

    /**
     * Synchronized so that two first calls from different threads still share one handler.
     */
    public static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
