package com.mitalix.model;

/**
 * A symptom choice for the analytics event (never sent to the server).
 */
public class SymptomCleverTap {

    private String name;
    private String severityLevel;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSeverityLevel() {
        return severityLevel;
    }

    public void setSeverityLevel(String severityLevel) {
        this.severityLevel = severityLevel;
    }
}
