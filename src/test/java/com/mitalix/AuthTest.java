package com.mitalix;

import android.content.Intent;
import android.widget.EditText;

import com.mitalix.activity.DisneyLoginActivity;
import com.mitalix.activity.OnboardingConsentActivity;
import com.mitalix.utils.ApplicationPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AuthTest extends KymTestSupport {

    @Test
    public void loginWithEmailAndPasswordOpensTheLandingPage() {
        String email = newEmail();
        register(email, "Secret123!");
        DisneyLoginActivity activity = Robolectric.buildActivity(DisneyLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) activity.findViewById(R.id.edit_text_password)).setText("Secret123!");
        activity.findViewById(R.id.button_login).performClick();

        Intent next = nextStartedActivity();
        assertEquals(email, ApplicationPreferences.get().getUserDetails().getUserDTO().getEmail());
        assertEquals(OnboardingConsentActivity.class.getName(), next.getComponent().getClassName());
    }
}
