/*
 * Four string fields describing the handset and app build, each with a plain getter and setter and
 * no checks.
 */
package com.mitalix.model;

/**
 * Device details sent as userDeviceInfo with sign-in and sign-up. Filled only by
 * AppUtils.getDeviceInfoDto.
 */
public class DeviceInfo {

    private String deviceModel;
    private String manufacturer;
    private String osVersion;
    /**
     * Kept as a string, so any version label passes through unchanged.
     */
    private String appVersion;

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
