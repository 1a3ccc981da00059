/*
 * Shows the onboarding consent screen. On creation it fetches the consent text from the server,
 * splits it into a plain first part and an HTML second part in which the phrase Privacy Policy
 * becomes a link, and keeps the whole response. Agreeing hands that response, serialized with
 * Gson, to OnboardingActivity. Disagreeing opens a confirmation dialog whose yes button sends a
 * PUT and, on success, logs the user out both locally and from Intercom. The progress dialog
 * created in setupUI is shared by both requests and is dismissed in onDestroy.
 */
package com.mitalix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.OnboardingConditionsResponseDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

public class OnboardingConsentActivity extends AppCompatActivity {

    private Context mContext = this;
    private Button mButtonIAgree, mButtonIDisagree;
    /**
     * Holds the last consent response and stays null until the GET succeeds. The disagree dialog
     * then falls back to a string resource, and openOnboardingActivity passes Gson's serialization
     * of null.
     */
    private OnboardingConditionsResponseDTO onBoardingResponse;
    private ProgressDialogSetup progress;
    private RelativeLayout mParentLayout;
    private TextView mTextViewPrivacyPolicy, mTextViewOnbordingConsent, mTextViewOnbordingConsent2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_consent);
        // setupUI must run first, because the click setup and the request callbacks use the
        // buttons, layout and progress dialog it assigns.
        setupUI();
        setupClickEvents();
        callGetOnboardingConsentTextAPI();
        // The flag is stored as "true" as soon as the screen opens, before any response arrives,
        // so it is set even if the request fails.
        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "true");

    }

    private void callGetOnboardingConsentTextAPI() {
        if (progress != null)
            progress.show();
        // The callback is given the request through setRequest before the request is queued, and
        // the error branch also passes it to getVolleyError.
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<OnboardingConditionsResponseDTO> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getOnboardingConditions(), OnboardingConditionsResponseDTO.class, null, response -> {
            AppUtils.hideProgressBar(progress);
            // The response is kept so the disagree dialog can read its alert message and the agree
            // path can forward it.
            onBoardingResponse = response;
            Log.e("onboaring_log", " = " + new Gson().toJson(response));
            String jsonResultText = response.getConsentMessage();
            // The consent message splits at the first literal backslash-n pair, two characters
            // rather than a newline. Text before it is plain line1. line2 starts at that pair, so
            // it begins with it. For "Read this\\nSee Privacy Policy", line1 is "Read this" and
            // line2 is "\\nSee Privacy Policy". Without the pair, line1 is empty and line2 holds
            // the whole message.
            int index = Math.max(jsonResultText.indexOf("\\n"), 0);
            String line1 = jsonResultText.substring(0, index);
            String line2 = jsonResultText.substring(index, jsonResultText.length());
            Log.e("index_log", " = " + index);
            Log.e("line1_log", " = " + line1);
            Log.e("line2_log", " = " + line2);
            Log.e("jsonResultText_log", " = " + line2);
            // Literal backslash-n pairs become real newlines. For line2 "\\nSee Privacy Policy",
            // this gives a leading newline followed by "See Privacy Policy".
            String finalMessage = line2.replace("\\n","\n");
            // replaceAll treats the phrase as a pattern with no special characters, so every exact
            // occurrence becomes an anchor to the response's privacy policy URL, with the
            // R.string.pp text as the label.
            finalMessage = finalMessage.replaceAll("Privacy Policy", "<a href=" + response.getPrivacyPolicy() + " style=\"color:#ff0000\">"+getResources().getString(R.string.pp)+"</a>");
            Log.e("finalMessage_log", " = " + finalMessage);
            // Newlines are turned into br tags only after the link is inserted, because HTML
            // rendering ignores raw newlines. The example above ends as "<br>See <a
            // href=...>...</a>".
            finalMessage = finalMessage.replace("\n", "<br>");
            mTextViewOnbordingConsent.setText(line1);
            mTextViewOnbordingConsent2.setText(AppUtils.getHtmlString(finalMessage));
            mTextViewOnbordingConsent2.setLinkTextColor(Color.WHITE);
            // LinkMovementMethod makes the anchor produced by getHtmlString respond to taps.
            mTextViewOnbordingConsent2.setMovementMethod(LinkMovementMethod.getInstance());

        }, error -> {
            // On failure, both the callback's progress and the activity's dialog are hidden before
            // the error text is shown in a snackbar on the parent layout.
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String errorText = AppUtils.getVolleyError(OnboardingConsentActivity.this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, errorText);
        });
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    private void setupUI() {
        mButtonIAgree = findViewById(R.id.button_i_agree);
        mButtonIDisagree = findViewById(R.id.button_disagree);
        // This single progress dialog serves both the consent GET and the disagree PUT.
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.parent_view_onboarding_consent);
        mTextViewPrivacyPolicy = findViewById(R.id.textview_privacy_policy);
        mTextViewOnbordingConsent = findViewById(R.id.textview_onboarding_consent);
        mTextViewOnbordingConsent2 = findViewById(R.id.textview_onboarding_consent2);
    }

    private void setupClickEvents() {
        mButtonIAgree.setOnClickListener(v -> {
            openOnboardingActivity();
        });

        mButtonIDisagree.setOnClickListener(v -> {
            openDisagreeDialogBox();
        });
    }

    private void openDisagreeDialogBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.layout_onboaring_dialogbox, null);
        Button yesButton = dialogView.findViewById(R.id.button_yes);
        TextView mTextview = dialogView.findViewById(R.id.textview_title);
        Button noButton = dialogView.findViewById(R.id.button_no_cancel);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Because the dialog is not cancelable, back presses and outside touches do not close it,
        // so only the yes or no button can.
        alertDialog.setCancelable(false);
        if (onBoardingResponse != null && onBoardingResponse.getAlertMessage() != null) {
            // Literal backslash-n pairs in the server's alert message are shown as line breaks.
            mTextview.setText(onBoardingResponse.getAlertMessage().replace("\\n", "\n"));
        } else {
            mTextview.setText(getString(R.string.i_disagree_msg));
        }
        yesButton.setOnClickListener(v -> {
            alertDialog.dismiss();
            // The dialog is dismissed before the PUT is queued, so only the progress dialog stays
            // visible while the request runs.
            callDisagreeAPI();

        });
        noButton.setOnClickListener(v -> alertDialog.dismiss());
    }

    private void callDisagreeAPI() {
        progress.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<APIMessageResponse> request = new GenericRequest<>(Request.Method.PUT, APIUrls.get().getOnboardingDisagreeAPI(), APIMessageResponse.class, null, response -> {
            authExpiredCallback.hideProgressBar();
            progress.hide();
            // The logout runs first, and only after it is the shared isDataChanged flag raised.
            performLogout();
            AppUtils.isDataChanged = true;
        }, error -> {
            authExpiredCallback.hideProgressBar();
            progress.hide();
            String errorText = AppUtils.getVolleyError(OnboardingConsentActivity.this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, errorText);
        });
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    private void performLogout() {
        AppUtils.performLogout(this, true);
        Intercom.client().logout();
    }

    private void openOnboardingActivity() {
        Intent onboardingIntent = new Intent(this, OnboardingActivity.class);
        // A null response, meaning the agree button was tapped before the GET succeeded, is sent
        // as the Gson text for null.
        onboardingIntent.putExtra(Constants.ONBORDING_OBJECT, new Gson().toJson(onBoardingResponse));
        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "true");
        startActivity(onboardingIntent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops the progress dialog from outliving the activity's window.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
