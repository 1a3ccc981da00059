/*
 * Holds the list of picked drugs as the request body; the setter keeps the caller's list itself,
 * so later changes to it show through.
 */
package com.mitalix.model;

import java.util.List;

/**
 * Body of drug/cernerinteractions: the picked drugs.
 */
public class DrugInteractionDto {

    private List<DrugInteractionsInputDto> drugInteractionsInput;

    public List<DrugInteractionsInputDto> getDrugInteractionsInput() {
        return drugInteractionsInput;
    }

    public void setDrugInteractionsInput(List<DrugInteractionsInputDto> drugInteractionsInput) {
        this.drugInteractionsInput = drugInteractionsInput;
    }
}
