package com.mitalix.services;

import android.content.Context;

import com.android.volley.Request;
import com.mitalix.api.APIUrls;
import com.mitalix.interfaces.LoginVolleyResponse;
import com.mitalix.model.GoogleLoginRequest;
import com.mitalix.model.GoogleLoginV2Request;
import com.mitalix.model.LoginResponse;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequestWithoutAuth;

/**
 * Sends the Google account's id token to the app's server, which signs the user in (creating the
 * account on first use) and answers with the login.
 */
public class GoogleSignUpService {

    private static GoogleSignUpService instance;

    /**
     * Called once at start-up; the service needs nothing from the context.
     */
    public static void init(Context context) {
        instance = new GoogleSignUpService();
    }

    public static GoogleSignUpService get() {
        return instance;
    }

    public void callGoogleSignInAPI(LoginVolleyResponse loginVolleyResponse, GoogleLoginRequest googleLoginRequest) {
        postGoogleSignIn(APIUrls.get().googleSigIn(), googleLoginRequest, loginVolleyResponse);
    }

    public void callGoogleSignInAPIV2(LoginVolleyResponse loginVolleyResponse, GoogleLoginV2Request googleLoginV2Request) {
        postGoogleSignIn(APIUrls.get().googleSigInV2(), googleLoginV2Request, loginVolleyResponse);
    }

    private void postGoogleSignIn(String url, Object body, LoginVolleyResponse loginVolleyResponse) {
        GenericRequestWithoutAuth<LoginResponse> request = new GenericRequestWithoutAuth<>(Request.Method.POST, url,
                LoginResponse.class, body, loginVolleyResponse::successResponse, loginVolleyResponse::failureResponse);
        ApiService.get().addToRequestQueue(request);
    }
}
