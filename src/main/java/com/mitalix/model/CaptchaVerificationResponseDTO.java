package com.mitalix.model;

/**
 * Reply of recaptcha/recaptcha-android: whether the token was accepted as human.
 */
public class CaptchaVerificationResponseDTO {

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
