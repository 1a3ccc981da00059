/*
 * Plain bean describing one dose as the user marked it: which schedule day it belongs to, when it
 * was taken, whether it was taken, and the dosage, drug and time that identify it.
 */
package com.mitalix.model;

/**
 * One dose marked taken or not taken. An as-needed dose goes with time "00:00" and a missing
 * userDrugDosageId as 0.
 */
public class DrugDosageAdherenceDTO {

    private String scheduleDate;
    /**
     * Held separately from scheduleDate, so a dose can be marked taken on a different day from the
     * one it was scheduled for.
     */
    private String drugTakenDate;
    /**
     * A primitive, so an unset value reads as not taken.
     */
    private boolean drugTaken;
    /**
     * Boxed, but callers send 0 rather than null when an as-needed dose has no id.
     */
    private Long userDrugDosageId;
    /**
     * The scheduled time; as-needed doses carry "00:00" here.
     */
    private String time;
    private Long userDrugId;

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getDrugTakenDate() {
        return drugTakenDate;
    }

    public void setDrugTakenDate(String drugTakenDate) {
        this.drugTakenDate = drugTakenDate;
    }

    public boolean isDrugTaken() {
        return drugTaken;
    }

    public void setDrugTaken(boolean drugTaken) {
        this.drugTaken = drugTaken;
    }

    public Long getUserDrugDosageId() {
        return userDrugDosageId;
    }

    public void setUserDrugDosageId(Long userDrugDosageId) {
        this.userDrugDosageId = userDrugDosageId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getUserDrugId() {
        return userDrugId;
    }

    public void setUserDrugId(Long userDrugId) {
        this.userDrugId = userDrugId;
    }
}
