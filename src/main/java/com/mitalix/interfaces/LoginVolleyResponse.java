package com.mitalix.interfaces;

import com.android.volley.VolleyError;
import com.mitalix.model.LoginResponse;

/**
 * Result of a sign-in call made by GoogleSignUpService.
 */
public interface LoginVolleyResponse {

    void successResponse(LoginResponse response);

    void failureResponse(VolleyError error);
}
