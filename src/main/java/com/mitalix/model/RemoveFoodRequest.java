/*
 * Holds userId, userMealId, userMealname and an editDeleteFlag string for a request about one user
 * meal.
 */
package com.mitalix.model;

public class RemoveFoodRequest {
    private Long userId;
    /**
     * The flag is a free string, so this class neither restricts nor checks its values.
     */
    private String editDeleteFlag;
    private Long userMealId;
    /**
     * The accessors follow the field's lowercase n, as getUserMealname and setUserMealname.
     */
    private String userMealname;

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

    public String getUserMealname() {
        return userMealname;
    }

    public void setUserMealname(String userMealname) {
        this.userMealname = userMealname;
    }

    public String getEditDeleteFlag() {
        return editDeleteFlag;
    }

    public void setEditDeleteFlag(String editDeleteFlag) {
        this.editDeleteFlag = editDeleteFlag;
    }
}
