/*
 * onCreate fills the message with the stored user's email and wires two actions that share one
 * non-cancelable progress dialog. Continue calls WebServices' verification method with a
 * success/failure pair. Only a non-null answer whose isEmailConfirmed is true stores the flag and
 * passes control to showLandingPageAccordingToUserProfile; any other answer, or a failure, keeps
 * the user here with a snackbar. Resend issues a GET through queueWithProgress using the user's
 * id.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.interfaces.EmailVerificationResponse;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.EmailConfirm;
import com.mitalix.model.UserDto;
import com.mitalix.services.WebServices;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

/**
 * Shown to a user of a tenant other than 1 whose email is not confirmed yet. It says a link was
 * sent, sends the link again on request, and on Continue asks the server whether the email is
 * confirmed now; a confirmed user goes on to the landing page.
 */
public class EmailConfirmActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private TextView mTextViewMessage;
    private TextView mTextViewResendLink;
    private Button mButtonContinue;
    private ProgressDialogSetup mProgressDialogSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_confirm);
        initializeIds();
        setupClickEvents();
    }

    private void initializeIds() {
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the dialog while a verification or resend
        // request is running.
        mProgressDialogSetup.setCancelable(false);
        mParentLayout = findViewById(R.id.layout_email_confirm);
        mTextViewMessage = findViewById(R.id.text_view_email_confirm_message);
        mTextViewResendLink = findViewById(R.id.text_view_resend_link);
        mButtonContinue = findViewById(R.id.button_continue);

        // Needs a stored login; the user details and the user DTO are read without checks.
        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        mTextViewMessage.setText(getString(R.string.auth_confirm_email_message, userDto.getEmail()));
    }

    private void setupClickEvents() {
        mButtonContinue.setOnClickListener(v -> callUserVerifiedEmailAPI());
        mTextViewResendLink.setOnClickListener(v -> callResendLinkAPI());
    }

    private void callUserVerifiedEmailAPI() {
        mProgressDialogSetup.show();
        WebServices.get().callUserEmailVerifiedAPI(new EmailVerificationResponse() {
            @Override
            public void successResponse(EmailConfirm emailConfirm) {
                AppUtils.hideProgressBar(mProgressDialogSetup);
                // A null answer is treated the same as an unconfirmed email.
                if (emailConfirm != null && emailConfirm.isEmailConfirmed()) {
                    // The flag is stored first, so the landing page no longer sends the user back
                    // here.
                    AppUtils.setIsEmailConfirm(true);
                    AppUtils.showLandingPageAccordingToUserProfile(EmailConfirmActivity.this);
                } else {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.auth_email_not_confirmed));
                }
            }

            @Override
            public void failureResponse(VolleyError volleyError) {
                AppUtils.hideProgressBar(mProgressDialogSetup);
                // Uses the two-argument getVolleyError, because this call has no
                // AuthExpiredCallback.
                AppUtils.openSnackBar(mParentLayout, AppUtils.getVolleyError(EmailConfirmActivity.this, volleyError));
            }
        });
    }

    private void callResendLinkAPI() {
        // The snackbar on success shows a fixed string rather than the server's message.
        Long userId = ApplicationPreferences.get().getUserDetails().getUserDTO().getId();
        AppUtils.queueWithProgress(this, mProgressDialogSetup, mParentLayout, Request.Method.GET, APIUrls.get().emilConfirm(userId),
                APIMessageResponse.class, null, response -> {
            AppUtils.openSnackBar(mParentLayout, getString(R.string.auth_link_sent));
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not outlive the activity window.
        if (mProgressDialogSetup != null) {
            mProgressDialogSetup.dismiss();
        }
    }
}
