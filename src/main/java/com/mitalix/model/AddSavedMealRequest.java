/*
 * Plain bean for re-adding a saved meal: its name, the date, the user and the foods it contains.
 */
package com.mitalix.model;

import java.util.List;

/**
 * Body of fatsecret/add-meal when a saved meal is added again (same endpoint as AddMealRequest).
 */
public class AddSavedMealRequest {

    private String mealName;
    /**
     * The underscore spelling differs from the camel-case fields around it, and the getter and
     * setter follow it, so renaming the field means renaming them too.
     */
    private String meal_date;
    private Long userId;
    private List<FoodDataModel> foodRecipeNutritionList;

    public String getMealName() {
        return mealName;
    }

    public void setMealName(String mealName) {
        this.mealName = mealName;
    }

    public String getMeal_date() {
        return meal_date;
    }

    public void setMeal_date(String meal_date) {
        this.meal_date = meal_date;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<FoodDataModel> getFoodRecipeNutritionList() {
        return foodRecipeNutritionList;
    }

    public void setFoodRecipeNutritionList(List<FoodDataModel> foodRecipeNutritionList) {
        // Stores the caller's list reference as is; changing that list afterwards changes this
        // request.
        this.foodRecipeNutritionList = foodRecipeNutritionList;
    }
}
