package com.mitalix.services;

import android.content.Context;

import com.android.volley.Request;
import com.mitalix.api.APIUrls;
import com.mitalix.interfaces.EmailVerificationResponse;
import com.mitalix.model.EmailConfirm;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.ApplicationPreferences;

/**
 * Calls made outside a screen for the logged-in user.
 */
public class WebServices {

    private static WebServices instance;

    /**
     * Called once at start-up; the service needs nothing from the context.
     */
    public static void init(Context context) {
        instance = new WebServices();
    }

    public static WebServices get() {
        return instance;
    }

    /**
     * Asks the server whether the stored user has confirmed the email address.
     */
    public void callUserEmailVerifiedAPI(EmailVerificationResponse emailVerificationResponse) {
        Long userId = ApplicationPreferences.get().getUserDetails().getUserDTO().getId();
        GenericRequest<EmailConfirm> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().isUserVerified(userId),
                EmailConfirm.class, null, emailVerificationResponse::successResponse,
                emailVerificationResponse::failureResponse);
        ApiService.get().addToRequestQueue(request);
    }
}
