/*
 * Shows the apps-and-devices screen: a shared simple-info layout with this screen's title and one
 * fixed info text. The only action is the toolbar's up button.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitalix.R;

/**
 * Apps and devices (drawer, deep link): its title and a line on the connected devices.
 */
public class AppsDevicesActivity extends AppCompatActivity {

    private TextView mTextViewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is a generic one shared for simple info screens; only the title and text set
        // below make it this screen.
        setContentView(R.layout.activity_simple_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_nav_apps_and_devices));
        mTextViewInfo = findViewById(R.id.textview_info);
        mTextViewInfo.setText(getString(R.string.home_apps_devices_info));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true marks the home press handled, so the superclass is not asked.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
