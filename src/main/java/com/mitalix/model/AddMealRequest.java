/*
 * Holds one meal's id, delete flag, two name strings, date string, owning user and its list of
 * food items, through plain bean getters and setters with no logic or validation.
 */
package com.mitalix.model;

import java.util.List;

public class AddMealRequest {

    /**
     * Wrapper types such as Long and Boolean stay null until set, so callers must tell an unset
     * mealId or mealDelete apart from a real value.
     */
    private Long mealId;
    private Boolean mealDelete;
    private String userMealName;
    private String mealName;
    private String meal_date;
    private Long userId;
    /**
     * The getter hands back the same list reference the setter stored, so changes made to that
     * list show up in this request.
     */
    private List<FoodDataModel> foodRecipeNutritionList;

    public Long getMealId() {
        return mealId;
    }

    public void setMealId(Long mealId) {
        this.mealId = mealId;
    }

    public Boolean getMealDelete() {
        return mealDelete;
    }

    public void setMealDelete(Boolean mealDelete) {
        this.mealDelete = mealDelete;
    }

    public String getUserMealName() {
        return userMealName;
    }

    public void setUserMealName(String userMealName) {
        this.userMealName = userMealName;
    }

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
        this.foodRecipeNutritionList = foodRecipeNutritionList;
    }
}
