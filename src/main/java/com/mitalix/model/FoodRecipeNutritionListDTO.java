/*
 * Holds one food of a meal with its nutrient details: id, type, name, serving text, quantity,
 * calories, portion value and unit, and the two nutrient lists. Its fields line up one for one
 * with FoodDataModel's, but three have different names: foodName, microNutrients and
 * macroNutrients match name, micronutrientsDtoList and macronutrientsDtoList, so a copy between
 * the two has to pair them by hand. Unlike FoodDataModel, it does not implement Serializable.
 */
package com.mitalix.model;

import java.util.List;

/**
 * One food of a saved or stored meal (MealNutritionDetailsDTO.foodRecipeNutritionList). Its
 * nutrient lists are the cart's own types, since they go straight into a FoodDataModel.
 */
public class FoodRecipeNutritionListDTO {

    private String foodId;
    private String type;
    /**
     * Boxed like the other amounts here; a missing value stays null, and unboxing it for
     * arithmetic throws NullPointerException.
     */
    private Double quantity;
    private String foodName;
    private String servingDescription;
    private Double calories;
    /**
     * Stored and returned as the same list object, with no copy, so a FoodDataModel given this
     * list shares it with this object.
     */
    private List<MicronutrientsDto> microNutrients;
    private List<MacronutrientsDto> macroNutrients;
    private String portionUnit;
    private Double portionValue;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public String getServingDescription() {
        return servingDescription;
    }

    public void setServingDescription(String servingDescription) {
        this.servingDescription = servingDescription;
    }

    public Double getCalories() {
        return calories;
    }

    public void setCalories(Double calories) {
        this.calories = calories;
    }

    public List<MicronutrientsDto> getMicroNutrients() {
        return microNutrients;
    }

    public void setMicroNutrients(List<MicronutrientsDto> microNutrients) {
        this.microNutrients = microNutrients;
    }

    public List<MacronutrientsDto> getMacroNutrients() {
        return macroNutrients;
    }

    public void setMacroNutrients(List<MacronutrientsDto> macroNutrients) {
        this.macroNutrients = macroNutrients;
    }

    public String getPortionUnit() {
        return portionUnit;
    }

    public void setPortionUnit(String portionUnit) {
        this.portionUnit = portionUnit;
    }

    public Double getPortionValue() {
        return portionValue;
    }

    public void setPortionValue(Double portionValue) {
        this.portionValue = portionValue;
    }
}
