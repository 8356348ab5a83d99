package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Getui's PushManager: initialize() gives this install a client id (made once and
 * kept in the stand-in's own preferences) and delivers it, on the main thread, to the
 * GTIntentService subclass the app's manifest declares.
 */
public class PushManager {
    /**
     * Only getInstance and initialize exist here; Getui's PushManager also offers alias, tag and
     * push on/off calls.
     */
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * A local random id is delivered straight to the service; Getui's SDK instead registers with
     * its servers, which assign the client id.
     */
    public void initialize(Context context) {
        Context app = context.getApplicationContext();
        Class<? extends GTIntentService> serviceClass = declaredIntentService(app);
        if (serviceClass == null) {
            return;
        }
        String clientId = clientId(app);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                serviceClass.getDeclaredConstructor().newInstance().onReceiveClientId(app, clientId);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
            }
        });
    }

    private static String clientId(Context app) {
        SharedPreferences prefs = app.getSharedPreferences("push_client", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }

    private static Class<? extends GTIntentService> declaredIntentService(Context app) {
        PackageInfo info;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info.services == null) {
            return null;
        }
        for (ServiceInfo service : info.services) {
            try {
                Class<?> type = Class.forName(service.name, false, app.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(type)) {
                    return type.asSubclass(GTIntentService.class);
                }
            } catch (ClassNotFoundException e) {
                // a declared service that is not in the app: not the intent service
            }
        }
        return null;
    }
}
