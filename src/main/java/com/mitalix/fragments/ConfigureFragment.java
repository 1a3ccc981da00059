/*
 * Reads the user, the parameter and the condition name from JSON arguments, and builds the field
 * label from the condition name and the parameter's unit. Save checks that the shown inputs hold
 * numbers, then POSTs a TrackConfigurationDto for the chosen date through Volley. An
 * AuthExpiredCallback goes with each save so a 401 can refresh the token and send the same request
 * again. On success it flags home data as changed before calling the host.
 */
package com.mitalix.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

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
 * Records one value of a tracked parameter (two for blood pressure) on a date. Arguments
 * "userDto", "PARAMETER_DTO" and "WHICH_DISEASE". The host is told through OnSaveListener once
 * the value is saved.
 */
public class ConfigureFragment extends Fragment {

    /**
     * Implemented by the hosts of this fragment and of ReportFragment. ReportFragment passes
     * R.string.configure to ask for this form; this form passes R.string.report once it saved.
     */
    public interface OnSaveListener {
        /**
         * Callers pass the text of a string resource, and the host chooses what to show by
         * comparing it.
         */
        void onSaveClicked(String what);
    }

    private OnSaveListener onSaveListener;
    private UserDto userDto;
    private ParameterDto parameterDto;
    private String fromWhichDisease;

    private LinearLayout mParentLayout, mLayoutSecondValue;
    private TextView mTextViewParameterName, mTextViewDate;
    private EditText mEditTextValue, mEditTextSecondValue;
    private Button mButtonSave;
    private ProgressDialogSetup progress;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast happens at attach time, so a host that does not implement OnSaveListener throws
        // ClassCastException here.
        onSaveListener = (OnSaveListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_configure, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeIds(view);
        getValueFromArguments(getArguments());
        handleClickEvent();
    }

    private void initializeIds(View view) {
        // A new progress dialog is made each time the view is created.
        progress = ProgressDialogSetup.getProgressDialog(getContext());
        mParentLayout = view.findViewById(R.id.parentLayout);
        mLayoutSecondValue = view.findViewById(R.id.secondValueLl);
        mTextViewParameterName = view.findViewById(R.id.parameterNameTv);
        mTextViewDate = view.findViewById(R.id.dateTv);
        mEditTextValue = view.findViewById(R.id.valueEt);
        mEditTextSecondValue = view.findViewById(R.id.secondValueEt);
        mButtonSave = view.findViewById(R.id.saveBtn);
        // The date starts as today; the picker later replaces it with its own month/day/year text.
        mTextViewDate.setText(AppUtils.getTodayDate());
    }

    private void getValueFromArguments(Bundle arguments) {
        if (arguments != null) {
            Gson gson = new Gson();
            // Gson returns null for a null string, so a missing argument leaves the field null,
            // and callTrackParameterAPI then sends nothing.
            userDto = gson.fromJson(arguments.getString("userDto"), UserDto.class);
            parameterDto = gson.fromJson(arguments.getString("PARAMETER_DTO"), ParameterDto.class);
            fromWhichDisease = arguments.getString("WHICH_DISEASE");
        }
        // Example: unit "mmHg" gives " (mmHg)", so the label reads "Blood Pressure (mmHg)"; with
        // no unit only the condition name is shown.
        String unit = parameterDto != null && parameterDto.getMeasurementUnit() != null ? " (" + parameterDto.getMeasurementUnit() + ")" : "";
        mTextViewParameterName.setText((fromWhichDisease != null ? fromWhichDisease : "") + unit);
        // Blood pressure is recorded as two values, the max and the min reading.
        boolean isBloodPressure = "Blood Pressure".equalsIgnoreCase(fromWhichDisease);
        // Calling equalsIgnoreCase on the literal makes a null condition name give false, so the
        // second field stays hidden.
        mLayoutSecondValue.setVisibility(isBloodPressure ? View.VISIBLE : View.GONE);
    }

    private void handleClickEvent() {
        mTextViewDate.setOnClickListener(v -> openDateDialogPicker());
        mButtonSave.setOnClickListener(v -> {
            AppUtils.hideKeyboard(getActivity());
            Double value = parseValue(mEditTextValue);
            // Both fields are parsed every time, but the second is only checked while its row is
            // visible.
            Double secondValue = parseValue(mEditTextSecondValue);
            if (value == null || (mLayoutSecondValue.getVisibility() == View.VISIBLE && secondValue == null)) {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.enter_value));
            } else {
                callTrackParameterAPI(value, secondValue);
            }
        });
    }

    private Double parseValue(EditText editText) {
        try {
            // Trimming lets " 120 " parse as 120.0. Blank or non-numeric text makes parseDouble
            // throw, which is turned into null and read as "no value".
            return Double.parseDouble(editText.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void openDateDialogPicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(requireContext(), android.R.style.Theme_DeviceDefault_Light_Dialog, (view, year, monthOfYear, dayOfMonth) -> {
            // The picker's month is zero-based, so 1 is added; month index 2 becomes "03" and day
            // 5 becomes "05" after padding to two digits.
            String month = "" + (monthOfYear + 1);
            month = month.length() == 1 ? "0" + month : month;
            String day = "" + dayOfMonth;
            day = day.length() == 1 ? "0" + day : day;
            mTextViewDate.setText(month + "/" + day + "/" + year);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // A value can only be recorded for today or an earlier day.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        // The dialog buttons are styled first, then the picker is set to the date already shown,
        // so reopening it starts on the last chosen day.
        AppUtils.setDialogBoxButton(getContext(), datePickerDialog);
        AppUtils.setSelectedDate(datePickerDialog, mTextViewDate.getText().toString());
        datePickerDialog.show();
    }

    private void callTrackParameterAPI(Double value, Double secondValue) {
        // Missing arguments end the save quietly, before the progress dialog is shown.
        if (userDto == null || parameterDto == null) {
            return;
        }
        TrackConfigurationDto trackConfigurationDto = new TrackConfigurationDto();
        // The shown month/day/year text is converted to the server's date format by AppUtils.
        trackConfigurationDto.setRecordedDate(AppUtils.getBackendFormattedDate(mTextViewDate.getText().toString()));
        // The first value is sent as the max baseline. The min is set only while the second field
        // is shown, so other parameters send just one value.
        trackConfigurationDto.setMaxBaselineValue(value);
        if (mLayoutSecondValue.getVisibility() == View.VISIBLE) {
            trackConfigurationDto.setMinBaselineValue(secondValue);
        }
        progress.show();
        // A fresh callback per save; setRequest must run before queueing so that a 401 can send
        // this same request again after the refresh.
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(getContext());
        GenericRequest<APIMessageResponse> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().getConfigurationParameterTrack(userDto.getId(), parameterDto.getUserParameterId()),
                APIMessageResponse.class, trackConfigurationDto, response -> {
            // Closes both the refresh dialog the callback may have opened and this form's own
            // dialog.
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            AppUtils.logEvent("PARAMETER_TRACKED");
            // Home reloads its vitals when it is shown again.
            AppUtils.isDataChanged = true;
            // The response can arrive after the fragment is detached, when getString would throw,
            // so the host is only told while the fragment is added.
            if (isAdded()) {
                onSaveListener.onSaveClicked(getString(R.string.report));
            }
        }, error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            // May start a token refresh through the callback; it returns the text shown in the
            // snackbar.
            String message = AppUtils.getVolleyError(getContext(), error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }
}
