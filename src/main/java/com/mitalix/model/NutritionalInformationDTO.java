/*
 * Holds the nutrient figures for a food: calories, the portion value they are given for, a list of
 * type strings, and the macro- and micronutrient lists.
 */
package com.mitalix.model;

import java.util.List;

/**
 * Reply of fatsecret/nutrition-details: the amounts for portionValue units of the food.
 */
public class NutritionalInformationDTO {

    /**
     * Boxed like portionValue; either may be null, and unboxing a null throws
     * NullPointerException.
     */
    private Double calories;
    private Double portionValue;
    /**
     * Unlike the single type string in FoodDataModel and NutritionalInfromationRequest, this is a
     * list of strings.
     */
    private List<String> type;
    private List<MacronutrientsDto> macroNutrients;
    private List<MicronutrientsDto> microNutrients;

    public Double getCalories() {
        return calories;
    }

    public void setCalories(Double calories) {
        this.calories = calories;
    }

    public Double getPortionValue() {
        return portionValue;
    }

    public void setPortionValue(Double portionValue) {
        this.portionValue = portionValue;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public List<MacronutrientsDto> getMacroNutrients() {
        return macroNutrients;
    }

    public void setMacroNutrients(List<MacronutrientsDto> macroNutrients) {
        this.macroNutrients = macroNutrients;
    }

    public List<MicronutrientsDto> getMicroNutrients() {
        return microNutrients;
    }

    public void setMicroNutrients(List<MicronutrientsDto> microNutrients) {
        this.microNutrients = microNutrients;
    }
}
