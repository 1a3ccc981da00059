/*
 * Describes one of the user's medicines as plain fields with pass-through accessors: catalogue and
 * display names, start date, dosage text, refill reminder, origin and link fields. The nested list
 * subclass keeps the element type at runtime, so a reader can learn it from the class alone.
 */
package com.mitalix.model;

import java.util.ArrayList;

/**
 * A medicine of the user (reply of user/{id}/drug). The start date is epoch millis.
 */
public class UserDrugDto {

    /**
     * Both ids are boxed Longs. Compare them with equals, because == on Long objects outside the
     * cached range of -128 to 127 compares references, so two ids of 500 can test unequal.
     */
    private Long id;
    private Long drugId;
    private String drugName;
    private String displayName;
    /**
     * Epoch millis held as a boxed Long. new java.util.Date(startDate) unboxes it, so a null start
     * date throws there, and 0 would read as 1 January 1970 UTC.
     */
    private Long startDate;
    /**
     * May be null like any unset reference; check it before calling getValue on it.
     */
    private PrescriptionRefillDto prescriptionRefill;
    private String dosageDisplayName;
    private String dosageForm;
    /**
     * Primitive and false unless set; its accessor is named getCustom, not isCustom.
     */
    private boolean custom;
    private String source;
    private Long combinationId;
    private String url;
    private String cerner;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDrugId() {
        return drugId;
    }

    public void setDrugId(Long drugId) {
        this.drugId = drugId;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public PrescriptionRefillDto getPrescriptionRefill() {
        return prescriptionRefill;
    }

    public void setPrescriptionRefill(PrescriptionRefillDto prescriptionRefill) {
        this.prescriptionRefill = prescriptionRefill;
    }

    public String getDosageDisplayName() {
        return dosageDisplayName;
    }

    public void setDosageDisplayName(String dosageDisplayName) {
        this.dosageDisplayName = dosageDisplayName;
    }

    public String getDosageForm() {
        return dosageForm;
    }

    public void setDosageForm(String dosageForm) {
        this.dosageForm = dosageForm;
    }

    public boolean getCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getCombinationId() {
        return combinationId;
    }

    public void setCombinationId(Long combinationId) {
        this.combinationId = combinationId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCerner() {
        return cerner;
    }

    public void setCerner(String cerner) {
        this.cerner = cerner;
    }

    /**
     * Reply of user/{id}/drug: a top-level JSON array.
     */
    public static class UserDrugDtoList extends ArrayList<UserDrugDto> {
    }
}
