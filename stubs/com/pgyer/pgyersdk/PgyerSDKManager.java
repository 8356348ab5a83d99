package com.pgyer.pgyersdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pgyer.pgyersdk.callback.CheckoutCallBack;
import com.pgyer.pgyersdk.model.CheckSoftModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Pgyer's PgyerSDKManager: checkVersionUpdate asks the update service (the app's
 * server, string resource server_url, path /api/update) for the newest build above the installed
 * versionName, off the main thread, and answers the callback on the main thread.
 */
public final class PgyerSDKManager {
    private PgyerSDKManager() {
    }

    /**
     * Unlike the Pgyer SDK, which asks Pgyer's own service about builds of the app it was set up
     * for, this stub asks the app's server for the newest build above the installed versionName,
     * at the string resource server_url plus /api/update.
     */
    public static void checkVersionUpdate(Activity activity, CheckoutCallBack callBack) {
        Context app = activity.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject answer = new JSONObject(get(updateUrl(app)));
                String msg = answer.optString("msg");
                JSONObject build = answer.optJSONObject("data");
                if (answer.optInt("code", -1) != 0) {
                    main.post(() -> callBack.onFail(msg));
                } else if (build == null) {
                    main.post(() -> callBack.onNonentityVersionExist(msg));
                } else {
                    CheckSoftModel model = new CheckSoftModel();
                    model.buildVersion = build.optString("buildVersion");
                    model.buildUpdateDescription = build.optString("buildUpdateDescription");
                    model.downloadURL = build.optString("downloadURL");
                    main.post(() -> callBack.onNewVersionExist(model));
                }
            } catch (Exception e) {
                main.post(() -> callBack.onFail(String.valueOf(e)));
            }
        }, "update-check").start();
    }

    private static String updateUrl(Context app) throws PackageManager.NameNotFoundException {
        int serverId = app.getResources().getIdentifier("server_url", "string", app.getPackageName());
        String installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        return Uri.parse(app.getString(serverId) + "/api/update").buildUpon()
                .appendQueryParameter("version", installed == null ? "0" : installed).build().toString();
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
