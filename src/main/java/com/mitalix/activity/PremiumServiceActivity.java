/*
 * Shows a gate screen whose text and picture depend on AppUtils.getSubscriptionStatus(). A
 * NONE_STATUS value shows the trial-expired join screen; any other value shows the failed-payment
 * screen. Each onResume fetches the user again, stores them in ApplicationPreferences, redraws,
 * and sends the user to the landing page once AppUtils.isSubscriptionPlanActive() is true. The
 * enroll button opens the plan list, close finishes, and the support address opens an email
 * chooser.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

public class PremiumServiceActivity extends AppCompatActivity {
    /**
     * @see android.widget.TextView
     */
    private TextView mTextViewClose, mTextviewHeader, mTextViewButtonText, mTextViewHeaderDescription,mTextViewSupportEmail;

    /**
     * @see com.mitalix.widget.ProgressDialogSetup
     */

    private ProgressDialogSetup progress;

    /**
     * @see androidx.cardview.widget.CardView
     */
    private CardView mCardViewPackageDetails;


    /**
     * @see android.widget.LinearLayout
     */
    private LinearLayout mLayoutEnrollNow;

    /**
     * @see android.widget.ImageView
     */

    private ImageView mImageViewPaymentIllusion, mImageViewPaymentDecline;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_premium_packages);
        initializeIds();
        setOnClickEvents();
        // The first drawing uses the user details already stored. The fetch in onResume redraws it
        // once fresh data arrives.
        setupDynamicDataToScreen();
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

    }

    private void setupDynamicDataToScreen() {

        Log.e("subscriptionStatus"," = "+AppUtils.getSubscriptionStatus());
        // The status is compared without regard to case. Every value other than NONE_STATUS falls
        // to the payment-failed branch.
        if (AppUtils.getSubscriptionStatus().equalsIgnoreCase(Constants.NONE_STATUS)) {
            mTextViewButtonText.setText(R.string.join_now);
            mTextviewHeader.setText(R.string.your_free_trial_period_has_expired);
            mTextViewHeaderDescription.setText(R.string.please_join_the_lifestyle_program_to_continue_using_the_app);
            mImageViewPaymentDecline.setVisibility(View.GONE);
            mImageViewPaymentIllusion.setVisibility(View.VISIBLE);
        } else {
            mTextViewButtonText.setText(R.string.try_again);
            mTextviewHeader.setText(R.string.payment_unsucessfull);
            mTextViewHeaderDescription.setText(R.string.payment_unsucessfull_description);
            mImageViewPaymentIllusion.setVisibility(View.GONE);
            mImageViewPaymentDecline.setVisibility(View.VISIBLE);
        }


    }

    private void setOnClickEvents() {

        mTextViewClose.setOnClickListener((view -> {
            openMainActivity();
        }));
        // After a purchase started from the plan list, returning here runs onResume again. The
        // fresh user status then decides whether the landing page opens.
        mLayoutEnrollNow.setOnClickListener((view -> {
            openPremiumPackagesActivity();
        }));
        mTextViewSupportEmail.setOnClickListener((view -> {
            openEmail();
        }));

    }

    /**
     * The recipient is whatever address the support text view shows, so changing that text changes
     * where mail goes. A chooser lets the user pick the mail app.
     */
    private void openEmail() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{mTextViewSupportEmail.getText().toString()});
        i.putExtra(Intent.EXTRA_SUBJECT, "");
        i.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(i, ""));
    }

    private void openMainActivity() {

        // Closing only finishes this screen and returns to whatever activity lies beneath it.
        finish();

    }

    private void openPremiumPackagesActivity() {
        Intent intent = new Intent(this, PremiumPlanListActivity.class);
        startActivity(intent);

    }

    private void initializeIds() {
        mTextViewClose = findViewById(R.id.textview_close);
        progress = ProgressDialogSetup.getProgressDialog(PremiumServiceActivity.this);
        mCardViewPackageDetails = findViewById(R.id.cardview_package_details);
        mLayoutEnrollNow = findViewById(R.id.layout_premium);
        mTextviewHeader = findViewById(R.id.textview_header);
        mImageViewPaymentIllusion = findViewById(R.id.imageview_payment_illusion);
        mImageViewPaymentDecline = findViewById(R.id.imageview_payments_decline);
        mTextViewButtonText = findViewById(R.id.textview_button_text);
        mTextViewSupportEmail = findViewById(R.id.textview_support_mail);
        mTextViewHeaderDescription = findViewById(R.id.textview_description_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is fetched on every resume, not only the first, so changes made on other
        // screens, such as payment, are picked up here.
        fetchUserIdDetails();
    }

    private void fetchUserIdDetails() {
        // The dialog is dismissed in both the success and the error callback.
        if (progress != null) progress.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        // The user id is read from the stored login details, so this screen needs a saved login to
        // build the URL.
        GenericRequest<UserDto> genericRequest = new GenericRequest<>(Request.Method.GET,
                APIUrls.get().getFetchUserDetailsAPI(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()),
                UserDto.class, null, (response) -> {
            progress.dismiss();
            // The fetched user is stored first, so the screen text and the active check in
            // AppUtils read the fresh status.
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            loginResponse.setUserDTO(response);
            ApplicationPreferences.get().setUserDetails(loginResponse);
            setupDynamicDataToScreen();
            // This is checked after the stored user is replaced, so the decision uses the fetched
            // status. When the plan is not active the user stays on this screen.
            if (AppUtils.isSubscriptionPlanActive())
                AppUtils.showLandingPageAccordingToUserProfile(this);

        }, (error) -> {
            // On failure the screen keeps the content drawn from the stored details, and no error
            // message is shown.
            progress.dismiss();
            AppUtils.hideKeyboard(this);
        });

        authExpiredCallback.setRequest(genericRequest);
        ApiService.get().addToRequestQueue(genericRequest);
    }


}
