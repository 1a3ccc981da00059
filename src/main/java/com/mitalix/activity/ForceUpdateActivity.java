/*
 * Blocks use of the app until the user updates it: the screen offers only an update button, hides
 * the Intercom launcher and ignores the back button. The button opens the app's store listing
 * through the market scheme, and through the web store page if no app handles that scheme.
 */
package com.mitalix.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.mitalix.R;

import io.intercom.android.sdk.Intercom;

public class ForceUpdateActivity extends AppCompatActivity {

    private Button mButtonUpdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_force_update);
        setupUI();
        setupClickEvents();
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    private void setupClickEvents() {
        mButtonUpdate.setOnClickListener(view -> openPlayStore());
    }

    private void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mitalix")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mitalix")));
        }
    }

    private void setupUI() {
        mButtonUpdate = findViewById(R.id.button_update);
    }

    // Back navigation is blocked on this screen
    @Override
    public void onBackPressed() {

    }
}
