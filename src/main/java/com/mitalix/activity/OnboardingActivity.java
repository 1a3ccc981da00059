/*
 * Shows the onboarding welcome screen, with a contact email, welcome text and tenant name, and
 * leads to the first onboarding step. The content can come from two sources: a JSON copy passed in
 * the intent, which is shown at once, and a GET request for the onboarding conditions, whose
 * response replaces that copy and redraws the views when it arrives. Creating the screen also
 * stores the onboarding flag as "true". Tapping the email opens a send-mail chooser, and the next
 * button clears the stored condition choice before it opens Onboarding1Activity.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.OnboardingConditionsResponseDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

public class OnboardingActivity extends AppCompatActivity {

    /**
     * Latest welcome data, set from the intent and then from the server response; it stays null
     * until one of them provides it.
     */
    private OnboardingConditionsResponseDTO onboardingDTO;
    private RelativeLayout mParentLayout;
    private Button mButtonNext;
    private TextView mTextViewEmail, mTextViewWelcomeDescription, mTextViewName;
    private ProgressDialogSetup progress;
    private OnboardingConditionsResponseDTO onBoardingResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);
        init();
        setupClickEvents();
        // The request is only queued here, so its response arrives after the intent values below
        // have already been shown.
        callGetOnboardingAPI();
        getIntentValues(getIntent());
        // Draws right away from the intent copy when one was passed; otherwise it does nothing
        // until the response arrives.
        setupUIUsingReceivedData();
        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG,"true");
    }

    private void callGetOnboardingAPI() {
        // The dialog stays up until the success or the error callback hides it.
        if(progress !=null){
            progress.show();
        }

        AuthExpiredCallback callback = new AuthExpiredCallback(OnboardingActivity.this);

        GenericRequest<OnboardingConditionsResponseDTO> request = new GenericRequest<>(Request.Method.GET,
                APIUrls.get().getOnboardingConditions(),
                OnboardingConditionsResponseDTO.class, null, response -> {
                    AppUtils.hideProgressBar(progress);
                    onboardingDTO = response;
                    Log.e("onboardingResponse", " = " + new Gson().toJson(onboardingDTO));
                    setupUIUsingReceivedData();
        }, error -> {
            // Hides both the callback's progress indicator and this screen's dialog, then resolves
            // the error text with the callback's help and shows it in a snackbar.
            callback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String errorMessage = AppUtils.getVolleyError(OnboardingActivity.this, error, callback);
            AppUtils.openSnackBar(mParentLayout, errorMessage);
        });

        // The callback is given the request before it is queued, so it holds this same request
        // object.
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    private void setupUIUsingReceivedData() {
        // Guards the call made from onCreate, which can run before any data exists.
        if (onboardingDTO != null) {
            mTextViewEmail.setText(onboardingDTO.getEmail());
            // The welcome message arrives with escaped line breaks
            String formattedWelcomeMessage = onboardingDTO.getWelcomeMessage().replaceAll("\\\\n", "\n");
            mTextViewWelcomeDescription.setText(formattedWelcomeMessage);
            // Joins the fixed welcome string and the tenant name with a single space.
            mTextViewName.setText(getString(R.string.welcome_to_kym_ibd) + " " + onboardingDTO.getTenantName());
        }
    }

    private void getIntentValues(Intent intent) {
       if(intent != null){
           String json = intent.getStringExtra(Constants.ONBORDING_OBJECT);

           if(json != null){
               // Gson builds the DTO from the extra's JSON; when the extra is missing,
               // onboardingDTO is left unchanged.
               onboardingDTO = new Gson().fromJson(json, OnboardingConditionsResponseDTO.class);
           }
       }
    }

    private void setupClickEvents() {
        mButtonNext.setOnClickListener(view -> {
            openNextOnboardingScreen();
        });

        mTextViewEmail.setOnClickListener(view -> openEmail());
    }

    private void openEmail() {
        // The recipient is whatever address the email view shows at that moment. The subject and
        // body start empty, and the chooser has an empty title.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ mTextViewEmail.getText().toString()});
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");

        startActivity(Intent.createChooser(intent, ""));

    }

    private void openNextOnboardingScreen() {
        Intent intent = new Intent(OnboardingActivity.this, Onboarding1Activity.class);

        // Both stored choices are reset to empty strings before the first step opens.
        ApplicationPreferences.get().saveStringValue(Constants.CONDITION_ID, "");
        ApplicationPreferences.get().saveStringValue(Constants.SELECTED_ONBOARDING_CONDITION, "");

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void init() {
        mButtonNext = findViewById(R.id.button_next);
        mParentLayout = findViewById(R.id.parentLayout);
        progress = ProgressDialogSetup.getProgressDialog(this);
        mTextViewEmail = findViewById(R.id.textview_contact_email);
        mTextViewName = findViewById(R.id.textview_welcome_message);
        mTextViewWelcomeDescription = findViewById(R.id.textview_welcome_description);
    }
}
