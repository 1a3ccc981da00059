/*
 * Shows customer testimonials during onboarding and carries the profile values forward. Four fixed
 * entries feed a ViewPager, with a TabLayout as the page indicator. The Next button's label
 * decides what a tap does. With a valid subscription it reads NEXT and opens
 * OnboardingEnrollmentActivity with the same extras. Otherwise it reads FINISH and posts the
 * profile, symptoms and question answers directly, then updates the stored user's name, birth date
 * and gender and opens MainActivity. Previous finishes the screen and returns to the prior one.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.OnboardingFeedbackPagerAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.OnboardingFeedBackData;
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

public class OnboardingFeedbackActivity extends AppCompatActivity {
    private ViewPager myViewPager;
    private Button mButtonNext, mButtonPrevious;
    private View mParentLayout;
    private String gender, userName;
    private Long yearOfBirth, conditionId;
    /**
     * Rebuilt from the current fields each time the FINISH path runs.
     */
    TenentUserInfoRequest tenentUserInfoRequest;
    private ProgressDialogSetup progress;
    private List<OnboardingSymptomsRequest> symptomArrayList;
    /**
     * Must be filled before setViewPager, because the adapter is built from it.
     */
    private List<OnboardingFeedBackData> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_feedback);
        // Views are bound first, and the list is built before the pager that displays it; the
        // extras and listeners come after.
        initializeIds();
        setDataToFeedBack();
        setViewPager();
        getArguments(getIntent());
        setOnClickEvents();
    }

    private void getArguments(Intent intent) {
        if (intent != null) {
            gender = intent.getStringExtra("gender");
            yearOfBirth = intent.getLongExtra(Constants.BIRTH_DATE, 0);
            userName = intent.getStringExtra(Constants.USERNAME);
            conditionId = intent.getLongExtra(Constants.CONDITION_ID, 0);
            // The static symptom list is captured on arrival and used only by the FINISH path.
            symptomArrayList = Onboarding4Activity.symptomArrayList;
        }
        // The label is set once here and read back by the click handler, so the label text and the
        // comparison there must stay in step.
        if(AppUtils.isSubscriptionValid()){
            mButtonNext.setText("NEXT");
        } else {
            mButtonNext.setText("FINISH");
        }
    }

    private void setOnClickEvents() {
        mButtonNext.setOnClickListener(v -> {
            // The comparison ignores case, so the button's display casing does not change which
            // path runs.
            if (mButtonNext.getText().toString().equalsIgnoreCase("NEXT")) {
                openEnrollmentScreen();
            } else {
                callSaveDataAPI();
            }
        });

        mButtonPrevious.setOnClickListener(v -> {
            finish();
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
            // A null list becomes an empty one, so the post always carries a symptom list.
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
            // A missing stored user or UserDTO throws here, and the catch below only prints the
            // trace.
            Log.e("url", " = " + APIUrls.get().getSaveTenantInformationUrl(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()));
            AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
            GenericRequest<APIMessageResponse> postRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getSaveTenantInformationUrl(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()), APIMessageResponse.class, tenentUserInfoRequest, new Response.Listener<APIMessageResponse>() {
                @Override
                public void onResponse(APIMessageResponse response) {
                    progress.dismiss();
                    Log.e("response_log", " = " + new Gson().toJson(response));
                    Intent intent = new Intent(OnboardingFeedbackActivity.this, MainActivity.class);
                    LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
                    // The name, birth date, gender and flag are updated only when a stored login
                    // with a UserDTO exists, but MainActivity opens either way.
                    if (loginResponse != null) {
                        UserDto userDto = loginResponse.getUserDTO();
                        if (userDto != null) {
                            userDto.setName(userName);
                            // The birth date is rebuilt from the year alone as the first of
                            // January. For example, 1985 gives "01/01/1985" before it is converted
                            // to milliseconds.
                            userDto.setDateOfBirth(AppUtils.getDateInMillis("01/01/" + yearOfBirth));
                            userDto.setGender(gender);
                            ApplicationPreferences.get().setUserDetails(loginResponse);
                            ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
                        }
                    }
                    startActivity(intent);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // This error path calls getVolleyError without the auth callback and leaves
                    // the screen open.
                    String errorText = AppUtils.getVolleyError(OnboardingFeedbackActivity.this, error);
                    AppUtils.openSnackBar(mParentLayout, errorText);
                }
            });
            authExpiredCallback.setRequest(postRequest);
            ApiService.get().addToRequestQueue(postRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openEnrollmentScreen() {
        Intent intent = new Intent(OnboardingFeedbackActivity.this, OnboardingEnrollmentActivity.class);
        intent.putExtra("gender", gender);
        // The boxed year is unboxed to a primitive long so the next screen can read it with
        // getLongExtra.
        intent.putExtra(Constants.BIRTH_DATE, (long) yearOfBirth);
        intent.putExtra(Constants.USERNAME, userName);
        intent.putExtra(Constants.CONDITION_ID, conditionId);
        startActivity(intent);
    }

    private void setDataToFeedBack() {
        // The four entries have empty author addresses, and their insertion order sets the page
        // order and the order of the tab dots.
        list = new ArrayList<>();
        OnboardingFeedBackData feedbackOne = new OnboardingFeedBackData();
        feedbackOne.setAuthor("Alex Sample");
        feedbackOne.setAuthorAddress("");
        feedbackOne.setFeedbackMessage("I feel like MitaLix is like a coach, is a crutch, is a go-to for someone with a chronic illness. I would say to anyone with a chronic illness to consider getting the MitaLix App so that they could download all their information and have it on their fingertips.");

        OnboardingFeedBackData feedbackTwo = new OnboardingFeedBackData();
        feedbackTwo.setAuthor("Jordan Example");
        feedbackTwo.setAuthorAddress("");
        feedbackTwo.setFeedbackMessage("In my almost twenty years with Lupus, I've tried my fair share of apps to manage various aspects of my disease. In fact, I thought of creating my own Lupus app at one point, because nothing on the market suited my needs. MitaLix - one of the best medication and health tracking apps I've come across.");

        OnboardingFeedBackData feedbackThree = new OnboardingFeedBackData();
        feedbackThree.setAuthor("Casey Placeholder");
        feedbackThree.setAuthorAddress("");
        feedbackThree.setFeedbackMessage("This app is the way to maintain your health, to monitor not only your medicines, your symptoms but also your calorie intake, overall health, blood pressure, heart rate etc. I would recommend this for anyone who has a chronic disease.");

        OnboardingFeedBackData feedbackFour = new OnboardingFeedBackData();
        feedbackFour.setAuthor("Riley Demo");
        feedbackFour.setAuthorAddress("");
        feedbackFour.setFeedbackMessage("MitaLix is one of those resources that allow you to consolidate so many things, it’s like all the support you need is in one place. What I really like is being able to track my symptoms. I cannot do that in any other apps");

        list.add(feedbackOne);
        list.add(feedbackTwo);
        list.add(feedbackThree);
        list.add(feedbackFour);
    }

    private void setViewPager() {
        OnboardingFeedbackPagerAdapter mAdapter = new OnboardingFeedbackPagerAdapter(this, list);
        myViewPager.setAdapter(mAdapter);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // With autoRefresh set to true, the tabs follow any change to the adapter's page count.
        tabLayout.setupWithViewPager(myViewPager, true);
    }

    private void initializeIds() {
        myViewPager = findViewById(R.id.myViewPager);
        mButtonNext = findViewById(R.id.button_next_feedback);
        mButtonPrevious = findViewById(R.id.button_previous_feedback);
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.mParentLayout);
    }
}
