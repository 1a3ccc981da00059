/*
 * Pairs a sign-up payload with device information; both fields are package-private, so
 * same-package code may set them without the setters.
 */
package com.mitalix.model;

public class SignUpNewRequest {

    SignUpRequest user;
    DeviceInfo userDeviceInfo;

    public SignUpRequest getUser() {
        return user;
    }

    public void setUser(SignUpRequest user) {
        this.user = user;
    }

    public DeviceInfo getUserDeviceInfo() {
        return userDeviceInfo;
    }

    public void setUserDeviceInfo(DeviceInfo userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }
}
