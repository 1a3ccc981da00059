package com.mitalix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds medicine names as strings; the setter demands an ArrayList while the getter returns the
 * wider List type.
 */
public class MedicineList {

    private ArrayList<String> medicineList;

    public List<String> getMedicineList() {
        return medicineList;
    }

    public void setMedicineList(ArrayList<String> medicineList) {
        this.medicineList = medicineList;
    }
}
