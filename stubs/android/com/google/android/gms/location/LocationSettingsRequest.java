// Stand-in for fused location (play-services-location): reads the last known location from Android's LocationManager.
package com.google.android.gms.location;

public class LocationSettingsRequest {
    private LocationSettingsRequest() {
    }

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
