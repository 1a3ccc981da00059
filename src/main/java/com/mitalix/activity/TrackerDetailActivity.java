package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.mitalix.R;
import com.mitalix.fragments.ConfigureFragment;
import com.mitalix.fragments.ReportFragment;

/**
 * Home's "View report": hosts ReportFragment for the parameter passed in the extras "userDto",
 * "PARAMETER_DTO" and "WHICH_DISEASE". The report's Track now opens ConfigureFragment over it;
 * saving there returns to the report, which loads again with the new value.
 */
public class TrackerDetailActivity extends AppCompatActivity implements ConfigureFragment.OnSaveListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracker_detail);
        setupToolBar(getIntent().getStringExtra("WHICH_DISEASE"));
        if (savedInstanceState == null) {
            ReportFragment reportFragment = new ReportFragment();
            reportFragment.setArguments(buildArguments());
            // ReportFragment sets itself up once it is marked visible, as a pager page would be.
            reportFragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, reportFragment).commit();
        }
    }

    private Bundle buildArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("userDto", getIntent().getStringExtra("userDto"));
        bundle.putString("PARAMETER_DTO", getIntent().getStringExtra("PARAMETER_DTO"));
        bundle.putString("WHICH_DISEASE", getIntent().getStringExtra("WHICH_DISEASE"));
        return bundle;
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
        if (what.equals(getString(R.string.configure))) {
            ConfigureFragment configureFragment = new ConfigureFragment();
            configureFragment.setArguments(buildArguments());
            // The report is hidden, not replaced, so its view keeps the unit, dates and view mode it shows.
            Fragment reportFragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
            getSupportFragmentManager().beginTransaction().hide(reportFragment).add(R.id.containerView, configureFragment).addToBackStack(null).commit();
        } else {
            // Back to the report, which fetches once with the new value, in what it shows.
            getSupportFragmentManager().popBackStackImmediate();
            ((ReportFragment) getSupportFragmentManager().findFragmentById(R.id.containerView)).callAPI();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
