/*
 * Identifies one user's meal by userId and userMealId; both are Long wrappers and stay null until
 * their setters are called.
 */
package com.mitalix.model;

public class MealCartDetailRequest {
    private Long userId;
    private Long userMealId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getUserMealId() {
        return userMealId;
    }

    public void setUserMealId(Long userMealId) {
        this.userMealId = userMealId;
    }
}
