/*
 * Shows the activity_onboarding3 layout and nothing else: no views are bound, no listeners are set
 * and no data is loaded.
 */
package com.mitalix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mitalix.R;

public class Onboarding3Activity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding3);
    }
}
