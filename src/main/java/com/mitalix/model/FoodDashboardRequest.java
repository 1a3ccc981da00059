/*
 * Pairs a meal date, kept as text, with a user id for the dashboard request.
 */
package com.mitalix.model;

/**
 * Body of fatsecret/dashboard-Details.
 */
public class FoodDashboardRequest {

    private String mealDate;
    /**
     * Boxed, so it stays null when unset rather than zero.
     */
    private Long userId;

    public String getMealDate() {
        return mealDate;
    }

    public void setMealDate(String mealDate) {
        this.mealDate = mealDate;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
