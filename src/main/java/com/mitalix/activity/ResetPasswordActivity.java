/*
 * Collects the current and the new password, checks them on the device, then sends a PUT through
 * AppUtils.queueWithProgress, which is given the progress dialog and the parent layout along with
 * the request. Only a successful response shows the confirmation toast and closes the screen.
 * onCreate must run initializeIds before setupClickEvents, because the listeners are attached to
 * the views that initializeIds finds. onDestroy dismisses the progress dialog that the request may
 * still be showing.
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
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.HashMap;

/**
 * Changes the logged-in user's password: the current and the new password go to the server,
 * which answers with a message; the screen then closes.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private EditText mEditTextCurrentPassword, mEditTextNewPassword;
    private Button mButtonSave;
    private ProgressDialogSetup mProgressDialogSetup;
    /**
     * Read once in onCreate from the "IS_FROM_EDIT_PROFILE" extra; it is false when the extra is
     * absent, which hides the Up arrow.
     */
    private boolean isFromEditProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Must run before setUpToolbar, which reads this flag to decide whether the Up arrow is
        // shown.
        isFromEditProfile = getIntent().getBooleanExtra("IS_FROM_EDIT_PROFILE", false);
        setUpToolbar();
        initializeIds();
        setupClickEvents();
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Opened from the profile, the Up arrow leads back there.
        getSupportActionBar().setDisplayHomeAsUpEnabled(isFromEditProfile);
        getSupportActionBar().setTitle(getString(R.string.auth_reset_password));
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
        mParentLayout = findViewById(R.id.layout_reset_password);
        mEditTextCurrentPassword = findViewById(R.id.edit_text_current_password);
        mEditTextNewPassword = findViewById(R.id.edit_text_new_password);
        mButtonSave = findViewById(R.id.button_save);
    }

    private void setupClickEvents() {
        // Tapping the background outside the fields dismisses the soft keyboard.
        mParentLayout.setOnClickListener(v -> AppUtils.hideKeyboard(ResetPasswordActivity.this));
        mButtonSave.setOnClickListener(v -> {
            // Both values are trimmed, so leading and trailing spaces are never sent and a field
            // of only spaces counts as empty.
            String currentPassword = mEditTextCurrentPassword.getText().toString().trim();
            String newPassword = mEditTextNewPassword.getText().toString().trim();
            if (currentPassword.isEmpty() || newPassword.isEmpty()) {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.password_compulsory));
            } else if (!AppUtils.isValidPassword(newPassword)) {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.password_policy));
            } else {
                AppUtils.hideKeyboard(ResetPasswordActivity.this);
                callResetPasswordAPI(currentPassword, newPassword);
            }
        });
    }

    private void callResetPasswordAPI(String currentPassword, String newPassword) {
        // The stored user's id is used only to build the URL; nothing in this chain is
        // null-checked here.
        Long userId = ApplicationPreferences.get().getUserDetails().getUserDTO().getId();
        HashMap<String, String> body = new HashMap<>();
        body.put("oldPassword", currentPassword);
        body.put("newPassword", newPassword);
        // The map becomes the PUT body with the keys "oldPassword" and "newPassword"; the lambda
        // is the success handler, and what is shown on failure is decided inside
        // queueWithProgress.
        AppUtils.queueWithProgress(this, mProgressDialogSetup, mParentLayout, Request.Method.PUT, APIUrls.get().resetPassword(userId),
                APIMessageResponse.class, body, response -> {
            Toast.makeText(this, getString(R.string.auth_password_changed), Toast.LENGTH_LONG).show();
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog from a pending request from staying attached to an
        // activity that is being destroyed.
        if (mProgressDialogSetup != null) {
            mProgressDialogSetup.dismiss();
        }
    }
}
