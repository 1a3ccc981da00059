/*
 * Names who acted on which item and how: a blog id, a user id and an activity type string, all
 * nullable and unchecked.
 */
package com.mitalix.model;

/**
 * Body of home-screen/user/user-action (like, unlike, share of an article or fact sheet).
 */
public class UserActionBlogRequest {

    private Long blogId;
    private Long userId;
    /**
     * A free-form String, so this class does not enforce which action words are accepted.
     */
    private String activityType;

    public Long getBlogId() {
        return blogId;
    }

    public void setBlogId(Long blogId) {
        this.blogId = blogId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }
}
