/*
 * Reads the user handed over as JSON, parses it with Gson into a UserDto and shows that user's
 * name in the info text of the shared simple-info layout. The back arrow only finishes the
 * activity.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.model.UserDto;

/**
 * Covid management (a hidden drawer item): its title and the user handed over in "userDto".
 */
public class ConsentActivity extends AppCompatActivity {

    private TextView mTextViewInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_info);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_nav_covid_management));
        mTextViewInfo = findViewById(R.id.textview_info);
        String userDtoJson = getIntent().getStringExtra("userDto");
        // Without the extra, the info text keeps whatever the layout gives it.
        if (userDtoJson != null) {
            UserDto userDto = new Gson().fromJson(userDtoJson, UserDto.class);
            mTextViewInfo.setText(userDto.getName());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Returning true marks the home arrow as handled, so the superclass does not process
            // it again.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
