/*
 * The new address is trimmed and checked on the device before any request is sent. A PUT then
 * sends it, together with the user id from the stored login, and only that call's success starts a
 * second PUT that logs out. Only the logout's success runs the local logout, so the two requests
 * always run one after the other and never overlap. Both calls go through
 * AppUtils.queueWithProgress with the same progress dialog and parent layout. That layout is the
 * snackbar anchor, and tapping it hides the keyboard.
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
import com.mitalix.model.SignUpRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

/**
 * Changes the logged-in user's email. As on the profile screen, a changed email logs the user out,
 * so the next login uses the new address.
 */
public class ChangeEmailIdActivity extends AppCompatActivity {

    /**
     * Root of the screen: tapping it hides the keyboard, and it anchors every snackbar shown here.
     */
    private LinearLayout mParentLayout;
    private EditText mEditTextNewEmail;
    private Button mButtonUpdateEmail;
    /**
     * Shared by the update and logout requests; onDestroy dismisses it.
     */
    private ProgressDialogSetup mProgressDialogSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email_id);
        setUpToolbar();
        // initializeIds must run before setupClickEvents, because the listeners are attached to
        // the views it looks up.
        initializeIds();
        setupClickEvents();
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.auth_change_email));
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
        mParentLayout = findViewById(R.id.layout_change_email);
        mEditTextNewEmail = findViewById(R.id.edit_text_new_email);
        mButtonUpdateEmail = findViewById(R.id.button_update_email);
    }

    private void setupClickEvents() {
        mParentLayout.setOnClickListener(v -> AppUtils.hideKeyboard(ChangeEmailIdActivity.this));
        mButtonUpdateEmail.setOnClickListener(v -> {
            String email = mEditTextNewEmail.getText().toString().trim();
            if (AppUtils.isValidEmail(email)) {
                AppUtils.hideKeyboard(ChangeEmailIdActivity.this);
                callUpdateEmailAPI(email);
            } else {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.enter_valid_email));
            }
        });
    }

    private void callUpdateEmailAPI(String email) {
        // This screen needs a stored login, since the user details and the user DTO are read
        // without a check.
        Long userId = ApplicationPreferences.get().getUserDetails().getUserDTO().getId();
        SignUpRequest signUpRequest = new SignUpRequest();
        // The same id goes into the request body and into the updateEmail URL.
        signUpRequest.setId(userId);
        signUpRequest.setEmail(email);
        AppUtils.queueWithProgress(this, mProgressDialogSetup, mParentLayout, Request.Method.PUT, APIUrls.get().updateEmail(userId),
                APIMessageResponse.class, signUpRequest, response -> {
            // The shared flag is set before logout starts, so it is already true whatever the
            // logout call returns.
            AppUtils.isDataChanged = true;
            callLogOutAPI();
        });
    }

    /**
     * Sends no body. Only the success callback calls performLogout, and this method registers no
     * other handler.
     */
    private void callLogOutAPI() {
        AppUtils.queueWithProgress(this, mProgressDialogSetup, mParentLayout, Request.Method.PUT, APIUrls.get().Logout(),
                APIMessageResponse.class, null, response -> {
            AppUtils.performLogout(ChangeEmailIdActivity.this, true);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs before initializeIds has created the
        // dialog.
        if (mProgressDialogSetup != null) {
            mProgressDialogSetup.dismiss();
        }
    }
}
