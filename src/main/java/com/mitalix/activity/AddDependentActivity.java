/*
 * Screen for adding a new dependent or editing an existing one, shown only to premium users; other
 * users see an upgrade panel instead. onCreate binds the views, builds the ethnicity spinner and
 * picks the panel; for premium users the intent extras may switch the screen to edit mode and
 * prefill the form. The Done menu item runs proceed, then proceedToAdd, then callDependentAPI,
 * which sends a POST (add) or PUT (edit) request; on success the returned dependent is saved to
 * ApplicationDB, a result code is set and the screen finishes. Back in add mode may first offer a
 * help video. The fields isEditDependent, dependentDto and isUserTryAddDependent carry state
 * between these steps.
 */
package com.mitalix.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.DependentDto;
import com.mitalix.model.DependentRequest;
import com.mitalix.model.Ethnicity;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddDependentActivity extends BaseActivity {

    /**
     * Matched case-insensitively against the stored gender when prefilling; anything else that is
     * not null checks the "other" button.
     */
    private static final String MALE = "male";
    private static final String FEMALE = "female";
    private ScrollView addDependentSv;
    private RadioGroup radioGroup;
    private RadioButton maleRb;
    private RadioButton femaleRb;
    private EditText profileNameEt;
    private DependentDto dependentDto;
    private RelativeLayout parentRl;
    private RadioButton otherRb;
    private Button goPremiumBtn;
    private ScrollView upgradeToPremiumSv;
    /**
     * Set by the name field's text watcher on any change and read only when leaving the screen in
     * add mode, to decide whether to offer the help video.
     */
    private boolean isUserTryAddDependent;
    private EditText dobEt;

    private Spinner ethniCitySpinner;
    private ImageView selectDateIv;
    private TextView selectDateTv;
    private View dateHrLine;
    private ImageView clearDobIv;

    /**
     * The Done item, available only after onCreateOptionsMenu has run; until then showHideMenuItem
     * does nothing.
     */
    private MenuItem menuItem;
    private boolean isEditDependent;
    /**
     * Intent extra keys: a boolean that turns on edit mode, and the dependent to edit as a JSON
     * string.
     */
    public static String isFromEditDependent = "isFromEditDependent";
    public static final String DEPENDENT_DTO = "DEPENDENT_DTO";
    private ProgressDialogSetup progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dependent);
        setUpToolbar();
        intIds();
        updateEthnicityAdapter(null);
        checkPremiumView();
        handleClickEvent();
        AppUtils.logEvent("ADD_DEPENDENT_SCR_OPENED");
        AppUtils.logCleverTapEvent(this, "Add Dependent Screen Opened", null);

    }

    //if user premium show add dependent view
    //else upgrade to premium view
    private void checkPremiumView() {
        if (ApplicationPreferences.get().getUserDetails() != null) {
            UserDto userDTO = ApplicationPreferences.get().getUserDetails().getUserDTO();
            if (userDTO != null) {
                if (userDTO.isPremium()) {
                    addDependentSv.setVisibility(View.VISIBLE);
                    upgradeToPremiumSv.setVisibility(View.GONE);
                    showHideMenuItem(true);
                    // Reading the extras here keeps edit mode and prefilling limited to premium
                    // users; on the second call the form is filled again from the same extras.
                    getIntentValue();
                } else {
                    addDependentSv.setVisibility(View.GONE);
                    upgradeToPremiumSv.setVisibility(View.VISIBLE);
                    showHideMenuItem(false);
                }
            }
        }
    }

    private void showHideMenuItem(boolean isVisible) {
        if (menuItem != null)
            menuItem.setVisible(isVisible);
    }

    //update value if getting intent
    private void getIntentValue() {
        Intent intent = getIntent();
        if (intent != null) {
            isEditDependent = intent.getBooleanExtra(isFromEditDependent, false);
            String dto = intent.getStringExtra(DEPENDENT_DTO);
            if (dto != null) {
                Gson gson = new Gson();
                dependentDto = gson.fromJson(dto, DependentDto.class);
                if (dependentDto != null) {
                    updateValue();
                    getSupportActionBar().setTitle(getString(R.string.edit_dependent));
                    AppUtils.logEvent("EDIT_DEPENDENT_SCR_OPENED");
                }
            }
        }
    }

    /**
     * Once the text watcher is attached, setText on the name field also fires it and marks the
     * user as having tried to add a dependent.
     */
    private void updateValue() {
        if (dependentDto != null) {
            profileNameEt.setText(dependentDto.getName());
            Long dob = dependentDto.getDateOfBirth();
            // A date of birth of 0 is treated like a missing one, leaving both date fields as they
            // are.
            if (dob != null && dob != 0) {
                selectDateTv.setText(AppUtils.getStringDate(dob));
                dobEt.setText(AppUtils.getStringDate(dob));
            }
            String gender = dependentDto.getGender();
            if (gender != null) {
                if (gender.equalsIgnoreCase(MALE)) {
                    maleRb.setChecked(true);
                } else if (gender.equalsIgnoreCase(FEMALE)) {
                    femaleRb.setChecked(true);
                } else {
                    otherRb.setChecked(true);
                }
            }
            Long ethnicityId = dependentDto.getEthnicityId();
            // Rebuilds the spinner so the stored ethnicity id is preselected.
            updateEthnicityAdapter(ethnicityId);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        menuItem = menu.findItem(R.id.done);
        checkPremiumView();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            performBackButtonClickEvent();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Edit mode always closes at once; add mode may first show the help video dialog.
     */
    private void performBackButtonClickEvent() {
        if (isEditDependent) {
            AppUtils.logEvent("EDIT_DEPENDENT_BACK_BTN_CLK");
            finish();
        } else {
            AppUtils.logEvent("ADD_DEPENDENT_BACK_BTN_CLK");
            checkIfNeedToShowDialogBoxForVideo();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow is handled the same as the back key.
        if (item.getItemId() == android.R.id.home) {
            performBackButtonClickEvent();
        }
        if (item.getItemId() == R.id.done) {
            if (isEditDependent) {
                AppUtils.logEvent("EDIT_DEPENDENT_DONE_BTN_CLK");
            } else {
                AppUtils.logEvent("ADD_DEPENDENT_DONE_BTN_CLK");
            }
            proceed();
        }
        return super.onOptionsItemSelected(item);
    }

    //open popup video if user need to help
    private void checkIfNeedToShowDialogBoxForVideo() {
        if (isUserTryAddDependent) {
            AppUtils.logEvent("SHOW_ADD_DEPENDENT_VIDEO");
            List<DependentDto> dependents = ApplicationDB.get().getDependents();
            if (dependents != null && dependents.size() > 0) {
                finish();
            } else {
                showDialogBoxForVideo();
            }
        } else {
            finish();
        }
    }


    //show help video
    private void showDialogBoxForVideo() {
        View view = LayoutInflater.from(this).inflate(R.layout.video_alert_dialog_box, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builder.setView(view);
        TextView videoTitle = view.findViewById(R.id.msg);
        videoTitle.setText(getString(R.string.need_help_adding_dependent));
        // Not cancelable, so the user must pick a button; both of them close this screen, and
        // Watch Video first opens FullScreenActivity with the video URL string resource.
        builder.setCancelable(false).setPositiveButton(getString(R.string.watch_video), (dialog, which) -> {
            AppUtils.logEvent("VIDEO_POPUP_WATCHVIDEO_BTN_CLK");
            Intent intent = new Intent(AddDependentActivity.this, FullScreenActivity.class);
            intent.putExtra("VIDEO_URL", getString(R.string.add_dependent_video));
            startActivity(intent);
            finish();
        });
        builder.setCancelable(false).setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void handleClickEvent() {
        selectDateIv.setOnClickListener(view -> openDateDialogPicker());
        selectDateTv.setOnClickListener(view -> openDateDialogPicker());
        dateHrLine.setOnClickListener(view -> openDateDialogPicker());

        // Tapping the background hides the soft keyboard.
        parentRl.setOnClickListener((view) -> AppUtils.hideKeyboard(this));

        // Clearing empties both the shown date and the value that proceed reads, so the request is
        // sent with no date of birth.
        clearDobIv.setOnClickListener((view) -> {
            selectDateTv.setText("");
            dobEt.setText("");
        });
        goPremiumBtn.setOnClickListener(v -> AppUtils.openMyAccountPage(AddDependentActivity.this));

        profileNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int j) {
                // Any change to the name text marks the user as having tried to add a dependent.
                isUserTryAddDependent = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });
    }

    /**
     * The picker opens on today unless dobEt already holds a date, which AppUtils.setSelectedDate
     * uses to preselect it.
     */
    private void openDateDialogPicker() {

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, (datePicker, year1, monthOfYear, dayOfMonth) -> {
            // The visible label is not padded, but dobEt gets two-digit month and day. For
            // example, picking 5 March 2010 gives monthOfYear 2, so the label shows 3/5/2010 and
            // dobEt holds 03/05/2010. The +1 is needed because the picker counts months from 0.
            selectDateTv.setText((monthOfYear + 1) + "/" + dayOfMonth + "/" + year1);
            String month1 = (monthOfYear + 1) + "";
            String day1 = dayOfMonth + "";
            if (month1.trim().length() == 1) {
                month1 = "0" + (monthOfYear + 1);
            }
            if (day1.trim().length() == 1) {
                day1 = "0" + dayOfMonth;
            }
            dobEt.setText(month1 + "/" + day1 + "/" + year1);
        }, year, month, day);

        // Max date is now, so a future birth date cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        String date = dobEt.getText().toString().trim();
        AppUtils.setSelectedDate(datePickerDialog, date);
        AppUtils.setDialogBoxButton(AddDependentActivity.this, datePickerDialog);
        datePickerDialog.show();
    }

    /**
     * Any exception thrown while reading the form or building the request is caught and only
     * printed, so submission stops with no message to the user.
     */
    private void proceed() {
        try {
            String profileName = profileNameEt.getText().toString().trim();
            String dob = dobEt.getText().toString().trim();
            int selectedId = radioGroup.getCheckedRadioButtonId();
            RadioButton genderRb = findViewById(selectedId);
            // The female and male buttons map to the upper-cased female and male strings; any
            // other checked button maps to the upper-cased others string.
            String gender = genderRb.getId() == R.id.femaleRb ? getString(R.string.female).toUpperCase() : genderRb.getId() == R.id.maleRb ? getString(R.string.male).toUpperCase() : getString(R.string.others).toUpperCase();
            // The hint entry, or no entry when no ethnicity list is stored, maps to -1, which
            // proceedToAdd treats as "no ethnicity" and leaves off the request.
            long ethnicityId = ethniCitySpinner.getSelectedItem() == null || ethniCitySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_ethnicity)) ? -1 : AppUtils.getEthnicityId(ethniCitySpinner.getSelectedItem().toString().trim());
            DependentRequest dependentRequest = new DependentRequest();
            // The name is the only required field; an empty or whitespace-only name shows a
            // snackbar and nothing is sent.
            if (profileName.length() > 0) {
                dependentRequest.setName(profileName);
                proceedToAdd(dependentRequest, dob, gender, ethnicityId);
            } else {
                AppUtils.openSnackBar(parentRl, getString(R.string.profile_name_required));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the request's optional fields, then validates the date of birth before sending
     * anything.
     */
    private void proceedToAdd(DependentRequest dependentRequest, String dob, String gender, long ethnicityId) {
        if (dob.length() > 0) {
            dependentRequest.setDateOfBirth(AppUtils.getDateInMillis(dob));
        } else {
            // An empty date is sent as an explicit null.
            dependentRequest.setDateOfBirth(null);
        }
        if (gender != null && gender.length() > 0) {
            dependentRequest.setGender(gender);
        }
        if (ethnicityId != -1) {
            dependentRequest.setEthnicityId(ethnicityId);
        }
        // A non-empty date must pass AppUtils.isValidDOB; otherwise a snackbar is shown and no
        // request is made, even though the fields are already set.
        if (dob.length() > 0) {
            if (AppUtils.isValidDOB(dob, true)) {
                callDependentAPI(dependentRequest);
            } else {
                AppUtils.openSnackBar(parentRl, getString(R.string.enter_valid_dob));
            }
        } else {
            callDependentAPI(dependentRequest);
        }
    }

    private void callDependentAPI(DependentRequest dependentRequest) {
        // In edit mode the existing dependent's id is copied onto the request so the PUT updates
        // that dependent; without a parsed dependent no id is set.
        if (isEditDependent) {
            if (dependentDto != null) {
                dependentRequest.setId(dependentDto.getId());
            }
            callUpdateDependentAPI(dependentRequest);
            AppUtils.logEvent("EDIT_DEPENDENT_FORM_SUBMITTED");
        } else {
            AppUtils.logEvent("ADD_DEPENDENT_FORM_SUBMITTED");
            callAddDependentAPI(dependentRequest);
        }
    }

    /**
     * Uses the same URL as adding, built from the logged-in user's id, but with PUT; the lambda's
     * dependentDto is the server's response, not the field.
     */
    private void callUpdateDependentAPI(DependentRequest dependentRequest) {
        LoginResponse response = ApplicationPreferences.get().getUserDetails();
        // The progress dialog is shown before queuing, and both the success and error paths hide
        // it and the auth callback's progress.
        progress.show();
        AuthExpiredCallback authCallback = new AuthExpiredCallback(AddDependentActivity.this);
        GenericRequest dependentDtoRequest = new GenericRequest<>(Request.Method.PUT, APIUrls.get().addDependent(response.getUserDTO().getId()), DependentDto.class, dependentRequest, dependentDto -> {
            AppUtils.hideProgressBar(progress);
            authCallback.hideProgressBar();
            ApplicationDB.get().updateDependent(dependentDto);
            // Result code 43 tells the caller a dependent was edited; adding uses 33.
            setResult(43);
            finish();
        }, error -> {
            AppUtils.hideProgressBar(progress);
            authCallback.hideProgressBar();
            // getVolleyError gets the auth callback too; a null message means no snackbar is
            // shown.
            String msg = AppUtils.getVolleyError(this, error, authCallback);
            if (msg != null)
                AppUtils.openSnackBar(parentRl, msg);
        });
        // The request is handed to the callback after it is built and before it is queued.
        authCallback.setRequest(dependentDtoRequest);
        ApiService.get().addToRequestQueue(dependentDtoRequest);
    }

    /**
     * Builds the spinner list with the select-ethnicity hint at index 0, followed by the stored
     * ethnicity names in order. pos holds the list index of the last entry whose id matches
     * ethnicityId. With stored entries [A id 7, B id 9] and ethnicityId 9, pos becomes 1 and the
     * spinner selects index 2, B.
     */
    private void updateEthnicityAdapter(Long ethnicityId) {
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_dropdown);
        String format = getResources().getString(R.string.select_ethnicity);
        adapter.add(format);
        int pos = -1;
        String ethnicityJson = ApplicationPreferences.get().getEthnicity();
        // With no stored ethnicity JSON the adapter is never attached, so the spinner keeps its
        // previous adapter; on first build it has none and getSelectedItem returns null.
        if (ethnicityJson != null) {
            Gson gson = new Gson();
            Type categoryType = new TypeToken<Ethnicity.EthnicityList>() {
            }.getType();

            Ethnicity.EthnicityList ethnicities = gson.fromJson(ethnicityJson, categoryType);
            if (ethnicities != null && ethnicities.size() > 0) {
                for (int i = 0; i < ethnicities.size(); i++) {
                    adapter.add(ethnicities.get(i).getName());
                    if (ethnicityId != null) {
                        if (ethnicityId.longValue() == ethnicities.get(i).getId()) {
                            pos = i;
                        }
                    }
                }
            }
            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            ethniCitySpinner.setAdapter(adapter);
            // first adapter entry is the "select ethnicity" hint
            if (pos != -1)
                ethniCitySpinner.setSelection(pos + 1);
        }
    }

    /**
     * Sends the new dependent with POST, then saves the server's copy locally through the same
     * updateDependent call used for edits.
     */
    private void callAddDependentAPI(DependentRequest dependentRequest) {
        LoginResponse response = ApplicationPreferences.get().getUserDetails();
        progress.show();
        AuthExpiredCallback authCallback = new AuthExpiredCallback(AddDependentActivity.this);
        GenericRequest dependentDtoRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().addDependent(response.getUserDTO().getId()), DependentDto.class, dependentRequest, dependentDto -> {
            AppUtils.hideProgressBar(progress);
            authCallback.hideProgressBar();
            ApplicationDB.get().updateDependent(dependentDto);
            AppUtils.logEvent("ADD_DEPENDENT");
            // Result code 33 tells the caller a dependent was added.
            setResult(33);
            // Only fields the server returned as non-null go into the event map; DOB uses the
            // padded MM/dd/yyyy text from dobEt rather than the returned millis.
            Map<String,Object> map=new HashMap<>();
            if(dependentDto.getName()!=null){
                map.put("Name",dependentDto.getName());
            }
            if(dependentDto.getDateOfBirth()!=null){
                map.put("DOB",dobEt.getText().toString());
            }
            if(dependentDto.getGender()!=null){
                map.put("Gender",dependentDto.getGender());
            }
            if(dependentDto.getEthnicityName()!=null){
                map.put("ethnicity",dependentDto.getEthnicityName());
            }
            AppUtils.logCleverTapEvent(this,"Add Dependent Done Button Clicked",map);

            finish();
        }, error -> {
            AppUtils.hideProgressBar(progress);
            authCallback.hideProgressBar();
            String msg = AppUtils.getVolleyError(this, error, authCallback);
            if (msg != null) {
                AppUtils.openSnackBar(parentRl, msg);
            }
        });
        authCallback.setRequest(dependentDtoRequest);
        ApiService.get().addToRequestQueue(dependentDtoRequest);
    }

    /**
     * Must run before any listener, adapter or panel code, since all of those use the views bound
     * here.
     */
    private void intIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        radioGroup = findViewById(R.id.radioGroup);
        ethniCitySpinner = findViewById(R.id.ethnicity_spinner);

        selectDateIv = findViewById(R.id.selectDate);
        selectDateTv = findViewById(R.id.selectDateTv);
        dateHrLine = findViewById(R.id.dateHrLine);

        profileNameEt = findViewById(R.id.profileNameEt);
        maleRb = findViewById(R.id.maleRb);
        femaleRb = findViewById(R.id.femaleRb);
        parentRl = findViewById(R.id.activity_add_dependent);
        clearDobIv = findViewById(R.id.clearDobIv);
        dobEt = findViewById(R.id.dobEt);
        otherRb = findViewById(R.id.otherRb);
        upgradeToPremiumSv = findViewById(R.id.upgradeToPremiumSv);
        addDependentSv = findViewById(R.id.addDependentSv);
        goPremiumBtn = findViewById(R.id.goPremiumBtn);

        // The name field rejects emoticons through the AppUtils input filter.
        profileNameEt.setFilters(new InputFilter[]{AppUtils.setInputFilterToRestrictEmoticons()});
    }

    private void setUpToolbar() {
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable home = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setHomeAsUpIndicator(home);
        // Starts as the add title; getIntentValue replaces it with the edit title when a dependent
        // is passed in.
        getSupportActionBar().setTitle(getString(R.string.add_dependent));
        myToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A progress dialog that is still showing when the screen is destroyed is dismissed along
        // with it.
        if (progress != null)
            progress.dismiss();
    }
}
