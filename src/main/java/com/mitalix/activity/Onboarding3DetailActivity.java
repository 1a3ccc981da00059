/*
 * Third onboarding step; it lists the sub-questions of the first screen-3 question, taken from the
 * question JSON cached in preferences. onCreate binds the views and wires the buttons. It then
 * reads the condition id, name and cache, and builds the list only when screen-3 data is present.
 * Next saves the cached DTO back, logs one event per entry in Onboarding2Activity's static answer
 * list, and opens Onboarding4Activity. Skip opens Onboarding5Activity.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.OnboardingDetailQuestionsListAdapter;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.QuestionAnswerOnbordingDTO;
import com.mitalix.model.QuestionAnswerRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import java.util.HashMap;

public class Onboarding3DetailActivity extends AppCompatActivity implements RvClickListener {

    private Button mButtonNext, mButtonPrevious;
    private ProgressBar mProgressBar;
    private TextView mTextViewSkipAll;
    private TextView mTextViewDetailQuestion, mTextViewBone, mTextViewEyeExamination, mTextViewColonoscopy;
    private RecyclerView mRecyclerViewDetailQuestions;
    private Long conditionId;
    private String conditionName;
    /**
     * Parsed from ONBORDING_QUESTIONS_LIST and null when nothing is cached; both the list setup
     * and saveDataToPreference skip their work while it is null.
     */
    private QuestionAnswerOnbordingDTO onboardingQuestionAnswers;
    private QuestionAnswerRequest questionAnswerRequest;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding3_detail);
        initializeIds();
        setupClickEvents();
        getValuesFromIntent(getIntent());
        // Must follow getValuesFromIntent, because it relies on onboardingQuestionAnswers being
        // parsed there.
        setupViewUsingIntentValues();
    }

    private void setupViewUsingIntentValues() {
        // With no cached data or no screen-3 list, no adapter is attached and the recycler view
        // stays empty.
        if(onboardingQuestionAnswers != null && onboardingQuestionAnswers.getScreenNo3() != null)
        setupSubquestionsListAdapter();

    }

    private void setupSubquestionsListAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerViewDetailQuestions.setLayoutManager(layoutManager);
        // Only the sub-questions of the element at index 0 of the screen-3 list are shown.
        OnboardingDetailQuestionsListAdapter onboardingDetailQuestionsListAdapter = new OnboardingDetailQuestionsListAdapter(Onboarding3DetailActivity.this, onboardingQuestionAnswers.getScreenNo3().get(0).getSubQuestions());
        mRecyclerViewDetailQuestions.setAdapter(onboardingDetailQuestionsListAdapter);
        onboardingDetailQuestionsListAdapter.setRvClickListener(Onboarding3DetailActivity.this);
    }

    private void getValuesFromIntent(Intent intent) {
        if (intent != null) {
            // Reads the JSON that Onboarding2Activity and this screen's saveDataToPreference write
            // under the same key.
            String previousQuestionData = ApplicationPreferences.get().getStringValue(Constants.ONBORDING_QUESTIONS_LIST);
            // getLongExtra falls back to 0 when the id extra is absent.
            conditionId = intent.getLongExtra(Constants.PARAMETER_ID, 0);
            conditionName = intent.getStringExtra("Condition Name");
            // When nothing is cached the field stays null, which setupViewUsingIntentValues checks
            // before building the list.
            if(previousQuestionData != null) {
                onboardingQuestionAnswers = new Gson().fromJson(previousQuestionData,QuestionAnswerOnbordingDTO.class);
            }

        }
    }

    private void setupClickEvents() {
        // Marks this as the third step, at 75.
        mProgressBar.setProgress(75);
        mButtonPrevious.setOnClickListener(view -> finish());
        mButtonNext.setOnClickListener(view -> {
            Intent intent = new Intent(Onboarding3DetailActivity.this, Onboarding4Activity.class);
            intent.putExtra(Constants.PARAMETER_ID, conditionId);
            intent.putExtra("Condition Name", conditionName);
            // Writes the DTO back before leaving, so later screens reading
            // ONBORDING_QUESTIONS_LIST see it as held here.
            saveDataToPreference();
            // One event is logged per entry in the shared static list, and none if it is empty.
            // Example: three entries log three events, each with a question id, an answer and the
            // condition name. The "" + concatenation writes a null value as the text "null".
            for (int i = 0; i < Onboarding2Activity.questionAnswerRequestsList.size(); i++) {
                HashMap<String, Object> productViewAction = new HashMap<>();
                productViewAction.put("Question id", "" + Onboarding2Activity.questionAnswerRequestsList.get(i).getQuestionId());
                productViewAction.put("Answer", "" + Onboarding2Activity.questionAnswerRequestsList.get(i).getAnswer());
                productViewAction.put("Condition Name", "" + conditionName);
                AppUtils.logCleverTapEvent(this, Constants.Clicked_On_Next_Button_On_Onboarding_Screen_3,
                        productViewAction);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            Log.e("questionAnswerList", " = " + new Gson().toJson(Onboarding2Activity.questionAnswerRequestsList));
        });
        mTextViewSkipAll.setOnClickListener(view -> {
            Intent intent = new Intent(Onboarding3DetailActivity.this, Onboarding5Activity.class);
            // Skip opens the last screen with no extras and no fade transition.
            startActivity(intent);
        });
    }

    private void saveDataToPreference() {
        Log.e("selected_answers_33", " = " + new Gson().toJson(onboardingQuestionAnswers));
        // A null DTO writes nothing, so the earlier cache stays in place.
        if (onboardingQuestionAnswers != null) {
            String questionList = new Gson().toJson(onboardingQuestionAnswers);
            ApplicationPreferences.get().saveStringValue(Constants.ONBORDING_QUESTIONS_LIST, questionList);
            Log.e("onboardingQuestion", " = " + new Gson().toJson(questionList));
        }
    }

    private void initializeIds() {
        mButtonNext = findViewById(R.id.button_next);
        mProgressBar = findViewById(R.id.custom_progressbar);
        mButtonPrevious = findViewById(R.id.button_previous_3);
        mTextViewSkipAll = findViewById(R.id.textview_skip_all);
        mTextViewDetailQuestion = findViewById(R.id.textview_header_question);
        mRecyclerViewDetailQuestions = findViewById(R.id.recyclerview_detail_questions);
    }

    @Override
    public void rv_click(int position, int checked, String listerName) {

    }
}
