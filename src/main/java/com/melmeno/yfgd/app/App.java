package com.melmeno.yfgd.app;

import android.app.Application;
import android.os.Environment;

import androidx.emoji2.text.k_2;

import com.amap.api.location.AMapLocationClient;
import com.blankj.utilcode.util.c_2;
import com.blankj.utilcode.util.j_2;
import com.blankj.utilcode.util.n;

import e5.a_2;

import executor.AppExecutors;

import java.io.File;

import lambda.LambdaBase;

import lazy.LazyHolder;

import process.Refreshable;

import app.startup.PermissionCallbacks;
import app.startup.StartupTask;

import theme.ThemeColors;

import v.d;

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
        final class LocationClientFactory extends LambdaBase implements a_2 {
            @Override
            public Object b() {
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
             * The unchecked cast lets a checked exception from the constructor leave b()
             * unwrapped. The original throwable reaches the caller, and the return type only
             * satisfies the compiler.
             */
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
        amapLocationClient = d.b0(new LocationClientFactory());
        repository = d.b0(RepositoryFactory.INSTANCE);
    }
    public final LazyHolder
            amapLocationClient;
    public final LazyHolder
            repository;

    public final AMapLocationClient getAmapLocationClient() {
        return (AMapLocationClient) amapLocationClient.getValue();
    }

    /**
     * Called from onCreate only when the "privacy" flag is true. Three startup jobs go to the
     * background executor; the crash handler and accent colour are set on the calling thread.
     */
    public final void initAppServices() {
        AppExecutors.background().execute(new StartupTask(this, 0));
        AppExecutors.background().execute(new k_2(this, 1));
        AppExecutors.background().execute(new StartupTask(this, 1));
        PermissionCallbacks crashListener = PermissionCallbacks.INSTANCE;
        String crashDir = "";
        // Without a given directory, crash logs go to "<files dir>/crash/".
        if (n.h("")) {
            StringBuilder builder;
            File externalFilesDir;
            // External storage is used only when it is "mounted" and the app directory exists.
            // Otherwise internal files are used, e.g. "<files dir>/crash/".
            if ("mounted".equals(Environment.getExternalStorageState()) && j_2.a().getExternalFilesDir(null) != null) {
                builder = new StringBuilder();
                externalFilesDir = j_2.a().getExternalFilesDir(null);
            } else {
                builder = new StringBuilder();
                externalFilesDir = j_2.a().getFilesDir();
            }
            StringBuilder withDir = builder.append(externalFilesDir);
            String separator = c_2.a;
            crashDir = android.support.v4.media.b_2.m(withDir, separator, "crash", separator);
        } else {
            String separator = c_2.a;
            // A given directory gets a trailing separator only if it lacks one.
            if (!"".endsWith(separator)) {
                crashDir = android.support.v4.media.b_2.k("", separator);
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(new com.blankj.utilcode.util.b_2(crashListener, crashDir));
        ThemeColors.accentColor = getColor(com.melmeno.yfgd.R.color.colorAccent);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all setup below, including instance assignment.
        if (j_2.a().getPackageName().equals(Refreshable.currentProcessName())) {
            App.instance = this;
            // Reading the instance initializes the web view pool.
            WebViewPool pool = WebViewPool.INSTANCE;
            AppExecutors.mainThread().post(WarmupTask.INSTANCE);
            // Without stored consent, services wait. MainActivity checks the same "privacy" key.
            if (d.L("privacy", false)) {
                this.initAppServices();
            }
        }
    }
}
