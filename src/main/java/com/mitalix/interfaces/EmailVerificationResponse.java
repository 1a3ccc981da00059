/*
 * Callback for the e-mail verification call: success carries the parsed EmailConfirm, failure the
 * Volley error.
 */
package com.mitalix.interfaces;

import com.android.volley.VolleyError;
import com.mitalix.model.EmailConfirm;

/**
 * Result of WebServices.callUserEmailVerifiedAPI.
 */
public interface EmailVerificationResponse {

    void successResponse(EmailConfirm emailConfirm);

    void failureResponse(VolleyError volleyError);
}
