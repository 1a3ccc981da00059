/*
 * Copies the three string extras into a bundle for ConfigureFragment and places the fragment in
 * the container, with the toolbar titled by the "WHICH_DISEASE" extra. The fragment reports a save
 * through onSaveClicked, which sets RESULT_OK and finishes, so the caller receives a result.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.mitalix.R;
import com.mitalix.fragments.ConfigureFragment;

/**
 * Home's "Track now": hosts ConfigureFragment for the parameter passed in the extras "userDto",
 * "PARAMETER_DTO" and "WHICH_DISEASE", and closes once the value is saved.
 */
public class TrackActivity extends AppCompatActivity implements ConfigureFragment.OnSaveListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        setupToolBar(getIntent().getStringExtra("WHICH_DISEASE"));
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // together with its arguments, and adding it again would put a second one in the
        // container.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            // The extras are passed on unchanged as strings, and reading them is left to the
            // fragment.
            bundle.putString("userDto", getIntent().getStringExtra("userDto"));
            bundle.putString("PARAMETER_DTO", getIntent().getStringExtra("PARAMETER_DTO"));
            bundle.putString("WHICH_DISEASE", getIntent().getStringExtra("WHICH_DISEASE"));
            ConfigureFragment configureFragment = new ConfigureFragment();
            configureFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, configureFragment).commit();
        }
    }

    private void setupToolBar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    @Override
    public void onSaveClicked(String what) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Up finishes the screen but still falls through to super, so the returned value is
        // whatever the base class gives.
        return super.onOptionsItemSelected(item);
    }
}
