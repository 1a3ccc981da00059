// Stand-in for fused location (play-services-location): reads the last known location from Android's LocationManager.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval;
    private long fastestInterval;
    private int priority;

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public LocationRequest setFastestInterval(long fastestInterval) {
        this.fastestInterval = fastestInterval;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
