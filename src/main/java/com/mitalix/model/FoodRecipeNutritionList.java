/*
 * Wraps a single list of food data models behind a getter and setter, sharing the list reference
 * rather than copying it.
 */
package com.mitalix.model;

import java.util.List;

public class FoodRecipeNutritionList {
    private List<FoodDataModel> foodRecipeNutritionList;

    public List<FoodDataModel> getFoodRecipeNutritionList() {
        return foodRecipeNutritionList;
    }

    public void setFoodRecipeNutritionList(List<FoodDataModel> foodRecipeNutritionList) {
        this.foodRecipeNutritionList = foodRecipeNutritionList;
    }
}
