// Stand-in for fused location (play-services-location): reads the last known location from Android's LocationManager.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
