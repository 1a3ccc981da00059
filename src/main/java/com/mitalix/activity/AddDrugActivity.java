/*
 * Creates or edits one medicine entry for a profile. onCreate runs a fixed order: views are found,
 * then the intent is read (edit data, a preselected drug, the profile spinner), then the toolbar
 * title is chosen from the edit flag. Two unauthenticated requests then fill the dosage-form and
 * frequency spinners. Typing searches drugs, and a tapped result becomes selectedDrug; setDrugName
 * raises isProgrammatically so its own text change neither clears selectedDrug nor searches.
 * proceed merges the edited entry with any newly picked drug and the form fields. callSaveDrugAPI
 * then PUTs or POSTs it and finishes with RESULT_OK.
 */
package com.mitalix.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.FindDrugAdapter;
import com.mitalix.adapter.UserSpinnerAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.DependentDto;
import com.mitalix.model.DrugDto;
import com.mitalix.model.DropDownDto;
import com.mitalix.model.UserDrugDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.utils.AppUtils;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Adds a drug to a user's medicines, or edits one (extras isFromEditDrug and "USER_DRUG_DTO").
 * The drug is searched by name; start date, dosage form and frequency are picked; Save posts
 * (or puts) it and returns RESULT_OK. "SHOW_USER_DROP_DOWN" shows a profile spinner (user and
 * dependents); a "drugdto" extra preselects the drug.
 */
public class AddDrugActivity extends AppCompatActivity {

    /**
     * The intent key read as a boolean; when true, the "USER_DRUG_DTO" extra must carry the
     * entry's JSON.
     */
    public static String isFromEditDrug = "isFromEditDrug";

    private LinearLayout mParentLayout;
    private Spinner mUserSpinner, mDosageSpinner, mFrequencySpinner;
    private TextView mTextViewUserName, mTextViewStartDate;
    private AutoCompleteTextView mDrugNameAc;
    private Button mButtonSave;
    private ProgressDialogSetup progress;

