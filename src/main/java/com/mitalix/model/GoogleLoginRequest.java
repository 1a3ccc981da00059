/*
 * Gathers what a Google sign-in sends about the user: name, email, language, the Google ID token,
 * the device source and push token, and the app version. All are strings that start null.
 */
package com.mitalix.model;

/**
 * The user part of the Google sign-in request (GoogleLoginV2Request.user).
 */
public class GoogleLoginRequest {

    private String name;
    private String email;
    private String language;
    /**
     * Only carried here; nothing in this class reads or checks it.
     */
    private String googleIdToken;
    /**
     * Same role as the source in FcmTokenRequest, whose doc gives "android" as the value.
     */
    private String source;
    private String fcmToken;
    /**
     * Held as text; any number sent has to be turned into a string by the caller.
     */
    private String appVersion;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }

    public void setGoogleIdToken(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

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

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
