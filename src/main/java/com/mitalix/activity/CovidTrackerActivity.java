/*
 * Reuses the simple-info layout: it sets the toolbar title and fills the info text only when the
 * boolean extra is true. The extra defaults to false, so a launch without it shows just the
 * layout's own text.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitalix.R;

/**
 * The temperature-reading tracker opened by a deep link ("tracker_flag"): its title only.
 */
public class CovidTrackerActivity extends AppCompatActivity {

    private TextView mTextViewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_temperature_reading));
        mTextViewInfo = findViewById(R.id.textview_info);
        if (getIntent().getBooleanExtra("tracker_flag", false)) {
            mTextViewInfo.setText(getString(R.string.home_temperature_tracker_info));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only closes this screen and returns true as handled.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
