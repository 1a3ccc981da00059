/*
 * Describes one parameter of the user with identity, display and baseline fields, all boxed or
 * references so each can be null; the accessors only read and write the fields. Its baseline
 * fields use the Baseline spelling, so code that copies values to or from ParameterAgendaDto must
 * map maxBaselineValue to maxBaseLineValue by hand.
 */
package com.mitalix.model;

/**
 * A parameter (test, vital or vaccine) of the user's conditions; also handed to the track and
 * report screens as JSON. A null userParameterId is taken from id.
 */
public class ParameterDto {

    private Long id;
    private String name;
    private String measurementUnit;
    /**
     * When this is null, id is used instead: for id 42 and userParameterId null, the value used is
     * 42.
     */
    private Long userParameterId;
    private Double maxBaselineValue;
    private String maxBaselineDisplayName;
    /**
     * Boxed Boolean, so it has three states: true, false, and null when the field was not set.
     * Testing it directly in an if unboxes it and throws on null.
     */
    private Boolean showAlbuminLevelValue;
    private String informationLink;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMeasurementUnit() {
        return measurementUnit;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public Long getUserParameterId() {
        return userParameterId;
    }

    public void setUserParameterId(Long userParameterId) {
        this.userParameterId = userParameterId;
    }

    public Double getMaxBaselineValue() {
        return maxBaselineValue;
    }

    public void setMaxBaselineValue(Double maxBaselineValue) {
        this.maxBaselineValue = maxBaselineValue;
    }

    public String getMaxBaselineDisplayName() {
        return maxBaselineDisplayName;
    }

    public void setMaxBaselineDisplayName(String maxBaselineDisplayName) {
        this.maxBaselineDisplayName = maxBaselineDisplayName;
    }

    public Boolean getShowAlbuminLevelValue() {
        return showAlbuminLevelValue;
    }

    public void setShowAlbuminLevelValue(Boolean showAlbuminLevelValue) {
        this.showAlbuminLevelValue = showAlbuminLevelValue;
    }

    public String getInformationLink() {
        return informationLink;
    }

    public void setInformationLink(String informationLink) {
        this.informationLink = informationLink;
    }
}
