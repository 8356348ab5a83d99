/*
 * A single shared AMap listener that passes usable location fixes on for further work. Each
 * qualifying fix is wrapped in an AppRunnable and handed to the app-wide executor.
 */
package app.startup;

import ui.AppRunnable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import executor.AppExecutors;
import kotlin.jvm.internal.Intrinsics;

public final class LocationReceiver implements AMapLocationListener {
    public static final LocationReceiver INSTANCE = new LocationReceiver();

    @Override
    public final void onLocationChanged(AMapLocation location) {
        // Only successful fixes with a non-empty address reach the shared executor. Any other
        // update is dropped.
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            String address = location.getAddress();
            // Kotlin's check throws a NullPointerException if the SDK reports a null address, so
            // such a fix fails here instead of being skipped.
            Intrinsics.checkNotNullExpressionValue(address, "p0.address");
            if (address.length() > 0) {
                AppExecutors.executorDelegate.getValue().execute(new AppRunnable(location, 2));
            }
        }
    }
}
