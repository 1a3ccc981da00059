package com.mitalix.model;

/**
 * A chosen symptom in the onboarding save (TenentUserInfoRequest.symptoms). The id is the
 * symptom's parameterId.
 */
public class OnboardingSymptomsRequest {

    private Long id;
    private String recordedDate;
    private String severityLevel;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRecordedDate() {
        return recordedDate;
    }

    public void setRecordedDate(String recordedDate) {
        this.recordedDate = recordedDate;
    }

    public String getSeverityLevel() {
        return severityLevel;
    }

    public void setSeverityLevel(String severityLevel) {
        this.severityLevel = severityLevel;
    }
}
