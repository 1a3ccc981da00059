/*
 * Holds just the text one row shows; it is null until set.
 */
package com.mitalix.model;

/**
 * A row of MonthlySpinnerAdapter.
 */
public class MonthlyDays {

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
