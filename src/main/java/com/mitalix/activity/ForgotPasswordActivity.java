/*
 * The click handler trims and validates the email before callForgotPasswordAPI builds a GET whose
 * URL carries that email. The request is a GenericRequestWithoutAuth, unlike the GenericRequest
 * used on other screens here. The progress dialog is shown before the request is queued and is
 * hidden in both listeners. The result, success or error, always ends in a snackbar on the parent
 * layout.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.utils.AppUtils;
import com.mitalix.widget.ProgressDialogSetup;

/**
 * Asks the server to send a password-reset link to the given email and shows the server's answer.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private EditText mEditTextEmail;
    private Button mButtonSendLink;
    /**
     * Created in initializeIds and dismissed in onDestroy if it exists.
     */
    private ProgressDialogSetup mProgressDialogSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        setUpToolbar();
        initializeIds();
        setupClickEvents();
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.auth_forgot_password));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initializeIds() {
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.layout_forgot_password);
        mEditTextEmail = findViewById(R.id.edit_text_email);
        mButtonSendLink = findViewById(R.id.button_send_link);
    }

    private void setupClickEvents() {
        // Tapping the background hides the keyboard.
        mParentLayout.setOnClickListener(v -> AppUtils.hideKeyboard(ForgotPasswordActivity.this));
        mButtonSendLink.setOnClickListener(v -> {
            // Trimmed before validation and before it is put into the URL.
            String email = mEditTextEmail.getText().toString().trim();
            if (AppUtils.isValidEmail(email)) {
                AppUtils.hideKeyboard(ForgotPasswordActivity.this);
                callForgotPasswordAPI(email);
            } else {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.enter_valid_email));
            }
        });
    }

    private void callForgotPasswordAPI(String email) {
        // Shown before the request is queued; each of the two listeners hides it.
        mProgressDialogSetup.show();
        GenericRequestWithoutAuth<APIMessageResponse> request = new GenericRequestWithoutAuth<>(Request.Method.GET, APIUrls.get().forgorPassword(email),
                APIMessageResponse.class, null,
                response -> {
                    AppUtils.hideProgressBar(mProgressDialogSetup);
                    // Shows the server's message text as it comes.
                    AppUtils.openSnackBar(mParentLayout, response.getMessage());
                }, error -> {
                    AppUtils.hideProgressBar(mProgressDialogSetup);
                    // The two-argument getVolleyError is used, with no auth callback.
                    AppUtils.openSnackBar(mParentLayout, AppUtils.getVolleyError(ForgotPasswordActivity.this, error));
                });
        ApiService.get().addToRequestQueue(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null guard covers an onDestroy that runs before initializeIds.
        if (mProgressDialogSetup != null) {
            mProgressDialogSetup.dismiss();
        }
    }
}
