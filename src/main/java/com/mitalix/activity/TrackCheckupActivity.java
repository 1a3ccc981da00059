/*
 * Reads the user and the parameter from JSON extras with Gson, shows the disease name, and lets
 * the user pick a date no later than today from a dialog. Saving builds a TrackConfigurationDto
 * with that date converted for the backend and posts it as a GenericRequest queued on ApiService,
 * paired with an AuthExpiredCallback that is given the request. Success sets the shared
 * data-changed flag and RESULT_OK and then finishes; failure shows the Volley error text in a
 * snackbar and keeps the screen open.
 */
package com.mitalix.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.ParameterDto;
import com.mitalix.model.TrackConfigurationDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.Calendar;

/**
 * Home's checkup tick: marks the checkup in "PARAMETER_DTO" as taken on a chosen date (today by
 * default) for the user in "userDto", then closes.
 */
public class TrackCheckupActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private TextView mTextViewParameterName, mTextViewDate;
    private Button mButtonSave;
    private ProgressDialogSetup progress;
    /**
     * Gson returns null for a missing extra, and callTestTakenAPI then does nothing.
     */
    private UserDto userDto;
    private ParameterDto parameterDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_checkup);
        setupToolBar();
        initializeIds();
        getValuesFromIntent();
        mTextViewDate.setOnClickListener(v -> openDateDialogPicker());
        mButtonSave.setOnClickListener(v -> callTestTakenAPI());
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.track_checkup));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    private void initializeIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.parentLayout);
        mTextViewParameterName = findViewById(R.id.parameterNameTv);
        mTextViewDate = findViewById(R.id.dateTv);
        mButtonSave = findViewById(R.id.saveBtn);
        // The date text starts at today; the picker and getBackendFormattedDate later read it back
        // from this view.
        mTextViewDate.setText(AppUtils.getTodayDate());
    }

    private void getValuesFromIntent() {
        Gson gson = new Gson();
        userDto = gson.fromJson(getIntent().getStringExtra("userDto"), UserDto.class);
        parameterDto = gson.fromJson(getIntent().getStringExtra("PARAMETER_DTO"), ParameterDto.class);
        mTextViewParameterName.setText(getIntent().getStringExtra("WHICH_DISEASE"));
    }

    private void openDateDialogPicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, (view, year, monthOfYear, dayOfMonth) -> {
            // DatePicker months are zero-based, so 1 is added; month and day are padded to two
            // digits, so monthOfYear 2 and dayOfMonth 5 give "03/05/" followed by the year.
            String month = "" + (monthOfYear + 1);
            month = month.length() == 1 ? "0" + month : month;
            String day = "" + dayOfMonth;
            day = day.length() == 1 ? "0" + day : day;
            // The text is written as month/day/year, and getBackendFormattedDate reads it from
            // this view when saving.
            mTextViewDate.setText(month + "/" + day + "/" + year);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Caps the picker at the current moment, so no future date can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        AppUtils.setDialogBoxButton(this, datePickerDialog);
        // The date text currently shown is passed to the dialog after the Calendar values it was
        // built with.
        AppUtils.setSelectedDate(datePickerDialog, mTextViewDate.getText().toString());
        datePickerDialog.show();
    }

    private void callTestTakenAPI() {
        // Without both decoded extras the tap does nothing, not even a message.
        if (userDto == null || parameterDto == null) {
            return;
        }
        TrackConfigurationDto trackConfigurationDto = new TrackConfigurationDto();
        trackConfigurationDto.setRecordedDate(AppUtils.getBackendFormattedDate(mTextViewDate.getText().toString()));
        // Shown before the request is queued; both the success and the error handler hide it.
        progress.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<APIMessageResponse> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().testTakenApi(userDto.getId(), parameterDto.getUserParameterId(), true),
                APIMessageResponse.class, trackConfigurationDto, response -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            // Set only on success, before the screen closes.
            AppUtils.isDataChanged = true;
            setResult(RESULT_OK);
            finish();
        }, error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            // The callback goes along with the error, and the returned message is what the
            // snackbar shows.
            String message = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        // The callback is handed its request before queuing, and the same callback object is used
        // by both handlers.
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
