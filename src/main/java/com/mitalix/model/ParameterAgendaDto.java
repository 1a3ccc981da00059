/*
 * Holds one agenda row for a test or vital as plain mutable fields with pass-through accessors. It
 * shares the name, the taken flag and the two ids with ParameterAdherenceDto, and adds the unit
 * and one baseline value with its label. No method derives or checks anything, so keeping the
 * fields consistent rests on whoever fills them.
 */
package com.mitalix.model;

/**
 * A test or vital in the day's agenda. Note "BaseLine" here against "Baseline" in ParameterDto.
 */
public class ParameterAgendaDto {

    private String parameterName;
    /**
     * Defaults to false on construction; unlike the boxed ids, it cannot signal an absent value.
     */
    private boolean parameterTaken;
    private Long userParameterId;
    private Long userParameterTrackingId;
    private String measurementUnit;
    /**
     * Boxed Double: it is null when no value was set, and unboxing it in arithmetic or a
     * comparison then throws NullPointerException.
     */
    private Double maxBaseLineValue;
    private String maxBaseLineDisplayName;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public boolean isParameterTaken() {
        return parameterTaken;
    }

    public void setParameterTaken(boolean parameterTaken) {
        this.parameterTaken = parameterTaken;
    }

    public Long getUserParameterId() {
        return userParameterId;
    }

    public void setUserParameterId(Long userParameterId) {
        this.userParameterId = userParameterId;
    }

    public Long getUserParameterTrackingId() {
        return userParameterTrackingId;
    }

    public void setUserParameterTrackingId(Long userParameterTrackingId) {
        this.userParameterTrackingId = userParameterTrackingId;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public Double getMaxBaseLineValue() {
        return maxBaseLineValue;
    }

    public void setMaxBaseLineValue(Double maxBaseLineValue) {
        this.maxBaseLineValue = maxBaseLineValue;
    }

    public String getMaxBaseLineDisplayName() {
        return maxBaseLineDisplayName;
    }

    public void setMaxBaseLineDisplayName(String maxBaseLineDisplayName) {
        this.maxBaseLineDisplayName = maxBaseLineDisplayName;
    }
}
