/*
 * Shows the program overview step of onboarding. The gender, year of birth, user name and
 * condition id it receives are passed unchanged to OnboardingFeedbackActivity, and Previous simply
 * finishes this screen.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.mitalix.R;
import com.mitalix.utils.Constants;

public class OnboardingProgramActivity extends AppCompatActivity {

    private Button mButtonNext, mButtonPrevious;
    private String gender, userName;
    private Long yearOfBirth, conditionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journey_will_look_like);
        intializeIds();
        setOnClicEvents();
        // The extras can be read after the listeners are set, because the handlers only run on
        // later taps.
        getArguments(getIntent());
    }

    private void getArguments(Intent intent) {
        if (intent != null) {
            gender = intent.getStringExtra("gender");
            // Missing long extras become 0.
            yearOfBirth = intent.getLongExtra(Constants.BIRTH_DATE, 0);
            userName = intent.getStringExtra(Constants.USERNAME);
            conditionId = intent.getLongExtra(Constants.CONDITION_ID, 0);
        }
    }

    private void setOnClicEvents() {
        mButtonPrevious.setOnClickListener(v -> {
            finish();
        });

        mButtonNext.setOnClickListener(v -> openOnboardingFeedBack());
    }

    private void openOnboardingFeedBack() {
        Intent intent = new Intent(OnboardingProgramActivity.this, OnboardingFeedbackActivity.class);
        intent.putExtra("gender", gender);
        // The year is sent as a primitive long under BIRTH_DATE, and the next screen reads it back
        // with getLongExtra.
        intent.putExtra(Constants.BIRTH_DATE, (long) yearOfBirth);
        intent.putExtra(Constants.USERNAME, userName);
        intent.putExtra(Constants.CONDITION_ID, conditionId);
        startActivity(intent);
    }

    private void intializeIds() {
        mButtonNext = findViewById(R.id.button_next_program);
        mButtonPrevious = findViewById(R.id.button_previous_program);
    }
}
