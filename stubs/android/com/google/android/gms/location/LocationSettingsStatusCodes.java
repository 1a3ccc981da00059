// Stand-in for fused location (play-services-location): reads the last known location from Android's LocationManager.
package com.google.android.gms.location;

import com.google.android.gms.common.api.CommonStatusCodes;

public final class LocationSettingsStatusCodes extends CommonStatusCodes {
    private LocationSettingsStatusCodes() {
    }
}
