package com.mitalix.api;

import android.content.Context;

import com.android.volley.Request;
import com.mitalix.model.LoginResponse;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.HashMap;
import java.util.Map;

/**
 * Token refresh: POST auth/access-token with {"refreshToken": "<stored refresh token>"}, answered by a whole LoginResponse.
 * <p>
 * Each API call makes one callback and gives it its request before queueing. When that request
 * fails with 401, AppUtils.getVolleyError calls {@link #refreshAndRetry()}: the token is refreshed,
 * the new login is stored and the same request is queued again (GenericRequest reads the token
 * when it is sent). A second 401 on the same request, or a failed refresh, logs the user out.
 */
public class AuthExpiredCallback {

    private final Context mContext;
    private Request<?> mRequest;
    private ProgressDialogSetup mProgressDialogSetup;
    private boolean mIsRetried;

    public AuthExpiredCallback(Context context) {
        mContext = context;
    }

    public void setRequest(Request<?> request) {
        mRequest = request;
    }

    /**
     * Hides the progress shown while the token is refreshed, if any.
     */
    public void hideProgressBar() {
        AppUtils.hideProgressBar(mProgressDialogSetup);
    }

    public void refreshAndRetry() {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (mIsRetried || loginResponse == null || loginResponse.getRefreshToken() == null) {
            AppUtils.performLogout(mContext, true);
            return;
        }
        mIsRetried = true;
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(mContext);
        mProgressDialogSetup.setCancelable(false);
        mProgressDialogSetup.show();

        Map<String, String> body = new HashMap<>();
        body.put("refreshToken", loginResponse.getRefreshToken());
        GenericRequestWithoutAuth<LoginResponse> refreshRequest = new GenericRequestWithoutAuth<>(Request.Method.POST,
                APIUrls.get().getAuthRefreshUrl(), LoginResponse.class, body, response -> {
            hideProgressBar();
            ApplicationPreferences.get().setUserDetails(response);
            if (mRequest != null) {
                ApiService.get().addToRequestQueue(mRequest);
            }
        }, error -> {
            hideProgressBar();
            AppUtils.performLogout(mContext, true);
        });
        ApiService.get().addToRequestQueue(refreshRequest);
    }
}
