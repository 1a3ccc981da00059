/*
 * Shows the third onboarding screen. It reads the stored onboarding questions JSON from
 * preferences, parses it and lists only the screen-3 questions in a RecyclerView. Next writes the
 * parsed object back under the same key, logs one analytics event per answer in
 * Onboarding2Activity's shared static list, and opens Onboarding4Activity with the condition id
 * and name. Skip all jumps straight to Onboarding5Activity.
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
import com.mitalix.adapter.OnboardingQuestionsListAdapter;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.QuestionAnswerOnbordingDTO;
import com.mitalix.model.QuestionAnswerRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import java.util.HashMap;

public class Onboarding3DetailNewActivity extends AppCompatActivity implements RvClickListener {

    private Button mButtonNext;
    private ProgressBar mProgressBar;
    private TextView mTextViewBone, mTextViewColonoscopy, mTextViewEyeExamination;
    private RecyclerView mRecyclerViewDetailQuestions;
    private Button mButtonPrevious;
    private TextView mTextViewSkipAll;
    private TextView mTextViewDetailQuestion;
    /**
     * Holds 0 when the launching intent carries no id extra.
     */
    private Long conditionId;
    private String conditionName;
    private QuestionAnswerRequest questionAnswerRequest;
    private QuestionAnswerOnbordingDTO onboardingQuestionAnswers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding3_detail);
        initializeIds();
        setupClickEvents();
        // Order matters: views must be bound before listeners use them, and the parsed questions
        // must exist before the adapter is built.
        getValuesFromIntent(getIntent());
        setupViewUsingIntentValues();

    }

    private void setupViewUsingIntentValues() {
        setupQuestionListAdapter();
    }

    private void setupQuestionListAdapter() {
        // If preferences held no JSON, no layout manager or adapter is set and the list stays
        // empty.
        if (onboardingQuestionAnswers != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerViewDetailQuestions.setLayoutManager(layoutManager);
            // The adapter receives only the screen-3 slice of the parsed object, so other screens'
            // questions are not shown here.
            OnboardingQuestionsListAdapter onboarding3DetailNewQuestionsListAdapter =
                    new OnboardingQuestionsListAdapter(this, onboardingQuestionAnswers.getScreenNo3());
            mRecyclerViewDetailQuestions.setAdapter(onboarding3DetailNewQuestionsListAdapter);
            onboarding3DetailNewQuestionsListAdapter.setRvClickListener(this);
        }
    }

    private void getValuesFromIntent(Intent intent) {
        if (intent != null) {
            // The questions come from preferences, not from the intent; the intent supplies only
            // the condition id and name.
            String allOnboardingQuestionAnswers = ApplicationPreferences.get().getStringValue(Constants.ONBORDING_QUESTIONS_LIST);
            this.conditionId = intent.getLongExtra(Constants.PARAMETER_ID, 0);
            this.conditionName = intent.getStringExtra("Condition Name");

            if (allOnboardingQuestionAnswers != null) {
                this.onboardingQuestionAnswers = new Gson().fromJson(allOnboardingQuestionAnswers, QuestionAnswerOnbordingDTO.class);
            }
        }
    }

    private void setupClickEvents() {
        // Fixed at 75 to mark this step's place in the onboarding flow.
        mProgressBar.setProgress(75);
        mButtonPrevious.setOnClickListener(view -> {
            finish();
        });
        mButtonNext.setOnClickListener(view -> {
            Intent intent = new Intent(Onboarding3DetailNewActivity.this, Onboarding4Activity.class);
            intent.putExtra(Constants.PARAMETER_ID, conditionId);
            intent.putExtra("Condition Name", conditionName);
            // Writes the in-memory questions back before leaving, so any changes made to that
            // object on this screen reach later screens that read the same key.
            saveDataToPreference();
            // Logs one event per stored answer; with an empty list no event is sent but navigation
            // still happens. The "" prefix turns a null id or answer into the text "null".
            for (int i = 0; i < Onboarding2Activity.questionAnswerRequestsList.size(); i++) {
                HashMap map = new HashMap<>();
                map.put("Question id", "" + Onboarding2Activity.questionAnswerRequestsList.get(i).getQuestionId());
                map.put("Answer", "" + Onboarding2Activity.questionAnswerRequestsList.get(i).getAnswer());
                map.put("Condition Name", "" + conditionName);
                AppUtils.logCleverTapEvent(this, Constants.Clicked_On_Next_Button_On_Onboarding_Screen_3, map);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            Log.e("questionAnswerList", " = " + new Gson().toJson(Onboarding2Activity.questionAnswerRequestsList));
        });
        mTextViewSkipAll.setOnClickListener(view -> {
            // Unlike Next, this passes no condition name and skips saving to preferences.
            Intent intent = new Intent(Onboarding3DetailNewActivity.this, Onboarding5Activity.class);
            intent.putExtra(Constants.PARAMETER_ID, conditionId);
            startActivity(intent);
        });

    }

    private void saveDataToPreference() {
        Log.e("selected_answers_33", " = " + new Gson().toJson(onboardingQuestionAnswers));
        // With nothing parsed, the stored value is left unchanged rather than overwritten.
        if (onboardingQuestionAnswers != null) {
            String onboardingQuestionsString = new Gson().toJson(onboardingQuestionAnswers);
            ApplicationPreferences.get().saveStringValue(Constants.ONBORDING_QUESTIONS_LIST, onboardingQuestionsString);
            Log.e("onboardingQuestion", " = " + new Gson().toJson(onboardingQuestionsString));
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

    /**
     * Empty, so item clicks from the question adapter have no effect on this screen.
     */
    @Override
    public void rv_click(int pos, int action, String value) {

    }
}
