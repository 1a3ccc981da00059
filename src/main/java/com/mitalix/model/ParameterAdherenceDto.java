/*
 * Carries one parameter's adherence state as four plain fields with getters and setters and no
 * logic. The two ids are boxed Longs that may be null, while parameterTaken is a primitive that
 * starts out false.
 */
package com.mitalix.model;

/**
 * One checkup marked taken or not taken.
 */
public class ParameterAdherenceDto {

    private String parameterName;
    private Long userParameterId;
    /**
     * Primitive, so it can never be null; an instance whose flag was never set reads as not taken.
     */
    private boolean parameterTaken;
    private Long userParameterTrackingId;

    public Long getUserParameterId() {
        return userParameterId;
    }

    public void setUserParameterId(Long userParameterId) {
        this.userParameterId = userParameterId;
    }

    public boolean isParameterTaken() {
        return parameterTaken;
    }

    public void setParameterTaken(boolean parameterTaken) {
        this.parameterTaken = parameterTaken;
    }

    public Long getUserParameterTrackingId() {
        return userParameterTrackingId;
    }

    public void setUserParameterTrackingId(Long userParameterTrackingId) {
        this.userParameterTrackingId = userParameterTrackingId;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }
}
