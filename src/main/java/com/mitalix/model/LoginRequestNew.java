/*
 * Bundles three parts of a login: the login payload, device information and an FcmTokenRequest
 * under user. The fields are package-private, so same-package code can set them without the
 * accessors.
 */
package com.mitalix.model;

public class LoginRequestNew {
    LoginRequest login;
    DeviceInfo userDeviceInfo;
    FcmTokenRequest user;

    public LoginRequest getLogin() {
        return login;
    }

    public void setLogin(LoginRequest login) {
        this.login = login;
    }

    public DeviceInfo getUserDeviceInfo() {
        return userDeviceInfo;
    }

    public void setUserDeviceInfo(DeviceInfo userDeviceInfo) {
        this.userDeviceInfo = userDeviceInfo;
    }

    public FcmTokenRequest getUser() {
        return user;
    }

    public void setUser(FcmTokenRequest user) {
        this.user = user;
    }
}
