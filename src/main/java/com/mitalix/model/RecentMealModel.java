/*
 * Carries one recent food with its id, name, type, eaten quantity and serving text as plain
 * fields; no method combines them.
 */
package com.mitalix.model;

/**
 * A recently eaten food (RecentSavedMealResponse.recentFoodList), handed to the quantity screen
 * as JSON.
 */
public class RecentMealModel {

    /**
     * Kept as a String rather than a number, matching SearchFoodDTO.id.
     */
    private String foodId;
    private String foodName;
    private String type;
    /**
     * Boxed Double, null when unset; multiplying or comparing it unboxes it and throws
     * NullPointerException in that case.
     */
    private Double quantity;
    private String servingDescription;

    public String getFoodId() {
        return foodId;
    }

    public void setFoodId(String foodId) {
        this.foodId = foodId;
    }

    public String getFoodName() {
        return foodName;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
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

    public String getServingDescription() {
        return servingDescription;
    }

    public void setServingDescription(String servingDescription) {
        this.servingDescription = servingDescription;
    }
}
