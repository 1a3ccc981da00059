/*
 * Runs the last enrollment step of onboarding. The profile values arrive in the Intent, and the
 * symptom and question-answer lists are read from static fields of Onboarding4Activity and
 * Onboarding2Activity. A tap posts them all as a TenentUserInfoRequest to the tenant information
 * URL for the stored user id. After a successful post, the onboarding flag becomes "false". When
 * the stored login holds a UserDTO, fresh user details are then fetched into it and MainActivity
 * opens. The enrollment text is taken from the stored subscription message when one exists.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import java.util.List;

public class OnboardingEnrollmentActivity extends AppCompatActivity {
    private Button mButtonTryFreeAndSubscribe;
    private TextView mTextViewEnrollmentText;
    private View mParentLayout;
    private ProgressDialogSetup progress;
    private String gender, userName;
    /**
     * Filled from getLongExtra, so an absent extra becomes 0 rather than null.
     */
    private Long yearOfBirth, conditionId;
    private List<OnboardingSymptomsRequest> symptomArrayList;
    /**
     * Rebuilt from the current fields on every tap of the button.
     */
    TenentUserInfoRequest tenentUserInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_enrollment);
        // initializeIds must precede getValuesFromIntent, which writes to the enrollment text
        // view.
        initializeIds();
        setOnClickEvents();
        getValuesFromIntent(getIntent());
    }

    private void getValuesFromIntent(Intent intent) {
        if (intent != null) {
            gender = intent.getStringExtra("gender");
            // Under the BIRTH_DATE key the sender stores a year, not a full date.
            yearOfBirth = intent.getLongExtra(Constants.BIRTH_DATE, 0);
            userName = intent.getStringExtra(Constants.USERNAME);
            conditionId = intent.getLongExtra(Constants.CONDITION_ID, 0);
            // The static symptom list is captured when this screen opens, not when the button is
            // tapped.
            symptomArrayList = Onboarding4Activity.symptomArrayList;
        }
        if (ApplicationPreferences.get().getStringValue(Constants.SUBSCRIPTION_MESSAGE) != null)
            mTextViewEnrollmentText.setText(ApplicationPreferences.get().getStringValue(Constants.SUBSCRIPTION_MESSAGE));

    }

    private void setOnClickEvents() {
        mButtonTryFreeAndSubscribe.setOnClickListener(v -> {
            callSaveDataAPI();
        });
    }

    private void callSaveDataAPI() {
        try {
            tenentUserInfoRequest = new TenentUserInfoRequest();
            tenentUserInfoRequest.setGender(gender);
            tenentUserInfoRequest.setBirthYear(yearOfBirth);
            tenentUserInfoRequest.setUserName(userName);
            tenentUserInfoRequest.setConditionId(conditionId);
            tenentUserInfoRequest.setQuestionAnswers(Onboarding2Activity.questionAnswerRequestsList);
            // A null list is replaced by an empty one, so the request always carries a symptom
            // list.
            if (symptomArrayList == null) {
                symptomArrayList = new ArrayList<OnboardingSymptomsRequest>();
                tenentUserInfoRequest.setSymptoms(symptomArrayList);
            } else {
                tenentUserInfoRequest.setSymptoms(symptomArrayList);
            }
            if (progress != null) {
                progress.show();
            }
            Log.e("request_obj_tenant", " = " + new Gson().toJson(tenentUserInfoRequest));
            // The user id comes from the stored login details. An exception raised while building
            // the request lands in the catch below, which only prints the stack trace.
            Log.e("url", " = " + APIUrls.get().getSaveTenantInformationUrl(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()));
            AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
            GenericRequest<APIMessageResponse> postRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getSaveTenantInformationUrl(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()), APIMessageResponse.class, tenentUserInfoRequest, new Response.Listener<APIMessageResponse>() {
                @Override
                public void onResponse(APIMessageResponse response) {
                    progress.dismiss();
                    Log.e("response_log", " = " + new Gson().toJson(response));
                    ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
                    LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
                    // MainActivity is reached only through the detail fetch, so without a stored
                    // UserDTO the screen stays open after a successful post.
                    if (loginResponse != null && loginResponse.getUserDTO() != null) {
                        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
                        callUserDetailAPI();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // Unlike the consent screen, this error path calls getVolleyError without the
                    // auth callback.
                    String errorText = AppUtils.getVolleyError(OnboardingEnrollmentActivity.this, error);
                    AppUtils.openSnackBar(mParentLayout, errorText);
                }
            });
            authExpiredCallback.setRequest(postRequest);
            ApiService.get().addToRequestQueue(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callUserDetailAPI() {
        Log.e("profileDataUrl", " = " + APIUrls.get().getFetchUserDetailsAPI(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()));
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<UserDto> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getFetchUserDetailsAPI(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()), UserDto.class, null, (Response.Listener<UserDto>) response -> {
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            // The fetched user replaces the UserDTO inside the stored login response, which is
            // saved again before MainActivity starts.
            loginResponse.setUserDTO(response);
            ApplicationPreferences.get().setUserDetails(loginResponse);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            Log.e("fetchUserDetails_log", " fetched = " + new Gson().toJson(response));
        }, (Response.ErrorListener) error -> AppUtils.hideKeyboard(this));
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }


    private void initializeIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        mButtonTryFreeAndSubscribe = findViewById(R.id.button_try_free_subscribe);
        mTextViewEnrollmentText = findViewById(R.id.textview_enrollment_changes);
        mParentLayout = findViewById(R.id.parent_onboarding_enrollment);
    }
}
