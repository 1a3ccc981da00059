/*
 * Wraps the dose changes in an object with one list field, so the body is an object, not a bare
 * array.
 */
package com.mitalix.model;

import java.util.List;

/**
 * Body of user/{id}/drug-intake-by-details: the pending dose changes.
 */
public class DrugDosageAdherence {

    /**
     * Each entry is one dose change; the setter stores the given list without copying it.
     */
    private List<DrugDosageAdherenceDTO> drugDosageAdherenceDTO;

    public List<DrugDosageAdherenceDTO> getDrugDosageAdherenceDTO() {
        return drugDosageAdherenceDTO;
    }

    public void setDrugDosageAdherenceDTO(List<DrugDosageAdherenceDTO> drugDosageAdherenceDTO) {
        this.drugDosageAdherenceDTO = drugDosageAdherenceDTO;
    }
}
