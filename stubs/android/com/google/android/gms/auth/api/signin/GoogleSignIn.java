// Stand-in for Google sign-in (play-services-auth): a sign-in service is not rebuilt here; the chooser's answer
// comes back as a GoogleSignInAccount, a cancel as the real API's ApiException.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The real API's status code for a sign-in the user cancelled. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(SignInChooserActivity.EXTRA_EMAIL);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(email, data.getStringExtra(SignInChooserActivity.EXTRA_NAME)));
    }
}
