package com.mitalix.model;

/**
 * Plain reply of calls whose result only matters as success (logout, FCM token, dose and
 * checkup saves, onboarding saves, drug delete). No caller reads the message.
 */
public class APIMessageResponse {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
