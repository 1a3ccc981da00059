/*
 * Holds one dated reading with up to two values, a unit and a display label for each value, as
 * plain fields; nothing here pairs or validates them. The date arrives as a String and is not
 * parsed here.
 */
package com.mitalix.model;

/**
 * One recorded value in a report. Blood pressure fills both values; others only the max.
 */
public class TrackConfigurationDto {

    private String recordedDate;
    private Double maxBaselineValue;
    /**
     * Absent for a single-value reading: with max 72.5 and min null, only the max is present, and
     * unboxing the min throws NullPointerException.
     */
    private Double minBaselineValue;
    private String measurementUnit;
    private String maxBaselineDisplayName;
    /**
     * Goes with minBaselineValue, but nothing here prevents a label without a value or a value
     * without a label.
     */
    private String minBaselineDisplayName;

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public Double getMaxBaselineValue() {
        return maxBaselineValue;
    }

    public void setMaxBaselineValue(Double maxBaselineValue) {
        this.maxBaselineValue = maxBaselineValue;
    }

    public Double getMinBaselineValue() {
        return minBaselineValue;
    }

    public void setMinBaselineValue(Double minBaselineValue) {
        this.minBaselineValue = minBaselineValue;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public String getMaxBaselineDisplayName() {
        return maxBaselineDisplayName;
    }

    public void setMaxBaselineDisplayName(String maxBaselineDisplayName) {
        this.maxBaselineDisplayName = maxBaselineDisplayName;
    }

    public String getMinBaselineDisplayName() {
        return minBaselineDisplayName;
    }

    public void setMinBaselineDisplayName(String minBaselineDisplayName) {
        this.minBaselineDisplayName = minBaselineDisplayName;
    }
}
