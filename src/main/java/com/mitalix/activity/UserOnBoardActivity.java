package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Entry of the logged-out drawer's "Sign up": it hands on to the sign-up form and closes, so Back
 * from the form returns to where the user came from.
 */
public class UserOnBoardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
    }
}
