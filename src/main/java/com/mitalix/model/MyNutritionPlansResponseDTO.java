/*
 * Groups nutrition plan entries in a map from a string key to that key's list of plans.
 */
package com.mitalix.model;

import java.util.List;
import java.util.Map;

public class MyNutritionPlansResponseDTO {
    private Map<String, List<MyNutritionPlanData>> data;

    public Map<String, List<MyNutritionPlanData>> getData() {
        return data;
    }

    public void setData(Map<String, List<MyNutritionPlanData>> data) {
        this.data = data;
    }
}
