/*
 * Holds the district and state looked up for a postal code, as two strings that are null until
 * set.
 */
package com.mitalix.model;

/**
 * Reply of pincode/{pin}.
 */
public class LocationDetailsDto {

    private String district;
    private String state;

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
