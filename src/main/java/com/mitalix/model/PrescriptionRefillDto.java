package com.mitalix.model;

/**
 * The refill reminder of a user drug.
 */
public class PrescriptionRefillDto {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
