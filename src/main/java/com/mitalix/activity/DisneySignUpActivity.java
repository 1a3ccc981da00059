/*
 * Shows a registration form for email, password, an optional employer code and acceptance of the
 * terms, and checks each field as the user types or leaves it, asking the server whether the email
 * is taken and whether the employer code exists. onCreate finds the views, attaches the listeners,
 * builds the terms links and sets up the language spinner. It then restores values passed in the
 * launching intent and fills the employer code saved from a deep link. Pressing register starts a
 * reCAPTCHA challenge, and the server must verify the token before the sign-up request is built
 * and posted. Fields such as mIsEmailAvailable, email, employeeCode and language carry state
 * between these asynchronous callbacks and the success handler, which stores the user and routes
 * to onboarding or a landing page after a one-second delay.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.CaptchaVerificationResponseDTO;
import com.mitalix.model.CheckAvailability;
import com.mitalix.model.CheckEmployeeCodeResponse;
import com.mitalix.model.DeviceInfo;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.SignUpNewRequest;
import com.mitalix.model.SignUpRequest;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.utils.PersistentPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.HashMap;

public class DisneySignUpActivity extends AppCompatActivity {
    private TextView mTextViewLogin;
    private TextView mTextViewYouAcknowledge;
    private TextView mTextViewPasswordPolicy;
    private TextView mTextViewErrorValidEmail;
    private TextView mTextViewEmployerCodeError;
    private TextView mTermsAndCondition;
    private TextView mTextViewEmployeeBenefit;
    private CheckBox mCheckBoxAgree;
    private ImageView mImageVisibilityIcon;
    private EditText mEditTextEmail;
    private EditText mEditTextPassword;
    private EditText mEditTextEmployerCode;
    private Button mButtonRegister;
    private Spinner mSpinnerSelectLanguage;
    private ArrayAdapter<String> mLanguageAdapter;
    /**
     * The sign-up builders fill email, employeeCode and language from the form and preferences,
     * and the success handler reads them again as analytics properties.
     */
    private String fcmToken, language, employeeCode, email;
    private String TAG = "DisneySignUpActivity";
    private LinearLayout mLayoutRegistrationSucess;
    private ScrollView mScrollViewRegistration;
    private ProgressDialogSetup mProgressDialogSetup;
    private LinearLayout mParentLayout;
    /**
     * Read from preferences in checkDeepLinkData. When it is non-empty it is parsed as a long and
     * sent as the tenant id, and after a successful sign-up it causes both stored deep-link keys
     * to be cleared.
     */
    private String mDeepLinkTenantId;
    /**
     * Starts true so the form can count as valid before any availability answer arrives. Only an
     * availability response saying the address exists sets it false, and any edit of the email
     * sets it back to true.
     */
    private boolean mIsEmailAvailable = true;
    /**
     * The spinner position last applied by setLanguageOfTheApp. The selection listener ignores
     * callbacks for this position. This includes the callback caused by the initial
     * setSelection(0), which would otherwise restart the screen every time it is created.
     */
    private int mSelectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disney_sign_up);
        AppUtils.logCleverTapEvent(DisneySignUpActivity.this, "SignUp Screen Shown", null);
        AppUtils.changeStatusBarColor(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Views must be found before listeners are attached. handleIntent runs after
        // setupClickEvents, so restored text passes through the text watchers and the password
        // gets its tint. checkDeepLinkData runs last, so its setText fires the employer-code
        // watcher.
        initializeIds();
        setupClickEvents();
        setupTermsAndCondition();
        updateLanguageSpinner();
        handleIntent(getIntent());
        checkDeepLinkData();
    }

    private void initializeIds() {
        // Not cancelable, so the user cannot dismiss it while a sign-up request is pending. The
        // success and failure handlers hide it, and onDestroy dismisses it.
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(DisneySignUpActivity.this);
        mProgressDialogSetup.setCancelable(false);
        mParentLayout = findViewById(R.id.parent_layout);
        mTextViewLogin = findViewById(R.id.text_view_login);
        mTextViewEmployerCodeError = findViewById(R.id.text_view_employee_code_error);
        mTextViewYouAcknowledge = findViewById(R.id.text_view_you_acknowledge);
        mTextViewErrorValidEmail = findViewById(R.id.text_view_error_valid_email);
        mTextViewEmployeeBenefit = findViewById(R.id.text_view_employee_benefit);
        mTextViewPasswordPolicy = findViewById(R.id.text_view_password_policy);
        mEditTextEmail = findViewById(R.id.edit_text_email);
        mEditTextPassword = findViewById(R.id.edit_text_password);
        mEditTextEmployerCode = findViewById(R.id.edit_text_employee_code);
        mButtonRegister = findViewById(R.id.button_register);
        mCheckBoxAgree = findViewById(R.id.checkbox_agree);
        mImageVisibilityIcon = findViewById(R.id.visibilityIcon);
        mTermsAndCondition = findViewById(R.id.text_view_terms_conditions);
        mSpinnerSelectLanguage = findViewById(R.id.spinner_select_language);
        mScrollViewRegistration = findViewById(R.id.layout_scrollview_registration);
        mLayoutRegistrationSucess = findViewById(R.id.layout_registration_complete);
    }

    private void setupClickEvents() {
        // Toggling the box shows or hides the acknowledgement text and evaluates the form again,
        // because acceptance is one of the validity conditions.
        mCheckBoxAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mTextViewYouAcknowledge.setVisibility(View.VISIBLE);
            } else {
                mTextViewYouAcknowledge.setVisibility(View.GONE);
            }
            checkIfFieldsAreValid();
        });

        mImageVisibilityIcon.setOnClickListener(v -> {
            // The check compares the simple class name of the current transformation. If the field
            // is masked, it switches to SingleLineTransformationMethod, which shows the text, and
            // sets the "on" icon. Any other transformation goes back to masking.
            if (mEditTextPassword.getTransformationMethod().getClass().getSimpleName().equals("PasswordTransformationMethod")) {
                mEditTextPassword.setTransformationMethod(new SingleLineTransformationMethod());
                mImageVisibilityIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_visibility_on));
            } else {
                mEditTextPassword.setTransformationMethod(new PasswordTransformationMethod());
                mImageVisibilityIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_visibility_off));
            }
            // Replacing the transformation method can move the cursor, so the selection is put
            // after the last character and typing continues at the end.
            mEditTextPassword.setSelection(mEditTextPassword.getText().length());
        });

        mButtonRegister.setOnClickListener(v -> {
            // The challenge starts only for a valid form. proceedToSignUpv2 validates again after
            // the server accepts the token, because the fields can change while the challenge is
            // open.
            if (checkIfFieldsAreValid()) {
                recaptchaProcessForBots();
            }
        });

        mTextViewLogin.setOnClickListener(v -> openLoginScreen());

        mEditTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String password = mEditTextPassword.getText().toString().trim();
                // An empty password leaves the underline tint as it was. A non-empty one gets the
                // activated tint when AppUtils.isValidPassword accepts it, and otherwise red with
                // the policy hint shown.
                if (password.length() > 0) {
                    if (AppUtils.isValidPassword(password)) {
                        Drawable background = mEditTextPassword.getBackground();
                        // SRC_ATOP tints the existing background drawable in place, and that same
                        // drawable is set back on the field.
                        background.setColorFilter(ContextCompat.getColor(DisneySignUpActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                        mEditTextPassword.setBackground(background);
                        mTextViewPasswordPolicy.setVisibility(View.GONE);
                    } else {
                        Drawable background = mEditTextPassword.getBackground();
                        background.setColorFilter(ContextCompat.getColor(DisneySignUpActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        mEditTextPassword.setBackground(background);
                        mTextViewPasswordPolicy.setVisibility(View.VISIBLE);
                    }
                }

                checkIfFieldsAreValid();
            }
        });

        mSpinnerSelectLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to codes as 0 → "EN", 1 → "HI", 2 → "ES". For example, choosing
                // position 2 stores and applies "ES", then restarts the screen with the entered
                // values kept.
                if (position != mSelectedPosition) {
                    if (position == 0) {
                        AppUtils.logEvent("SETTING_SCR_LANG_CHANGE_TO_EN");
                        changeLanguageUsingSpinner("EN");
                    } else if (position == 2) {
                        AppUtils.logEvent("SETTING_SCR_LANG_CHANGE_TO_ES");
                        changeLanguageUsingSpinner("ES");
                    } else if (position == 1) {
                        AppUtils.logEvent("SETTING_SCR_LANG_CHANGE_TO_HI");
                        changeLanguageUsingSpinner("HI");
                    }
                    refreshActivityAfterLanguageChange();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mEditTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the email error and the benefit hint. mIsEmailAvailable is
                // reset, since the last availability answer was for another address.
                mIsEmailAvailable = true;
                // Restores the activated tint that a failed focus-out check may have turned red.
                Drawable background = mEditTextEmail.getBackground();
                background.setColorFilter(ContextCompat.getColor(DisneySignUpActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                mEditTextEmail.setBackground(background);
                mTextViewErrorValidEmail.setVisibility(View.GONE);
                mTextViewEmployeeBenefit.setVisibility(View.GONE);
            }
        });

        mEditTextEmail.setOnFocusChangeListener((view, hasFocus) -> {
            // Only losing focus triggers the check. An empty field takes the red path without
            // calling isValidEmail, because the length test short-circuits first.
            if (!hasFocus) {
                String email = mEditTextEmail.getText().toString().trim();
                mTextViewEmployeeBenefit.setVisibility(View.GONE);
                if (email.length() > 0 && AppUtils.isValidEmail(email)) {
                    Drawable background = mEditTextEmail.getBackground();
                    background.setColorFilter(ContextCompat.getColor(DisneySignUpActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    mEditTextEmail.setBackground(background);
                    // The availability answer arrives later and updates mIsEmailAvailable.
                    // checkIfFieldsAreValid below runs before that answer, using the value set by
                    // the last edit.
                    callEmailIdCheckAvailabilityAPI(email);
                } else {
                    Drawable background = mEditTextEmail.getBackground();
                    background.setColorFilter(ContextCompat.getColor(DisneySignUpActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    mEditTextEmail.setBackground(background);
                    mTextViewErrorValidEmail.setVisibility(View.VISIBLE);
                    mTextViewErrorValidEmail.setText(getString(R.string.enter_valid_email));
                }
                checkIfFieldsAreValid();
            }
        });

        mEditTextEmployerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = mEditTextEmployerCode.getText().toString().trim();
                // A server check starts at 3 characters, and each later keystroke sends another
                // request. Only the answer for the code still in the field decides the error hint.
                if (input.length() > 2) {
                    callAPIToCheckEmployeeCode(input);
                }
                // No request is sent for codes of 1 or 2 characters, so for those lengths the
                // error hint keeps its last state. Only an empty field hides it here.
                if (input.length() == 0) {
                    mTextViewEmployerCodeError.setVisibility(View.GONE);
                }
            }
        });
    }

    private void recaptchaProcessForBots(){
        // verifyWithRecaptcha shows the challenge for Constants.SITE_KEY. Its success listener
        // receives the user's response token, and its failure listener receives the exception.
        SafetyNet.getClient(this).verifyWithRecaptcha(Constants.SITE_KEY)
                .addOnSuccessListener(response -> {
                    Log.e("response_log", " = " + new Gson().toJson(response));
                    String userResponseToken = response.getTokenResult();

                    // An empty token ends the flow without any message. A non-empty token goes to
                    // the server for verification.
                    if (!userResponseToken.isEmpty()) {
                        verifyAPICall(userResponseToken);

                    }
                })
                .addOnFailureListener(e -> {
                    // Both failure kinds show the same snackbar. For an ApiException, the status
                    // code is also logged as readable text through CommonStatusCodes.
                    if (e instanceof ApiException) {

                        // An error occurred when communicating with the
                        // reCAPTCHA service. Refer to the status code to
                        // handle the error appropriately.

                        ApiException apiException = (ApiException) e;
                        int statusCode = apiException.getStatusCode();

                        Log.e(TAG, "Error: " + CommonStatusCodes.getStatusCodeString(statusCode));

                        AppUtils.openSnackBar(mParentLayout, "recaptcha validation fail");
                    } else {
                        // An unknown type of error occurred.
                        Log.e(TAG, "Error: " + e.getMessage());
                        AppUtils.openSnackBar(mParentLayout, "recaptcha validation fail");
                    }


                });
    }

    private void verifyAPICall(String userResponseToken) {
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(DisneySignUpActivity.this);
        // Posts the reCAPTCHA token to the captcha verification endpoint, with the
        // AuthExpiredCallback given this request before it is queued. A response with isSuccess()
        // true continues to proceedToSignUpv2, and false shows a snackbar. On a network error only
        // the callback's hideProgressBar runs.
        GenericRequest<CaptchaVerificationResponseDTO> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().getVerificationForCaptcha(), CaptchaVerificationResponseDTO.class,userResponseToken,
                response -> {
                    Log.e("response_verify_call", " = " + new Gson().toJson(response));
                    if (response.isSuccess()) {
                        proceedToSignUpv2();
                    } else {
                        AppUtils.openSnackBar(mParentLayout, "User Not Verified");

                    }
                }, error -> {
            authExpiredCallback.hideProgressBar();
        });
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    // Restarts the screen so the new language applies, keeping the entered values.
    private void refreshActivityAfterLanguageChange() {
        Intent intent = getIntent();
        // Both the user name and the email extras take the email field's text. handleIntent reads
        // back only the email, password and terms flag.
        intent.putExtra("SIGN_UP_USER_NAME", mEditTextEmail.getText().toString());
        intent.putExtra("SIGN_UP_EMAIL_ADDRESS", mEditTextEmail.getText().toString());
        intent.putExtra("SIGN_UP_PASSWORD", mEditTextPassword.getText().toString());
        intent.putExtra("SIGN_UP_CHECK_TOC", mCheckBoxAgree.isChecked());
        // The activity is finished and started again with its own intent, which now holds these
        // extras, so the new instance restores the form in handleIntent.
        finish();
        startActivity(intent);
    }

    private void changeLanguageUsingSpinner(String languageCode) {
        // The code is stored first and then applied. The restart that follows lets the new
        // instance build its views after the change.
        ApplicationPreferences.get().setSelectedLanguage(languageCode);
        AppUtils.changeAppLanguage(DisneySignUpActivity.this, languageCode);
    }

    private void checkDeepLinkData() {
        // The tenant id stays a string until a sign-up builder parses it.
        mDeepLinkTenantId = ApplicationPreferences.get().getStringValue("DEEP_LINK_TENANT_ID");
        String empCode = ApplicationPreferences.get().getStringValue("DEEP_LINK_EMPLOYEE_CODE");
        // matches("") is true only for the empty string, so this branch runs for a non-empty code.
        // Such a code fills the field and locks it. Its setText fires the employer-code watcher,
        // so a code of 3 or more characters is checked at once.
        if (empCode != null && !empCode.matches("")) {
            mEditTextEmployerCode.setText(empCode);
            mEditTextEmployerCode.setEnabled(false);
        }
    }

    private void handleIntent(Intent intent) {
        // Missing or empty extras leave the fields blank, and the terms flag defaults to false.
        // Checking the box here also fires its listener, which runs validation.
        if (intent != null) {
            String email = intent.getStringExtra("SIGN_UP_EMAIL_ADDRESS");
            String password = intent.getStringExtra("SIGN_UP_PASSWORD");
            boolean mCheckBoxStatus = intent.getBooleanExtra("SIGN_UP_CHECK_TOC", false);

            if (!TextUtils.isEmpty(email)) {
                mEditTextEmail.setText(email);
            }

            if (!TextUtils.isEmpty(password)) {
                mEditTextPassword.setText(password);
            }

            if (mCheckBoxStatus) {
                mCheckBoxAgree.setChecked(true);
                mTextViewYouAcknowledge.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openLoginScreen() {
        startActivity(new Intent(DisneySignUpActivity.this, DisneyLoginActivity.class));
    }

    private void setupTermsAndCondition() {
        // Builds HTML text with two anchors, one for the terms of service and one for the privacy
        // policy, placed between localized words.
        String htmlString = getResources().getString(R.string.agree_to) + " "
                + "<a href=https://mobile.example/portal/terms-and-conditions-mobile.html style=\"color:#00b398\">" + getResources().getString(R.string.tos)
                + "</a>"
                + " " + getResources().getString(R.string.and)
                + " " + "<a href=https://mobile.example/portal/privacy-policy-mobile.html style=\"color:#00b398\">" + getResources().getString(R.string.pp)
                + "</a>" + " ";
        mTermsAndCondition.setText(AppUtils.getHtmlString(htmlString));
        // LinkMovementMethod makes the anchors in the HTML text open when tapped. Without it, the
        // links would show but not respond.
        mTermsAndCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void callAPIToCheckEmployeeCode(String employeeCode) {
        // Sends a GET for the code through GenericRequestWithoutAuth. For example, typing "ABCD"
        // sends checks for "ABC" and then "ABCD". If the answer for "ABC" arrives last, it is
        // ignored because the field now holds "ABCD". Each failed request shows its own snackbar.
        GenericRequestWithoutAuth<CheckEmployeeCodeResponse> checkEmployeeCodeRequest = new GenericRequestWithoutAuth<>(Request.Method.GET, APIUrls.get().checkTenant(employeeCode), CheckEmployeeCodeResponse.class, null,
                response -> {
                    // A null response, or one for a code no longer in the field, leaves the error
                    // hint as it was.
                    if (response != null && employeeCode.equals(mEditTextEmployerCode.getText().toString().trim())) {
                        // isExist() false shows the error hint, and true hides it.
                        if (!response.isExist()) {
                            mTextViewEmployerCodeError.setVisibility(View.VISIBLE);
                        } else {
                            mTextViewEmployerCodeError.setVisibility(View.GONE);
                        }
                    }
                }, error -> {
            String volleyError = AppUtils.getVolleyError(DisneySignUpActivity.this, error);
            AppUtils.openSnackBar(mParentLayout, volleyError);
        });
        ApiService.get().addToRequestQueue(checkEmployeeCodeRequest);
    }

    private void updateLanguageSpinner() {
        // Fills the adapter, then selects position 0 and applies "EN" in either branch. This also
        // sets mSelectedPosition to 0 so the initial selection callback is ignored.
        updateLanguageAdapter();
        if (ApplicationPreferences.get().getSelectedLanguage() == null) {
            setLanguageOfTheApp(0, "EN");
        } else {
            setLanguageOfTheApp(0, "EN");
        }
    }

    private void updateLanguageAdapter() {
        // The adapter holds a single entry, the localized name for English.
        mLanguageAdapter = new ArrayAdapter<>(this, R.layout.spinner_text_view);
        mLanguageAdapter.add(getString(R.string.english));
        mSpinnerSelectLanguage.setAdapter(mLanguageAdapter);
    }

    private void setLanguageOfTheApp(int position, String languageCode) {
        // The position is recorded together with the selection, so the listener does not treat
        // this programmatic change as a user choice. The code is then stored and applied.
        mSpinnerSelectLanguage.setSelection(position);
        mSelectedPosition = position;
        ApplicationPreferences.get().setSelectedLanguage(languageCode);
        AppUtils.changeAppLanguage(DisneySignUpActivity.this, languageCode);
    }

    private boolean checkIfFieldsAreValid() {
        // mUserName and mEmail both read the email field.
        String mUserName = mEditTextEmail.getText().toString().trim();
        String mEmail = mEditTextEmail.getText().toString().trim();
        String mPassword = mEditTextPassword.getText().toString().trim();

        // Every condition must hold. Password and email are checked after trimming.
        // mIsEmailAvailable reflects only the most recent server answer, reset by any edit.
        return mUserName.length() > 0 && mPassword.length() > 0 && AppUtils.isValidPassword(mPassword) && mCheckBoxAgree.isChecked() && mEmail.length() > 0 && AppUtils.isValidEmail(mEmail) && mIsEmailAvailable;
    }

    private void proceedToSignUp() {
        // Builds a flat SignUpRequest from the trimmed fields and posts it to the SignUp endpoint
        // through callSignUpAPI. It fills the same email, employeeCode and language fields that
        // the success handler reads.
        SignUpRequest signUpRequestBody = new SignUpRequest();
        email = mEditTextEmail.getText().toString().trim();
        String password = mEditTextPassword.getText().toString().trim();
        employeeCode = mEditTextEmployerCode.getText().toString().trim();
        language = ApplicationPreferences.get().getSelectedLanguage();

        if (checkIfFieldsAreValid()) {
            signUpRequestBody.setName("User");
            signUpRequestBody.setEmail(email);
            signUpRequestBody.setPassword(password);
            signUpRequestBody.setEmployerCode(employeeCode);
            signUpRequestBody.setLanguage(language);
            signUpRequestBody.setFcmToken(fcmToken);
            signUpRequestBody.setAppVersion(AppUtils.getAppVersion(DisneySignUpActivity.this));

            if (employeeCode != null && !employeeCode.equalsIgnoreCase("")) {
                // A non-empty employer code is saved to preferences before the request is sent, so
                // it stays saved even if the sign-up fails.
                ApplicationPreferences.get().saveStringValue(Constants.EMPLOYER_CODE, employeeCode);
                AppUtils.logCleverTapEvent(DisneySignUpActivity.this, "Employee Code added", null);
            }


            if (mDeepLinkTenantId != null && !mDeepLinkTenantId.matches("")) {
                signUpRequestBody.setTenantId(Long.parseLong(mDeepLinkTenantId));
            }

            callSignUpAPI(signUpRequestBody);

        } else {
            // The snackbar message is chosen in order. An email that is empty or has no "@" gives
            // enter_valid_email. After that, an empty password gives password_compulsory and a
            // password under 8 characters gives password_policy. For example, "x@y" with password
            // "abc" has length 3 and gets password_policy.
            if (!TextUtils.isEmpty(email) && (email.contains("@"))) {
                if (TextUtils.isEmpty(password)) {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.password_compulsory));
                } else if (password.length() < 8) {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.password_policy));
                } else if (!mCheckBoxAgree.isChecked()) {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.accept_terms_conditions));
                } else {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.please_fill_all_mandatory_fields));
                }
            } else {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.enter_valid_email));
            }
        }
    }

    private void proceedToSignUpv2() {
        // Reached from verifyAPICall after the server accepts the captcha token. It fills the same
        // user fields as proceedToSignUp, but takes the FCM token from PersistentPreferences and
        // sets source "android". It wraps the user fields together with the device info in a
        // SignUpNewRequest for SignUpV2.
        SignUpRequest signUpRequestBody = new SignUpRequest();
        SignUpNewRequest signUpNewRequest = new SignUpNewRequest();
        email = mEditTextEmail.getText().toString().trim();
        String password = mEditTextPassword.getText().toString().trim();
        employeeCode = mEditTextEmployerCode.getText().toString().trim();
        language = ApplicationPreferences.get().getSelectedLanguage();

        // Validation runs again because the form may have changed while the challenge or its
        // verification was pending.
        if (checkIfFieldsAreValid()) {

            signUpRequestBody.setName("User");
            signUpRequestBody.setEmail(email);
            signUpRequestBody.setPassword(password);
            signUpRequestBody.setEmployerCode(employeeCode);
            signUpRequestBody.setLanguage(language);
            signUpRequestBody.setFcmToken(PersistentPreferences.get().getFCMToken());
            signUpRequestBody.setSource("android");
            signUpRequestBody.setAppVersion(AppUtils.getAppVersion(DisneySignUpActivity.this));

            DeviceInfo deviceInfoDto = AppUtils.getDeviceInfoDto(this);

            if (employeeCode != null && !employeeCode.equalsIgnoreCase("")) {
                ApplicationPreferences.get().saveStringValue(Constants.EMPLOYER_CODE, employeeCode);
                AppUtils.logCleverTapEvent(DisneySignUpActivity.this, "Employee Code added", null);
            }

            if (mDeepLinkTenantId != null && !mDeepLinkTenantId.matches("")) {
                // A non-empty deep-link tenant id is parsed as a long and attached to the user
                // part of the request.
                signUpRequestBody.setTenantId(Long.parseLong(mDeepLinkTenantId));
            }
            signUpNewRequest.setUser(signUpRequestBody);
            signUpNewRequest.setUserDeviceInfo(deviceInfoDto);

            callSignUpNewAPI(signUpNewRequest);

        } else {

            // When every check listed here passes, the request can still be invalid. For example,
            // a valid email and password with the terms checked but mIsEmailAvailable false falls
            // through to please_fill_all_mandatory_fields.
            if (!TextUtils.isEmpty(email) && (email.contains("@"))) {
                if (TextUtils.isEmpty(password)) {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.password_compulsory));
                } else if (password.length() < 8) {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.password_policy));
                } else if (!mCheckBoxAgree.isChecked()) {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.accept_terms_conditions));
                } else {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.please_fill_all_mandatory_fields));
                }
            } else {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.enter_valid_email));
            }
        }
    }

    private void callSignUpNewAPI(SignUpNewRequest requestBody) {
        // The dialog is shown before queueing. updateUIAsSignUpSuccess and updateUIAsSignUpFailed
        // each hide it, whichever way the request ends.
        mProgressDialogSetup.show();
        GenericRequestWithoutAuth<LoginResponse> signUpRequest = new GenericRequestWithoutAuth<>(Request.Method.POST, APIUrls.get().SignUpV2(), LoginResponse.class, requestBody,
                this::updateUIAsSignUpSuccess, this::updateUIAsSignUpFailed);
        ApiService.get().addToRequestQueue(signUpRequest);
    }

    private void callEmailIdCheckAvailabilityAPI(final String userEmail) {
        GenericRequest<CheckAvailability> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().checkEmail(userEmail), CheckAvailability.class, null,
                response -> {
                    if (response != null) {
                        if (response.isExist()) {
                            mTextViewErrorValidEmail.setVisibility(View.VISIBLE);
                            mIsEmailAvailable = false;
                            String emailTakenText = getString(R.string.user_with_email) + getString(R.string.space) + userEmail + getString(R.string.space) + getString(R.string.already_exists);
                            mTextViewErrorValidEmail.setText(emailTakenText);
                        } else {
                            mIsEmailAvailable = true;
                            mTextViewErrorValidEmail.setVisibility(View.GONE);
                        }
                    } else {
                        mIsEmailAvailable = true;
                        mTextViewErrorValidEmail.setVisibility(View.GONE);
                    }
                }, error -> {
            String volleyError = AppUtils.getVolleyError(DisneySignUpActivity.this, error);
            AppUtils.openSnackBar(mParentLayout, volleyError);
        });
        ApiService.get().addToRequestQueue(request);
    }

    private void callSignUpAPI(SignUpRequest requestBody) {
        // Same flow as callSignUpNewAPI, but it posts the plain SignUpRequest to the SignUp
        // endpoint.
        mProgressDialogSetup.show();
        GenericRequestWithoutAuth<LoginResponse> signUpRequest = new GenericRequestWithoutAuth<>(Request.Method.POST, APIUrls.get().SignUp(), LoginResponse.class, requestBody,
                this::updateUIAsSignUpSuccess, this::updateUIAsSignUpFailed);
        ApiService.get().addToRequestQueue(signUpRequest);
    }

    private void updateUIAsSignUpSuccess(LoginResponse response) {
        // Marks the user as new and logs the sign-up event with the values captured by the
        // builder. Stored deep-link keys are cleared when a tenant id was used, so a later sign-up
        // on this device does not reuse them. The dialog is hidden before the delayed routing
        // starts.
        Log.e("SignUpResponse", "received");

        ApplicationPreferences.get().saveStringValue(Constants.IS_NEW_USER, "true");

        ApplicationPreferences.get().saveStringValue(Constants.IS_NEW_USER, "true");

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Name", "User");
        properties.put("Email Address", email);
        properties.put("Employer Code", employeeCode);
        properties.put("Selected Language", language);
        AppUtils.logCleverTapEvent(DisneySignUpActivity.this, "SignUp Button Clicked", properties);


        if (mDeepLinkTenantId != null && !mDeepLinkTenantId.matches("")) {
            ApplicationPreferences.get().saveStringValue("DEEP_LINK_TENANT_ID", null);
            ApplicationPreferences.get().saveStringValue("DEEP_LINK_EMPLOYEE_CODE", null);
        }

        AppUtils.hideProgressBar(mProgressDialogSetup);

        mScrollViewRegistration.setVisibility(View.VISIBLE);

        // After 1000 ms on the main looper, the response is stored as the user details, the
        // device-log date is reset and the user is routed.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                ApplicationPreferences.get().setUserDetails(response);
                ApplicationPreferences.get().setLogDeviceAPICalledDate(null);

                AppUtils.logEvent("SIGN_UP_FORM_SUBMITTED");
                if (response != null) {
                    UserDto userDto = response.getUserDTO();
                     // Routing example: tenantId 5 with email not confirmed opens onboarding.
                     // tenantId 1 always skips to the else branch, whatever the email confirmation
                     // state. There, onBoardingFlow true goes straight to the landing page, and
                     // false first calls the device info and time zone APIs.
                     if (userDto.getTenantId() != 1 && !userDto.isEmailConfirm()) {
                        openOnboardingFlow();
                    } else {
                        if (response.isOnBoardingFlow()) {
                            AppUtils.showLandingPageAccordingToUserProfile(DisneySignUpActivity.this);
                        } else {
                            AppUtils.callDeviceInfoAPI(DisneySignUpActivity.this);
                            AppUtils.callTimeZoneAPI(DisneySignUpActivity.this);
                            AppUtils.showLandingPageAccordingToUserProfile(DisneySignUpActivity.this);
                        }
                    }
                }
        }, 1000);
    }

    private void openOnboardingFlow() {
        // Logs the same sign-up event as the success handler. NEW_TASK with CLEAR_TASK starts
        // onboarding in a new task with every earlier activity removed, so back does not return to
        // this form.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("Name", "User");
        properties.put("Email Address", email);
        properties.put("Employer Code", employeeCode);
        properties.put("Selected Language", language);
        AppUtils.logCleverTapEvent(DisneySignUpActivity.this, "SignUp Button Clicked", properties);
        Intent intent = new Intent(DisneySignUpActivity.this, OnboardingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Hides the dialog and shows the message that AppUtils.getVolleyError derives from the error.
     */
    private void updateUIAsSignUpFailed(VolleyError error) {
        AppUtils.hideProgressBar(mProgressDialogSetup);
        String volleyError = AppUtils.getVolleyError(DisneySignUpActivity.this, error);
        AppUtils.openSnackBar(mParentLayout, volleyError);
    }

    private void openConfirmEmailScreen() {
        // Starts EmailConfirmActivity with the same task-clearing flags as the onboarding flow.
        Intent verifyEmailActivity = new Intent(DisneySignUpActivity.this, EmailConfirmActivity.class);
        verifyEmailActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(verifyEmailActivity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog when the activity is destroyed, such as on the finish in
        // refreshActivityAfterLanguageChange, so the dialog is not left on the closing window.
        if(mProgressDialogSetup != null){
            mProgressDialogSetup.dismiss();
        }
    }
}
