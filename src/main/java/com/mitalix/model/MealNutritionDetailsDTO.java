/*
 * Holds a meal's nutrition details: a calorie figure, saved micro and macro nutrient lists, and a
 * list of food recipe nutrition entries, each reached through a getter and setter.
 */
package com.mitalix.model;

import java.util.List;

public class MealNutritionDetailsDTO {

    private Double calories;
    /**
     * These lists use the saved nutrient DTO types, unlike MealCartResponse, which holds
     * MacronutrientsDto and MicronutrientsDto, so values cannot move between the two classes
     * without converting each element.
     */
    private List<SavedMicroNutrientsDTO> microNutrients;
    private List<SavedMacroNutrientsDTO> macroNutrients;
    private List<FoodRecipeNutritionListDTO> foodRecipeNutritionList;

    public Double getCalories() {
        return calories;
    }

    public void setCalories(Double calories) {
        this.calories = calories;
    }

    public List<SavedMicroNutrientsDTO> getMicroNutrients() {
        return microNutrients;
    }

    public void setMicroNutrients(List<SavedMicroNutrientsDTO> microNutrients) {
        this.microNutrients = microNutrients;
    }

    public List<SavedMacroNutrientsDTO> getMacroNutrients() {
        return macroNutrients;
    }

    public void setMacroNutrients(List<SavedMacroNutrientsDTO> macroNutrients) {
        this.macroNutrients = macroNutrients;
    }

    public List<FoodRecipeNutritionListDTO> getFoodRecipeNutritionList() {
        return foodRecipeNutritionList;
    }

    public void setFoodRecipeNutritionList(List<FoodRecipeNutritionListDTO> foodRecipeNutritionList) {
        this.foodRecipeNutritionList = foodRecipeNutritionList;
    }
}
