/*
 * Collects one question from a text field and posts it for the stored user. Blank input shows a
 * snackbar instead of a request. On success, a toast confirms the send and the screen closes.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.AddQuestionRequest;
import com.mitalix.model.UserDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

/**
 * Sends the user's question to the experts, then closes.
 */
public class AskQuestionActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private EditText mEditTextQuestion;
    private Button mButtonSubmit;
    private ProgressDialogSetup progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_submit);
        setupToolbar();
        // Views must be found before the click listener below reads the text field.
        initializeIds();
        mButtonSubmit.setOnClickListener(v -> {
            String question = mEditTextQuestion.getText().toString().trim();
            // The text is trimmed first, so whitespace-only input counts as empty.
            if (question.isEmpty()) {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.home_enter_question));
            } else {
                callAddQuestionAPI(question);
            }
        });
    }

    private void callAddQuestionAPI(String question) {
        // This assumes stored login details with a user; the chain has no null check.
        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        AddQuestionRequest questionRequest = new AddQuestionRequest();
        questionRequest.setQuestion(question);
        // AppUtils.queueWithProgress is given the progress dialog, the parent layout and the
        // callback. This screen supplies only the success handling.
        AppUtils.queueWithProgress(this, progress, mParentLayout, Request.Method.POST, APIUrls.get().getAddQuestion(userDto.getId()),
                APIMessageResponse.class, questionRequest, response -> {
            Toast.makeText(this, getString(R.string.home_question_sent), Toast.LENGTH_LONG).show();
            finish();
        });
    }

    private void initializeIds() {
        mParentLayout = findViewById(R.id.layout_parent);
        mEditTextQuestion = findViewById(R.id.edittext_message);
        mEditTextQuestion.setHint(getString(R.string.home_question_hint));
        mButtonSubmit = findViewById(R.id.button_submit);
        progress = ProgressDialogSetup.getProgressDialog(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_ask_question));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true marks the up press handled without calling the superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
