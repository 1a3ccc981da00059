package com.mitalix.model;

/**
 * Reply of fatsecret/meal-details: the stored meal with its foods.
 */
public class MealCartDetailResponseDTO {

    private MealNutritionDetailsDTO mealNutritionDetail;

    public MealNutritionDetailsDTO getMealNutritionDetail() {
        return mealNutritionDetail;
    }

    public void setMealNutritionDetail(MealNutritionDetailsDTO mealNutritionDetail) {
        this.mealNutritionDetail = mealNutritionDetail;
    }
}
