// Stand-in for SafetyNet reCAPTCHA (play-services-safetynet): answers with a token that the backend stand-in
// verifies as human ("stub-recaptcha-token:" + site key + ":" + a random nonce).
package com.google.android.gms.safetynet;

import android.app.Activity;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class SafetyNet {
    private SafetyNet() {
    }

    public static SafetyNetClient getClient(Activity activity) {
        return new SafetyNetClient();
    }

    public static class SafetyNetClient {
        public Task<SafetyNetApi.RecaptchaTokenResponse> verifyWithRecaptcha(String siteKey) {
            return Tasks.forResult(new SafetyNetApi.RecaptchaTokenResponse(
                    "stub-recaptcha-token:" + siteKey + ":" + UUID.randomUUID()));
        }
    }
}
