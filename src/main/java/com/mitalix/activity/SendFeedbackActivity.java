/*
 * Checks that the feedback text is not empty after trimming, wraps it in a FeedbackRequest and
 * posts it to the current user's feedback URL through AppUtils.queueWithProgress. On success a
 * toast is shown and the screen finishes. initializeIds has to run before the click listener is
 * set in onCreate, because it assigns the button, the text field and the progress dialog that the
 * listener and the request use.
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
import com.mitalix.model.FeedbackRequest;
import com.mitalix.model.UserDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

/**
 * Sends the user's feedback text to the server, then closes.
 */
public class SendFeedbackActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private EditText mEditTextFeedback;
    private Button mButtonSubmit;
    private ProgressDialogSetup progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout's hint is replaced in code by initializeIds with the feedback hint.
        setContentView(R.layout.activity_text_submit);
        setupToolbar();
        initializeIds();
        mButtonSubmit.setOnClickListener(v -> {
            String feedback = mEditTextFeedback.getText().toString().trim();
            // Text made only of whitespace trims to empty and is rejected with a snackbar, and
            // nothing is sent.
            if (feedback.isEmpty()) {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.home_enter_feedback));
            } else {
                callSendFeedbackAPI(feedback);
            }
        });
    }

    private void callSendFeedbackAPI(String feedback) {
        // Only the id is used, to build the URL; the chain is not null-checked here.
        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setFeedback(feedback);
        // The FeedbackRequest object, not a map, is the POST body; the success handler shows the
        // toast and closes the screen, while failure handling stays inside queueWithProgress.
        AppUtils.queueWithProgress(this, progress, mParentLayout, Request.Method.POST, APIUrls.get().sendFeedback(userDto.getId()),
                APIMessageResponse.class, feedbackRequest, response -> {
            Toast.makeText(this, getString(R.string.home_feedback_sent), Toast.LENGTH_LONG).show();
            finish();
        });
    }

    private void initializeIds() {
        mParentLayout = findViewById(R.id.layout_parent);
        mEditTextFeedback = findViewById(R.id.edittext_message);
        mEditTextFeedback.setHint(getString(R.string.home_feedback_hint));
        mButtonSubmit = findViewById(R.id.button_submit);
        progress = ProgressDialogSetup.getProgressDialog(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up is always shown here, and onOptionsItemSelected finishes the screen when it is
        // pressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_send_feedback));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
