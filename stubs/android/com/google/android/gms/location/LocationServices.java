// Stand-in for fused location (play-services-location): reads the last known location from Android's LocationManager.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new SettingsClient(activity);
    }
}
