package com.mitalix.model;

/**
 * Reply of fatsecret/add-meal and of the configured-calories update; the message is shown to the user.
 */
public class AddMealResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
