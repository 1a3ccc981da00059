/*
 * Shows the onboarding questions for the condition id handed over by the first screen. onCreate
 * binds the views, wires the buttons and reads the id and name from the intent. Each resume then
 * either reuses the questions cached as JSON in preferences or fetches them again. The cache is
 * reused only when the condition id saved with it matches the current one; a fetch stores both the
 * JSON and the id. The static questionAnswerRequestsList is shared with Onboarding3DetailActivity,
 * which reads it when logging. It is replaced with an empty list whenever the questions are
 * fetched again.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitalix.R;
import com.mitalix.adapter.OnboardingQuestionsListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.QuestionAnswerOnbordingDTO;
import com.mitalix.model.QuestionAnswerRequest;
import com.mitalix.model.QuestionsOnboardingDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Onboarding2Activity extends AppCompatActivity implements RvClickListener {

    private Button mButtonNext, mButtonPrevious;
    private RelativeLayout mParentLayout;
    private TextView mTextViewSkipAll;
    private RecyclerView mRecyclerViewQuestionList;
    private ProgressBar mProgressBar;
    /**
     * mConditionId comes from the intent and is 0 if the extra is missing.
     */
    private Long mConditionId, previousCondition;
    private String conditionName;
    private ProgressDialogSetup progress;
    /**
     * The question data for this condition, either parsed from the preference cache or taken from
     * the response; Next saves it back to preferences.
     */
    private QuestionAnswerOnbordingDTO questionAnswerOnbordingDTO;
    private QuestionAnswerRequest questionAnswerRequest;
    List<Integer> spinnerSelection = new ArrayList<>();
    /**
     * Static, so it outlives this activity and is read by Onboarding3DetailActivity when logging
     * answers; each fresh fetch swaps in a new empty list.
     */
    public static List<QuestionAnswerRequest> questionAnswerRequestsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding2);
        initializeIds();
        setupClickEvents();
        // Runs in onCreate, before the first onResume, so mConditionId is set by the time
        // showSavedDataToList compares and requests with it.
        getValuesFromIntent(getIntent());
    }

    /**
     * <p>
     * Loads the question list each time the screen is shown
     */
    @Override
    protected void onResume() {
        super.onResume();
        showSavedDataToList();
    }

    /**
     * <p>
     * This method will set the previous selected data on list
     */
    private void showSavedDataToList() {
        try {
            // The condition id saved alongside the cached questions after the last successful
            // fetch.
            String selectedId = ApplicationPreferences.get().getStringValue(Constants.PREVIOUS_SELECTED_ONBOARDING_CONDITION);
            String previousQuestionData = ApplicationPreferences.get().getStringValue(Constants.ONBORDING_QUESTIONS_LIST);
            // matches("") is true only for an empty string, so the cache must be present and
            // non-empty. Example: cached id "12" with mConditionId 12 reuses the cache, while 15
            // fetches again.
            if (previousQuestionData != null && !previousQuestionData.matches("") && selectedId.equals(mConditionId.toString())) {
                Type type = new TypeToken<QuestionAnswerOnbordingDTO>() {
                }.getType();
                questionAnswerOnbordingDTO = new Gson().fromJson(previousQuestionData, type);
                Log.e("onboarding_saved_call", " " + new Gson().toJson(questionAnswerOnbordingDTO.getScreenNo2()));
                if (questionAnswerOnbordingDTO != null) {
                    // A cached response with no screen-2 questions, or an empty list, is treated
                    // like a missing cache and fetched again.
                    if (questionAnswerOnbordingDTO.getScreenNo2() != null && !questionAnswerOnbordingDTO.getScreenNo2().isEmpty()) {
                        setQuestionListAdapter(questionAnswerOnbordingDTO.getScreenNo2());
                    } else {
                        questionAnswerRequestsList = new ArrayList<>();
                        callOnboardingQuestionListAPI();
                    }
                }
            } else {
                questionAnswerRequestsList = new ArrayList<>();
                callOnboardingQuestionListAPI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * <p>
     * This method will get values from intent forms activity 1
     */
    private void getValuesFromIntent(Intent intent) {
        if (intent != null) {
            conditionName = intent.getStringExtra("Condition Name");
            // getLongExtra falls back to 0 when the id extra is absent.
            mConditionId = intent.getLongExtra(Constants.PARAMETER_ID, 0);
        }
    }

    /**
     * <p>
     * In this method we will call the question API for getting the listing
     */
    private void callOnboardingQuestionListAPI() {
        if (progress != null) {
            progress.show();
        }
        Log.e("request_URL", " = " + APIUrls.get().getUserOnboardingQuestionList(mConditionId));
        final AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest<QuestionAnswerOnbordingDTO> userRequest =
                new GenericRequest<>(Request.Method.GET, APIUrls.get().getUserOnboardingQuestionList(mConditionId), QuestionAnswerOnbordingDTO.class, null,
                        new Response.Listener<QuestionAnswerOnbordingDTO>() {
                            @Override
                            public void onResponse(QuestionAnswerOnbordingDTO questionAnswerOnbordingDTO) {
                                AppUtils.hideProgressBar(progress);
                                // The listener parameter has the same name as the field, so the
                                // class-qualified form is needed to store it in the field.
                                Onboarding2Activity.this.questionAnswerOnbordingDTO = questionAnswerOnbordingDTO;
                                Log.e("onboarding_question_list", " = " + new Gson().toJson(questionAnswerOnbordingDTO));
                                setQuestionListAdapter(questionAnswerOnbordingDTO.getScreenNo2());
                                // The full response is cached as JSON and the condition id is
                                // saved after it, so the next resume for the same condition reads
                                // the cache instead of calling the API.
                                saveDataToPreference(Onboarding2Activity.this.questionAnswerOnbordingDTO);
                                ApplicationPreferences.get().saveStringValue(Constants.PREVIOUS_SELECTED_ONBOARDING_CONDITION, String.valueOf(mConditionId));
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.hideProgressBar();
                        AppUtils.hideProgressBar(progress);
                        String errorCode = AppUtils.getVolleyError(Onboarding2Activity.this, error, callback);
                        AppUtils.openSnackBar(mParentLayout, errorCode);
                    }
                });
        callback.setRequest(userRequest);
        ApiService.get().addToRequestQueue(userRequest);
    }

    /**
     * <p>
     * In this method save the questions list through the preference
     */
    private void saveDataToPreference(QuestionAnswerOnbordingDTO questionAnswerOnbordingDTO) {
        // A null DTO, for example when no load has finished, writes nothing and leaves the earlier
        // cache in place.
        if (questionAnswerOnbordingDTO != null) {
            String questionList = new Gson().toJson(questionAnswerOnbordingDTO);
            ApplicationPreferences.get().saveStringValue(Constants.ONBORDING_QUESTIONS_LIST, questionList);
        }
    }

    /**
     * <p>
     * In this method the questions adapter is set to the recycler view
     */
    private void setQuestionListAdapter(List<QuestionsOnboardingDTO> questionList) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerViewQuestionList.setLayoutManager(layoutManager);
        // A new adapter is built and attached on each call; this activity is registered as its
        // click listener.
        OnboardingQuestionsListAdapter onboardingQuestionsListAdapter = new OnboardingQuestionsListAdapter(this, questionList);
        mRecyclerViewQuestionList.setAdapter(onboardingQuestionsListAdapter);
        onboardingQuestionsListAdapter.setRvClickListener(Onboarding2Activity.this);
    }

    /**
     * <p>
     * In this method we will provide the click events on the button click
     */
    private void setupClickEvents() {
        // Marks this as the second step, at 50, after the first screen's 25.
        mProgressBar.setProgress(50);
        mTextViewSkipAll.setOnClickListener(view -> {
            // Skip carries the condition id to the last screen, without the name or the fade
            // transition.
            Intent intent = new Intent(Onboarding2Activity.this, Onboarding5Activity.class);
            intent.putExtra(Constants.PARAMETER_ID, mConditionId);
            startActivity(intent);
        });
        mButtonNext.setOnClickListener(view -> {
            Intent intent = new Intent(Onboarding2Activity.this, Onboarding3DetailNewActivity.class);
            intent.putExtra(Constants.PARAMETER_ID, mConditionId);
            intent.putExtra("Condition Name", conditionName);
            // Writes the current DTO back to ONBORDING_QUESTIONS_LIST before leaving;
            // Onboarding3DetailActivity builds its list from that same key.
            saveDataToPreference(questionAnswerOnbordingDTO);
            HashMap<String, Object> prodviewAction = new HashMap<>();
            prodviewAction.put("Condition Name", conditionName);
            AppUtils.logCleverTapEvent(this, Constants.Clicked_On_Next_Button_On_Onboarding_Screen_2, prodviewAction);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        });
        mButtonPrevious.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * <p>
     * In this method id's initialized
     */
    private void initializeIds() {
        mButtonNext = findViewById(R.id.button_next);
        mProgressBar = findViewById(R.id.custom_progressbar);
        mButtonPrevious = findViewById(R.id.button_previous_2);
        progress = ProgressDialogSetup.getProgressDialog(this);
        mTextViewSkipAll = findViewById(R.id.textview_skip_all_2);
        mParentLayout = findViewById(R.id.parent_onboarding_2);
        mRecyclerViewQuestionList = findViewById(R.id.recyclerview_question_list);
    }

    /**
     * <p>
     * This onclick listener get called when is any click on adapter is performed
     */
    @Override
    public void rv_click(int position, int checked, String key) {
        if (key.equalsIgnoreCase(Constants.SPINNER_SELECTION)) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog when the activity is destroyed, so its window does not
        // outlive the activity.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
