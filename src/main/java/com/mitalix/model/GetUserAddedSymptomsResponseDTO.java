package com.mitalix.model;

import java.util.ArrayList;

/**
 * A symptom the user recorded for a day.
 */
public class GetUserAddedSymptomsResponseDTO {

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

    /**
     * Reply of symptoms/user/{id}?date=: a top-level JSON array.
     */
    public static class GetUserAddedSymptomsListResponseDTO extends ArrayList<GetUserAddedSymptomsResponseDTO> {
    }
}
