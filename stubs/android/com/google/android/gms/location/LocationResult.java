// Stand-in for fused location (play-services-location): reads the last known location from Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public class LocationResult {
    private final Location lastLocation;

    LocationResult(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
