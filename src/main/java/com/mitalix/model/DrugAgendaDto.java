/*
 * Plain bean for one row of the dose agenda: when the dose is due, how much, the drug's names,
 * whether it was taken, and the ids used to report a change back.
 */
package com.mitalix.model;

/**
 * One scheduled dose in the day's agenda. dosageTiming is "HH:mm", or Constants.ASNEEDED for
 * as-needed medicines, whose userDrugDosageId may be null.
 */
public class DrugAgendaDto {

    /**
     * Compare with Constants.ASNEEDED before treating the value as a clock time, since that value
     * is not "HH:mm".
     */
    private String dosageTiming;
    private String dosage;
    private String displayName;
    private String drugName;
    /**
     * A primitive, so it reads false until set.
     */
    private boolean taken;
    /**
     * Boxed because as-needed rows may carry no dosage id; DrugDosageAdherenceDTO sends such a
     * dose with 0 instead of null.
     */
    private Long userDrugDosageId;
    /**
     * Kept beside the dosage id so a dose without its own id can still be tied to its drug.
     */
    private Long userDrugId;

    public String getDosageTiming() {
        return dosageTiming;
    }

    public void setDosageTiming(String dosageTiming) {
        this.dosageTiming = dosageTiming;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public boolean isTaken() {
        return taken;
    }

    public void setTaken(boolean taken) {
        this.taken = taken;
    }

    public Long getUserDrugDosageId() {
        return userDrugDosageId;
    }

    public void setUserDrugDosageId(Long userDrugDosageId) {
        this.userDrugDosageId = userDrugDosageId;
    }

    public Long getUserDrugId() {
        return userDrugId;
    }

    public void setUserDrugId(Long userDrugId) {
        this.userDrugId = userDrugId;
    }
}
