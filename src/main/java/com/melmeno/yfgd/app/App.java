package com.melmeno.yfgd.app;

import android.app.Application;
import android.os.Environment;

import ui.AppRunnable;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import kotlin.jvm.functions.Function0;

import executor.AppExecutors;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Lambda;

import app.startup.PermissionCallbacks;
import app.startup.StartupTask;

import theme.ThemeColors;

import app.web2.WebViewPool;

import app.webview.WarmupTask;

/**
 * Application entry point. Service setup runs only in the process whose name equals the package
 * name, and only once privacy consent is stored.
 */
public final class App extends Application {
    public static App instance;

    public App() {
        // The location client constructor declares checked exceptions; they are rethrown unchecked.
        final class LocationClientFactory extends Lambda<Object> implements Function0<Object> {
            @Override
            public Object invoke() {
                try {
                    return new AMapLocationClient(App.this);
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }

            public LocationClientFactory() {
                super(0);
            }

            /**
             * The unchecked cast lets a checked exception from the constructor leave invoke()
             * unwrapped. The original throwable reaches the caller, and the return type only
             * satisfies the compiler.
             */
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        amapLocationClient = LazyKt.lazy(new LocationClientFactory());
        repository = LazyKt.lazy(RepositoryFactory.INSTANCE);
    }
    public final Lazy<Object>
            amapLocationClient;
    public final Lazy<Object>
            repository;

    public final AMapLocationClient getAmapLocationClient() {
        return (AMapLocationClient) amapLocationClient.getValue();
    }

    /**
     * Called from onCreate only when the "privacy" flag is true. Three startup jobs go to the
     * background executor; the crash handler and accent colour are set on the calling thread.
     */
    public final void initAppServices() {
        AppExecutors.executor().execute(new StartupTask(this, 0));
        AppExecutors.executor().execute(new AppRunnable(this, 1));
        AppExecutors.executor().execute(new StartupTask(this, 1));
        PermissionCallbacks crashListener = PermissionCallbacks.INSTANCE;
        String crashDir = "";
        // Without a given directory, crash logs go to "<files dir>/crash/".
        if (StringUtils.isSpace("")) {
            StringBuilder builder;
            File externalFilesDir;
            // External storage is used only when it is mounted and the app directory exists.
            // Otherwise internal files are used, e.g. "<files dir>/crash/".
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Utils.getApp().getExternalFilesDir(null) != null) {
                builder = new StringBuilder();
                externalFilesDir = Utils.getApp().getExternalFilesDir(null);
            } else {
                builder = new StringBuilder();
                externalFilesDir = Utils.getApp().getFilesDir();
            }
            StringBuilder withDir = builder.append(externalFilesDir);
            String separator = File.separator;
            crashDir = withDir + separator + "crash" + separator;
        } else {
            String separator = File.separator;
            // A given directory gets a trailing separator only if it lacks one.
            if (!"".endsWith(separator)) {
                crashDir = "" + separator;
            }
        }
        CrashUtils.init(crashDir, crashListener);
        ThemeColors.accentColor = getColor(com.melmeno.yfgd.R.color.colorAccent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // utilcode's own start-up provider is not merged into the manifest: it is initialized here.
        Utils.init(this);
        // Other processes of the app skip all setup below, including instance assignment.
        if (Utils.getApp().getPackageName().equals(ProcessUtils.getCurrentProcessName())) {
            App.instance = this;
            // Reading the instance initializes the web view pool.
            WebViewPool pool = WebViewPool.INSTANCE;
            AppExecutors.mainHandler().post(WarmupTask.WEBVIEW_WARMUP);
            // Without stored consent, services wait. MainActivity checks the same "privacy" key.
            if (SPStaticUtils.getBoolean("privacy", false)) {
                this.initAppServices();
            }
        }
    }
}
