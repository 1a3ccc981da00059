/*
 * Pairs a nutrient name with its total as a boxed Double, which stays null when unset, so readers
 * must check it before unboxing.
 */
package com.mitalix.model;

/**
 * A macronutrient total of a stored meal (MealNutritionDetailsDTO.macroNutrients).
 */
public class SavedMacroNutrientsDTO {

    private String name;
    private Double value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
