// Stand-in for SafetyNet reCAPTCHA (play-services-safetynet): the answer to a reCAPTCHA check.
package com.google.android.gms.safetynet;

public interface SafetyNetApi {
    class RecaptchaTokenResponse {
        private final String tokenResult;

        RecaptchaTokenResponse(String tokenResult) {
            this.tokenResult = tokenResult;
        }

        public String getTokenResult() {
            return tokenResult;
        }
    }
}
