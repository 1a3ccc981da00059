/*
 * Holds a user's saved meals and recent food entries as two separate lists together with the
 * userId, all through plain getters and setters.
 */
package com.mitalix.model;

import java.util.List;

public class RecentSavedMealResponse {

    /**
     * The two lists use different element types, SavedMealModel and RecentMealModel, so entries
     * cannot move between them directly.
     */
    private List<SavedMealModel> savedMealList;
    private List<RecentMealModel> recentFoodList;
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<SavedMealModel> getSavedMealList() {
        return savedMealList;
    }

    public void setSavedMealList(List<SavedMealModel> savedMealList) {
        this.savedMealList = savedMealList;
    }

    public List<RecentMealModel> getRecentFoodList() {
        return recentFoodList;
    }

    public void setRecentFoodList(List<RecentMealModel> recentFoodList) {
        this.recentFoodList = recentFoodList;
    }

}
