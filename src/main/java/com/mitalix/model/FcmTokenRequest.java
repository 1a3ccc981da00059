package com.mitalix.model;

/**
 * The push token with its source ("android"): body of user/{id}/updateFcmToken and the user part
 * of the sign-in request.
 */
public class FcmTokenRequest {

    private String source;
    private String fcmToken;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
