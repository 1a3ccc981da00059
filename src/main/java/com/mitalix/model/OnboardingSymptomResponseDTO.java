/*
 * Holds one symptom offered during onboarding: an id, a name, a measurement type, the labels the
 * user can choose from, and the label picked. The picked label is stored as text, not as a
 * position, so finding it again in measurementValues takes an equals match.
 */
package com.mitalix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A symptom offered during onboarding. measurementValues holds the five severity labels, None
 * first. selectedMeasurementValues is screen state, cached with the list.
 */
public class OnboardingSymptomResponseDTO {

    /**
     * Boxed Long, so compare two ids with equals: == compares objects and is only reliable inside
     * Long's cached range, where 5 matches 5 but 500 may not match 500.
     */
    private Long parameterId;
    private String parameterName;
    private String measurementType;
    private List<String> measurementValues;
    /**
     * Null until something is picked, which is not the same as holding the first label.
     */
    private String selectedMeasurementValues;

    public Long getParameterId() {
        return parameterId;
    }

    public void setParameterId(Long parameterId) {
        this.parameterId = parameterId;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getMeasurementType() {
        return measurementType;
    }

    public void setMeasurementType(String measurementType) {
        this.measurementType = measurementType;
    }

    public List<String> getMeasurementValues() {
        return measurementValues;
    }

    public void setMeasurementValues(List<String> measurementValues) {
        this.measurementValues = measurementValues;
    }

    public String getSelectedMeasurementValues() {
        return selectedMeasurementValues;
    }

    public void setSelectedMeasurementValues(String selectedMeasurementValues) {
        this.selectedMeasurementValues = selectedMeasurementValues;
    }

    /**
     * Reply of useronboarding/condition/{id}/symptoms: a top-level JSON array.
     */
    public static class OnboardingSymptomList extends ArrayList<OnboardingSymptomResponseDTO> {
    }
}
