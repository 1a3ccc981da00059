// Stand-in for Google sign-in (play-services-auth): its intent opens the stand-in account chooser.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInChooserActivity.class);
    }
}
