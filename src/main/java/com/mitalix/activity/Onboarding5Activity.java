/*
 * Collects the user's name, gender and birth year on the fifth onboarding step and passes them,
 * with the condition id from the launching intent, to OnboardingProgramActivity. onCreate binds
 * the views, fills the year spinner, attaches listeners, restores earlier entries from
 * ApplicationPreferences and then reads the intent, in that order because each later step uses
 * views found in setupUI. The spinner listeners keep the gender and yearOfBirth fields in step
 * with the chosen items, and validate guards the next button so that only real choices are sent
 * on. Going back saves the entries to preferences, and setSelectedValues and setSpinnerValues read
 * them on the next visit.
 */
package com.mitalix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.OnboardingSymptomsRequest;
import com.mitalix.model.TenentUserInfoRequest;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class Onboarding5Activity extends AppCompatActivity{

    private Button mButtonNext, mButtonPrevious;

    TenentUserInfoRequest tenentUserInfoRequest;
    private Spinner mSpinnerGender, mSpinnerYearOfBirth;
    private EditText mEditextUserName;
    private RelativeLayout mParentLayout;
    /**
     * Text of the gender spinner's current item, set by its selection listener and put into the
     * next screen's intent.
     */
    private String gender;
    private ProgressDialogSetup progress;
    /**
     * conditionName comes from the intent's "Condition Name" extra and is used only as an
     * analytics property; yearOfBirth is the year spinner's item text, such as "1990" or the
     * "Select" placeholder.
     */
    private String conditionName, yearOfBirth;
    /**
     * Condition id from the intent, or 0 when the extra is absent.
     */
    private Long conditionId;
    /**
     * True when the launching intent carries the isFromOnboardingOne extra; the step counter and
     * progress bar are then hidden.
     */
    boolean isFromFirstOnboardingScreen;
    /**
     * Read from Onboarding4Activity's static list rather than from the intent, so it holds
     * whatever that screen last stored there.
     */
    private List<OnboardingSymptomsRequest> symptomArrayList;
    private ProgressBar mProgressBar;
    private TextView mTextViewScreenNumber,mTextViewScreenNumberOutOf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding5);
        // setupUI must run first, because every later step dereferences the views it finds.
        setupUI();
        setSpinnerValues();
        setupClickEvents();
        // Restoring runs after the listeners are attached, so a restored selection reaches the
        // listeners that keep gender and yearOfBirth in step.
        setSelectedValues();
        // Runs last because it toggles views found in setupUI and reads the static symptom list.
        getValueFromIntent(getIntent());
    }

    private void setSelectedValues() {
        String selectedGender = ApplicationPreferences.get().getStringValue(Constants.ONBORDING_GENDER);
        String userName = ApplicationPreferences.get().getStringValue(Constants.ONBORDING_USERNAME);

        // An empty or missing stored value leaves the field as the layout set it.
        if(userName != null && !userName.equals("")){
            mEditextUserName.setText(userName);
        }

        if(selectedGender != null && !selectedGender.equals("")){
            // A stored "Male" (in any case) selects position 1, any other non-empty value selects
            // position 2, and position 0 stays selected when nothing is stored.
            if(selectedGender.equalsIgnoreCase("Male")){
                mSpinnerGender.setSelection(1);
            } else {
                mSpinnerGender.setSelection(2);
            }
        }

    }

    private void setSpinnerValues() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        ArrayList<String> years = new ArrayList<>();
        // Years run newest first from 2009 down to 1921, which is 89 entries; inserting "Select"
        // at index 0 shifts them, so 2009 ends up at position 1 and 1921 at position 89.
        for (int i = 2009; i >= 1921; i--) {
            years.add(Integer.toString(i));
        }

        years.add(0,"Select");

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
        mSpinnerYearOfBirth.setAdapter(adapter);

        String selectedYearOfBirth = ApplicationPreferences.get().getStringValue(Constants.ONBORDING_YEAR_OF_BIRTH);

        if(selectedYearOfBirth != null && !selectedYearOfBirth.equals("")) {
            // Matches on the stored text: a saved "1985" selects the position that holds "1985",
            // and a saved "Select" goes back to position 0.
            mSpinnerYearOfBirth.setSelection(years.indexOf(selectedYearOfBirth));
        }
    }

    private void getValueFromIntent(Intent intent) {
        if (intent != null) {
            conditionId = intent.getLongExtra(Constants.PARAMETER_ID, 0);
            conditionName = intent.getStringExtra("Condition Name");
            symptomArrayList = Onboarding4Activity.symptomArrayList;

            isFromFirstOnboardingScreen = intent.getBooleanExtra("isFromOnboardingOne", false);

            // Both branches set visibility explicitly, so the indicators' state depends only on
            // this extra.
            if(isFromFirstOnboardingScreen){
                mProgressBar.setVisibility(View.GONE);
                mTextViewScreenNumber.setVisibility(View.GONE);
                mTextViewScreenNumberOutOf.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mTextViewScreenNumber.setVisibility(View.VISIBLE);
                mTextViewScreenNumberOutOf.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupClickEvents() {
        mButtonNext.setOnClickListener(v -> {
            openMarketingScreen1();
        });

        mSpinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the item text even when it is the placeholder; validate, not this
                // listener, rejects "Select".
                gender = adapterView.getItemAtPosition(i).toString();
               // The selected view can be null, so the white text color is applied only when a
               // view is supplied.
               if(view != null){
                   ((TextView) view).setTextColor(Color.WHITE);
               }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        mSpinnerYearOfBirth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                yearOfBirth = adapterView.getItemAtPosition(i).toString();
                if(view != null){
                    ((TextView) view).setTextColor(Color.WHITE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Saving before finish lets the entries reappear through setSelectedValues and
        // setSpinnerValues when this screen opens again.
        mButtonPrevious.setOnClickListener(view -> {
            saveToSharedPreference();
            finish();
        });
    }

    private void openMarketingScreen1(){
        try{
            // Nothing is logged or started unless validate passes, and validate itself shows the
            // reason when it fails.
            if(validate()){
                HashMap<String, Object> prop = new HashMap<>();
                prop.put("Condition Name", conditionName);
                AppUtils.logCleverTapEvent(Onboarding5Activity.this, Constants.Clicked_On_Finish_Button_On_Onboarding_Screen_5, prop);

                Intent intent = new Intent(Onboarding5Activity.this, OnboardingProgramActivity.class);

                intent.putExtra("gender", gender);
                // Parsing works here because validate has ruled out "Select", so for example
                // "1990" becomes 1990L. Any exception in this block is caught and printed, and the
                // user stays on this screen.
                intent.putExtra(Constants.BIRTH_DATE, Long.valueOf(yearOfBirth));
                intent.putExtra(Constants.USERNAME, mEditextUserName.getText().toString());
                intent.putExtra(Constants.CONDITION_ID, conditionId);
                startActivity(intent);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Saves each value on its own: the username when non-empty, the gender when one is chosen,
     * and the year.
     */
    private void saveToSharedPreference() {
        if(mEditextUserName.getText().length()>0){
            ApplicationPreferences.get().saveStringValue(Constants.ONBORDING_USERNAME, mEditextUserName.getText().toString());
        }
        if(mSpinnerGender.getSelectedItemPosition() > 0){
            ApplicationPreferences.get().saveStringValue(Constants.ONBORDING_GENDER, mSpinnerGender.getSelectedItem().toString());
        }
        // Position 0 passes this check, so the "Select" text is saved as well, and
        // setSpinnerValues later maps it back to position 0.
        if(mSpinnerYearOfBirth.getSelectedItemPosition() != -1){
            ApplicationPreferences.get().saveStringValue(Constants.ONBORDING_YEAR_OF_BIRTH, mSpinnerYearOfBirth.getSelectedItem().toString());
        }
    }

    private void openSucessOnboarding() {
        try{
            if(validate()){
                tenentUserInfoRequest = new TenentUserInfoRequest();
                tenentUserInfoRequest.setGender(gender);
                tenentUserInfoRequest.setBirthYear(Long.valueOf(yearOfBirth));
                tenentUserInfoRequest.setUserName(mEditextUserName.getText().toString());
                tenentUserInfoRequest.setConditionId(conditionId);
                tenentUserInfoRequest.setQuestionAnswers(Onboarding2Activity.questionAnswerRequestsList);

                if(symptomArrayList == null){
                    symptomArrayList = new ArrayList<>();
                    tenentUserInfoRequest.setSymptoms(symptomArrayList);
                } else {
                    tenentUserInfoRequest.setSymptoms(symptomArrayList);
                }

                if (progress != null) {
                    progress.show();
                }

                HashMap<String, Object> prop = new HashMap<>();
                prop.put("Condition Name", conditionName);
                AppUtils.logCleverTapEvent(Onboarding5Activity.this, Constants.Clicked_On_Finish_Button_On_Onboarding_Screen_5, prop);


                Log.e("request_obj_tenant", " = "+new Gson().toJson(tenentUserInfoRequest));
                Log.e("url", " = "+ APIUrls.get().getSaveTenantInformationUrl(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()));

                AuthExpiredCallback callback = new AuthExpiredCallback(Onboarding5Activity.this);

                GenericRequest request = new GenericRequest<>(com.android.volley.Request.Method.POST, APIUrls.get().getSaveTenantInformationUrl(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()),
                        APIMessageResponse.class, tenentUserInfoRequest, response -> {
                    progress.dismiss();
                    Log.e("response_log", " = " + new Gson().toJson(response));

                    Intent intent = new Intent(this, OnboardingProgramActivity.class);

                    LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();

                    if(loginResponse != null){
                        UserDto userDto = loginResponse.getUserDTO();
                        if(userDto != null){
                            userDto.setName(mEditextUserName.getText().toString());
                            userDto.setDateOfBirth(AppUtils.getDateInMillis("01/01/" + mSpinnerYearOfBirth.getSelectedItem().toString()));
                            userDto.setGender(mSpinnerGender.getSelectedItem().toString());

                            ApplicationPreferences.get().setUserDetails(loginResponse);
                            ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
                        }
                    }

                    startActivity(intent);
                        }, error -> {
                    progress.dismiss();
                    String errorMessage = AppUtils.getVolleyError(Onboarding5Activity.this, error);
                    AppUtils.openSnackBar(mParentLayout, errorMessage);
                });

                callback.setRequest(request);
                ApiService.get().addToRequestQueue(request);
            }

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks the name, then the gender, then the year, and shows a snackbar only for the first one
     * that is missing. Gender and year are compared by item text against "Select", ignoring case
     * and surrounding spaces. A name made only of spaces passes, because its length is above zero.
     */
    private boolean validate() {
        if (mEditextUserName.getText().toString().length() <= 0){
            AppUtils.openSnackBar(mParentLayout, "Please Enter Username");
            return false;
        } else if(mSpinnerGender.getSelectedItem().toString().trim().equalsIgnoreCase("Select")){
            AppUtils.openSnackBar(mParentLayout, "Please Select Gender");
            return false;
        } else if(mSpinnerYearOfBirth.getSelectedItem().toString().trim().equalsIgnoreCase("Select")) {
            AppUtils.openSnackBar(mParentLayout, "Please Select Year Of Birth");
            return false;
        }
        return true;
    }

    private void setupUI(){
        mButtonNext = findViewById(R.id.button_next_5);
        mButtonPrevious = findViewById(R.id.button_previous_5);
        mSpinnerGender  = findViewById(R.id.spinner_gender);
        progress = ProgressDialogSetup.getProgressDialog(this);
        mEditextUserName = findViewById(R.id.edittext_username);
        mSpinnerYearOfBirth = findViewById(R.id.spinner_year_of_birth);
        mParentLayout = findViewById(R.id.parent_onboarding_4);
        mProgressBar = findViewById(R.id.custom_progressbar_4);
        // Fills the bar completely; getValueFromIntent then decides whether it is shown.
        mProgressBar.setProgress(100);
        mTextViewScreenNumber = findViewById(R.id.textview_screen_number);
        mTextViewScreenNumberOutOf = findViewById(R.id.textview_screen_number_out_of);
    }

    // Hides the soft keyboard on any touch while a view has focus
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View view = Onboarding5Activity.this.getCurrentFocus();
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The event is still dispatched normally, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if it is still up, so it does not outlive this activity's window.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
