/*
 * Holds a meal's calorie figure alongside its macronutrient and micronutrient lists, as plain
 * fields with getters and setters.
 */
package com.mitalix.model;

import java.util.List;

public class MealCartResponse {
    /**
     * Calories is a Double wrapper, so an unset value is null and unboxing it into a double would
     * throw a NullPointerException.
     */
    private Double calories;
    private List<MacronutrientsDto> macroNutrients;
    private List<MicronutrientsDto> microNutrients;

    public Double getCalories() {
        return calories;
    }

    public void setCalories(Double calories) {
        this.calories = calories;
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
