/*
 * Same shape as SavedMacroNutrientsDTO: a name and a boxed Double total that is null until set,
 * with no unit field of its own.
 */
package com.mitalix.model;

/**
 * A micronutrient total of a stored meal (MealNutritionDetailsDTO.microNutrients).
 */
public class SavedMicroNutrientsDTO {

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
