// Stand-in for Google sign-in (play-services-auth): the chosen account; its id token is one that the backend
// stand-in accepts for that e-mail ("stub-google-id-token:" + email).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String displayName;

    GoogleSignInAccount(String email, String displayName) {
        this.email = email;
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIdToken() {
        return "stub-google-id-token:" + email;
    }
}