    /**
     * The profile the drug is saved for, set from the intent and then from spinner selections.
     * While it is null, save returns without a request.
     */
    private UserDto userDto;
    /**
     * Non-null only in edit mode. It supplies the id, the original drug fields and the spinner
     * preselection.
     */
    private UserDrugDto editDrugDto;
    /**
     * The drug picked from the search results or passed as "drugdto". Any typed edit resets it to
     * null.
     */
    private DrugDto selectedDrug;
    private boolean isEditDrug;
    /**
     * This is true only inside setDrugName, so the watcher can tell a code-set name from typing.
     */
    private boolean isProgrammatically;
    /**
     * These two lists back the spinner adapters and are refilled in place by callDropDownAPI; the
     * position of a name in a list equals its spinner position.
     */
    private List<String> dosageNames = new ArrayList<>();
    private List<String> frequencyNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_drug);
        // Views must be found before getValuesFromIntent writes into them.
        initializeIds();
        getValuesFromIntent();
        // The toolbar comes after the intent is read because its title depends on isEditDrug.
        setupToolBar();
        handleClickEvent();
        // Both requests run concurrently and may finish in either order, and each fills only its
        // own spinner.
        callDropDownAPI(APIUrls.get().DrugDosage(), dosageNames, mDosageSpinner);
        callDropDownAPI(APIUrls.get().DrugFreq(), frequencyNames, mFrequencySpinner);
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(isEditDrug ? R.string.edit_drug : R.string.add_drug));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    private void initializeIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.parentLayout);
        mUserSpinner = findViewById(R.id.userSpinner);
        mTextViewUserName = findViewById(R.id.userNameTv);
        mDrugNameAc = findViewById(R.id.drugNameAc);
        mTextViewStartDate = findViewById(R.id.startDateTv);
        mDosageSpinner = findViewById(R.id.dosageSpinner);
        mFrequencySpinner = findViewById(R.id.frequencySpinner);
        mButtonSave = findViewById(R.id.saveBtn);
        mDrugNameAc.setThreshold(1);
        // Today is the default start date; an edited entry with a stored start date overwrites it
        // afterwards.
        mTextViewStartDate.setText(AppUtils.getTodayDate());
    }

    private void getValuesFromIntent() {
        Gson gson = new Gson();
        userDto = gson.fromJson(getIntent().getStringExtra("userDto"), UserDto.class);
        isEditDrug = getIntent().getBooleanExtra(isFromEditDrug, false);
        if (isEditDrug) {
            editDrugDto = gson.fromJson(getIntent().getStringExtra("USER_DRUG_DTO"), UserDrugDto.class);
            // The display name is preferred, with the drug name used when it is null.
            setDrugName(editDrugDto.getDisplayName() != null ? editDrugDto.getDisplayName() : editDrugDto.getDrugName());
            if (editDrugDto.getStartDate() != null) {
                mTextViewStartDate.setText(AppUtils.getStringDate(editDrugDto.getStartDate()));
            }
        }
        String drug = getIntent().getStringExtra("drugdto");
        // When both an edited entry and "drugdto" are given, this drug's name replaces the edited
        // one. As selectedDrug, it also overrides the drug fields in proceed.
        if (drug != null) {
            selectedDrug = gson.fromJson(drug, DrugDto.class);
            setDrugName(selectedDrug.getDisplayName());
        }
        if (getIntent().getStringExtra("SHOW_USER_DROP_DOWN") != null) {
            generateUserList();
        } else {
            mUserSpinner.setVisibility(View.GONE);
            if (userDto != null) {
                mTextViewUserName.setText(userDto.getName());
            }
        }
    }

    /**
     * setText fires the watcher synchronously, so the flag is raised before the text is set and
     * lowered after it. Without the flag, setting a name would null selectedDrug and start a
     * search.
     */
    private void setDrugName(String name) {
        isProgrammatically = true;
        mDrugNameAc.setText(name);
        isProgrammatically = false;
    }

    /**
     * The passed user first, then the dependents from the local database.
     */
    private void generateUserList() {
        mTextViewUserName.setVisibility(View.GONE);
        mUserSpinner.setVisibility(View.VISIBLE);
        List<UserDto> userDtoList = new ArrayList<>();
        if (userDto != null) {
            userDtoList.add(userDto);
        }
        List<DependentDto> dependents = ApplicationDB.get().getDependents();
        if (dependents != null) {
            for (DependentDto dependentDto : dependents) {
                UserDto dependent = new UserDto();
                dependent.setId(dependentDto.getId());
                dependent.setName(dependentDto.getName());
                userDtoList.add(dependent);
            }
        }
        mUserSpinner.setAdapter(new UserSpinnerAdapter(this, userDtoList));
        mUserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The Spinner reports position 0 once laid out, so userDto is set to the first
                // entry even without a tap.
                userDto = userDtoList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void handleClickEvent() {
        mDrugNameAc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!isProgrammatically) {
                    // Typed text no longer names the picked drug.
                    selectedDrug = null;
                    if (s.toString().trim().length() > 0) {
                        // Only non-blank, trimmed text searches. Clearing the field still resets
                        // selectedDrug.
                        callDrugSearchAPI(s.toString().trim());
                    }
                }
            }
        });
        mTextViewStartDate.setOnClickListener(v -> openDateDialogPicker());
        mButtonSave.setOnClickListener(v -> proceed());
    }

    private void callDrugSearchAPI(String query) {
        GenericRequestWithoutAuth<DrugDto.DrugDtoList> request = new GenericRequestWithoutAuth<>(Request.Method.GET, APIUrls.get().DrugSearch(query),
                DrugDto.DrugDtoList.class, null, this::updateDrugAdapter, error -> {
            String message = AppUtils.getVolleyError(this, error);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        ApiService.get().addToRequestQueue(request);
    }

    private void updateDrugAdapter(DrugDto.DrugDtoList list) {
        // A null list or a finishing screen leaves the current adapter in place.
        if (list == null || isFinishing()) {
            return;
        }
        FindDrugAdapter findDrugAdapter = new FindDrugAdapter(this, R.layout.view_find_drug, list, drugDto -> {
            AppUtils.hideKeyboard(this);
            mDrugNameAc.dismissDropDown();
            // The name is set before selectedDrug is assigned, and the flag keeps that setText
            // from clearing the pick.
            setDrugName(drugDto.getDisplayName());
            selectedDrug = drugDto;
        });
        mDrugNameAc.setAdapter(findDrugAdapter);
        findDrugAdapter.notifyDataSetChanged();
    }

    private void callDropDownAPI(String url, List<String> names, Spinner spinner) {
        GenericRequestWithoutAuth<DropDownDto.DropDownDtoList> request = new GenericRequestWithoutAuth<>(Request.Method.GET, url,
                DropDownDto.DropDownDtoList.class, null, response -> {
            // The list is cleared even for a null body, so a failed parse leaves the spinner empty
            // rather than stale.
            names.clear();
            if (response != null) {
                for (DropDownDto dropDownDto : response) {
                    names.add(dropDownDto.getDisplayName());
                }
            }
            spinner.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_dropdown, names));
            // An edited drug keeps its dosage form and dosage.
            if (editDrugDto != null) {
                // The dosage spinner is matched against the entry's dosage form, and the frequency
                // spinner against its dosage display name. A value not in the list leaves the
                // default first position.
                String current = spinner == mDosageSpinner ? editDrugDto.getDosageForm() : editDrugDto.getDosageDisplayName();
                if (current != null && names.indexOf(current) != -1) {
                    spinner.setSelection(names.indexOf(current));
                }
            }
        }, error -> {
            // These requests are unauthenticated, so getVolleyError gets no expired-session
            // callback.
            String message = AppUtils.getVolleyError(this, error);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        ApiService.get().addToRequestQueue(request);
    }

    private void openDateDialogPicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, (view, year, monthOfYear, dayOfMonth) -> {
            // The dialog's month is zero-based, hence the +1, and single digits are zero-padded.
            // For example, month 2 and day 5 give "03/05/" followed by the year.
            String month = "" + (monthOfYear + 1);
            month = month.length() == 1 ? "0" + month : month;
            String day = "" + dayOfMonth;
            day = day.length() == 1 ? "0" + day : day;
            mTextViewStartDate.setText(month + "/" + day + "/" + year);
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        AppUtils.setDialogBoxButton(this, datePickerDialog);
        // The picker opens on today from the Calendar above, and then AppUtils.setSelectedDate is
        // given the field's current text.
        AppUtils.setSelectedDate(datePickerDialog, mTextViewStartDate.getText().toString());
        datePickerDialog.show();
    }

    private void proceed() {
        // Add mode needs a drug picked from the results, because typed text alone is refused. Edit
        // mode can save without a new pick and keeps the original drug.
        if (selectedDrug == null && editDrugDto == null) {
            AppUtils.openSnackBar(mParentLayout, getString(R.string.select_drug));
            return;
        }
        UserDrugDto userDrugDto = new UserDrugDto();
        if (editDrugDto != null) {
            userDrugDto.setId(editDrugDto.getId());
            userDrugDto.setDrugId(editDrugDto.getDrugId());
            userDrugDto.setDisplayName(editDrugDto.getDisplayName());
            userDrugDto.setDrugName(editDrugDto.getDrugName());
        }
        // A newly picked drug overrides the copied drug id and names. Its display name is used as
        // the drug name too.
        if (selectedDrug != null) {
            userDrugDto.setDrugId(selectedDrug.getId());
            userDrugDto.setDisplayName(selectedDrug.getDisplayName());
            userDrugDto.setDrugName(selectedDrug.getDisplayName());
        }
        // The start-date text is turned into milliseconds by AppUtils.getDateInMillis.
        userDrugDto.setStartDate(AppUtils.getDateInMillis(mTextViewStartDate.getText().toString()));
        // getSelectedItem is null while a spinner has no items, for example when its list request
        // failed, and then the field is left unset.
        if (mDosageSpinner.getSelectedItem() != null) {
            userDrugDto.setDosageForm(mDosageSpinner.getSelectedItem().toString());
        }
        if (mFrequencySpinner.getSelectedItem() != null) {
            userDrugDto.setDosageDisplayName(mFrequencySpinner.getSelectedItem().toString());
        }
        callSaveDrugAPI(userDrugDto);
    }

    private void callSaveDrugAPI(UserDrugDto userDrugDto) {
        if (userDto == null) {
            return;
        }
        progress.show();
        // Edit mode PUTs to the edit URL and add mode POSTs to the add URL, both keyed by the
        // chosen profile's id.
        String url = isEditDrug ? APIUrls.get().EditDrug(userDto.getId()) : APIUrls.get().AddDrug(userDto.getId());
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<UserDrugDto> request = new GenericRequest<>(isEditDrug ? Request.Method.PUT : Request.Method.POST, url,
                UserDrugDto.class, userDrugDto, response -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            AppUtils.logEvent(isEditDrug ? "DRUG_EDITED" : "DRUG_ADDED");
            // The shared AppUtils.isDataChanged flag is raised, and RESULT_OK is set before
            // finishing so the caller sees the result.
            AppUtils.isDataChanged = true;
            setResult(RESULT_OK);
            finish();
        }, error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String message = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        // setRequest follows construction because both lambdas already capture the callback.
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the screen, and the superclass result is still returned.
        return super.onOptionsItemSelected(item);
    }
}
