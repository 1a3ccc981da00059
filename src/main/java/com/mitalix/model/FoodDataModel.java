/*
 * Holds one food in the cart: id, display name, type, serving text, quantity, calories, the two
 * nutrient lists, and portion value and unit. Every field is an object type, so each starts null.
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * changing fields makes older serialized copies unreadable. The nested list subclass fixes the
 * element type in its superclass, where reflection can read it, so a whole cart can be restored as
 * one typed list.
 */
package com.mitalix.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One food in the meal cart. Serializable, since the quantity screen hands a list of them back
 * to the cart as a Serializable extra. The name is only for the screen: the cart clears it
 * before sending.
 */
public class FoodDataModel implements Serializable {

    private String foodId;
    private String name;
    private String type;
    private String servingDescription;
    /**
     * Boxed like calories and portionValue; a missing amount stays null, and unboxing it in
     * arithmetic throws NullPointerException.
     */
    private Double quantity;
    private Double calories;
    /**
     * Java serialization of this object succeeds only if the list put here, and each of its
     * entries, can be serialized; ArrayList can, and both nutrient types implement Serializable.
     */
    private List<MacronutrientsDto> macronutrientsDtoList;
    private List<MicronutrientsDto> micronutrientsDtoList;
    private Double portionValue;
    private String portionUnit;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServingDescription() {
        return servingDescription;
    }

    public void setServingDescription(String servingDescription) {
        this.servingDescription = servingDescription;
    }

    public Double getQuantity() {
        return quantity;
    }

    public void setQuantity(Double quantity) {
        this.quantity = quantity;
    }

    public Double getCalories() {
        return calories;
    }

    public void setCalories(Double calories) {
        this.calories = calories;
    }

    public List<MacronutrientsDto> getMacronutrientsDtoList() {
        return macronutrientsDtoList;
    }

    public void setMacronutrientsDtoList(List<MacronutrientsDto> macronutrientsDtoList) {
        this.macronutrientsDtoList = macronutrientsDtoList;
    }

    public List<MicronutrientsDto> getMicronutrientsDtoList() {
        return micronutrientsDtoList;
    }

    public void setMicronutrientsDtoList(List<MicronutrientsDto> micronutrientsDtoList) {
        this.micronutrientsDtoList = micronutrientsDtoList;
    }

    public Double getPortionValue() {
        return portionValue;
    }

    public void setPortionValue(Double portionValue) {
        this.portionValue = portionValue;
    }

    public String getPortionUnit() {
        return portionUnit;
    }

    public void setPortionUnit(String portionUnit) {
        this.portionUnit = portionUnit;
    }

    /**
     * The cart list as kept in preferences.
     */
    public static class FoodDataModelList extends ArrayList<FoodDataModel> {
    }
}
