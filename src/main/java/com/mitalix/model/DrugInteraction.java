package com.mitalix.model;

import java.util.ArrayList;

/**
 * One interaction found between two of the drugs sent to drug/cernerinteractions.
 */
public class DrugInteraction {

    private String drug1;
    private String drug2;
    private String severity;
    private String description;

    public String getDrug1() {
        return drug1;
    }

    public void setDrug1(String drug1) {
        this.drug1 = drug1;
    }

    public String getDrug2() {
        return drug2;
    }

    public void setDrug2(String drug2) {
        this.drug2 = drug2;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reply of drug/cernerinteractions: a top-level JSON array, empty when none is found.
     */
    public static class DrugInteractionList extends ArrayList<DrugInteraction> {
    }
}
