/*
 * Holds one macronutrient: a key name, a name for display, an amount with its unit, and the name
 * of the group it belongs under.
 */
package com.mitalix.model;

import java.io.Serializable;

/**
 * A macronutrient amount. Serializable as part of FoodDataModel. Sorted and grouped by
 * parentName.
 */
public class MacronutrientsDto implements Serializable {

    private String name;
    private String displayName;
    /**
     * Boxed, so it is null when unset, and unboxing a null throws NullPointerException.
     */
    private Double value;
    private String nutritionUnit;
    /**
     * String.compareTo on a null parentName throws NullPointerException, so a sort on this field
     * hits that for any entry without a group.
     */
    private String parentName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public String getNutritionUnit() {
        return nutritionUnit;
    }

    public void setNutritionUnit(String nutritionUnit) {
        this.nutritionUnit = nutritionUnit;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
