/*
 * Pairs a Google login payload with device information; both fields are package-private, so code
 * in this package can also reach them without the accessors.
 */
package com.mitalix.model;

public class GoogleLoginV2Request {
    GoogleLoginRequest user;
    DeviceInfo userDeviceInfo;

    public GoogleLoginRequest getUser() {
        return user;
    }

    public void setUser(GoogleLoginRequest user) {
        this.user = user;
    }

    public DeviceInfo getUserDeviceInfo() {
        return userDeviceInfo;
    }

    public void setUserDeviceInfo(DeviceInfo userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }
}
