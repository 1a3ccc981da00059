/*
 * Carries an email, a password and a platform name for email sign-in, all as plain strings.
 */
package com.mitalix.model;

/**
 * Email and password part of the sign-in request (LoginRequestNew.login).
 */
public class LoginRequest {

    private String email;
    /**
     * Held in clear text as a String for as long as this object lives.
     */
    private String password;
    private String platform;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
