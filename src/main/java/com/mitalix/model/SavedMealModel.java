package com.mitalix.model;

/**
 * A saved meal (RecentSavedMealResponse.savedMealList), handed to the cart and detail screens as
 * JSON.
 */
public class SavedMealModel {

    private String userMealName;
    private MealNutritionDetailsDTO mealNutritionDetail;

    public String getUserMealName() {
        return userMealName;
    }

    public void setUserMealName(String userMealName) {
        this.userMealName = userMealName;
    }

    public MealNutritionDetailsDTO getMealNutritionDetail() {
        return mealNutritionDetail;
    }

    public void setMealNutritionDetail(MealNutritionDetailsDTO mealNutritionDetail) {
        this.mealNutritionDetail = mealNutritionDetail;
    }
}
