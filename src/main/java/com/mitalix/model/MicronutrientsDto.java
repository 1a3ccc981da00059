/*
 * Holds one micronutrient: a key name, a display name, an amount and its unit. It has the same
 * fields as MacronutrientsDto except parentName, so these amounts carry no group.
 */
package com.mitalix.model;

import java.io.Serializable;

/**
 * A micronutrient amount. Serializable as part of FoodDataModel.
 */
public class MicronutrientsDto implements Serializable {

    private String name;
    private String displayName;
    /**
     * Boxed, so it is null when unset, and unboxing that null throws NullPointerException.
     */
    private Double value;
    private String nutritionUnit;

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
}
