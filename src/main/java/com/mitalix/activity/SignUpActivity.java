/*
 * Runs the account sign-up screen: it collects name, email, password, an optional employee code
 * and terms consent, checks them as the user types, then posts a sign-up request or hands off to
 * Google sign-in. onCreate binds the views, builds the language spinner and attaches listeners. It
 * then refills fields from the launching intent and from deep-link preferences, so those values
 * pass through the same listeners as typed text. Watchers and focus listeners color fields, show
 * errors and fire server checks for username, email and employee code; the email check writes
 * isEmailAvailable, which checkIfFieldsAreValid reads before submission. Email and Google sign-up
 * both end in the same success and failure handlers, which store the user and route to email
 * confirmation or the landing page.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.interfaces.LoginVolleyResponse;
import com.mitalix.model.CheckAvailability;
import com.mitalix.model.CheckEmployeeCodeResponse;
import com.mitalix.model.GoogleLoginRequest;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.SignUpRequest;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.services.GoogleSignUpService;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.HashMap;

public class SignUpActivity extends BaseActivity {
    private ProgressDialogSetup progress;
    private EditText emailEt;
    private EditText userEt;
    private EditText passwordEt;
    private EditText mEditTextEmployeeCode;
    private Button signUpBtn;
    private TextView loginTv;
    private LinearLayout parentLl;
    private LinearLayout mLayoutGoogleSignUp;
    private TextView errorTv;
    private TextView emilErrorTv;
    private TextView passwordPolicyTv;
    private ImageView visibilityIcon;
    private CheckBox agreeCb;
    private TextView youAcknowledgeTv;
    /**
     * Starts true so an address that has not been checked yet does not block submission; only an
     * email check reporting that the address exists sets it false, and any edit of the email field
     * sets it back to true.
     */
    private boolean isEmailAvailable = true;
    /**
     * Tenant id read from preferences at startup; when non-empty it is parsed as a long into the
     * sign-up request, and a successful sign-up clears the deep-link preferences.
     */
    private String mDeepLinkTenantId;
    private TextView mTextViewEmployeeCodeError;
    private Spinner languageSpinner;
    private ArrayAdapter<String> languageAdapter;
    /**
     * Spinner index of the language currently applied; onItemSelected compares against it so that
     * only a real change of language restarts the screen.
     */
    private int selectedPos;
    /**
     * Request code that ties the result in onActivityResult back to the Google sign-in launched
     * from enableGoogleSignInOptions.
     */
    private final int GOOGLE_SIGN_IN_CODE = 707;
    private GoogleSignInClient mGoogleSignInClient;
    private TextView employeeBenefitMsgTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        AppUtils.logEvent("SIGN_UP_SCR_OPENED");
        AppUtils.logCleverTapEvent(this, "SignUp Screen Shown", null);
        setUpToolbar();
        // Must run before every later step, since all of them read the view fields it assigns.
        initIds();
        updateLanguageSpinner();
        handleClickEvent();
        enableGoogleSignInOptions();
        // Runs after handleClickEvent, so text set here fires the watchers and a checked box fires
        // its listener, giving restored fields the same coloring and acknowledgement text as typed
        // ones.
        handleIntent(getIntent());
        // Runs last; a deep-link employee code set here fires the employee code watcher, which
        // checks codes longer than two characters with the server, and the field is then locked
        // against edits.
        checkDeepLinkData();
    }

    private void checkDeepLinkData() {
        mDeepLinkTenantId = ApplicationPreferences.get().getStringValue("DEEP_LINK_TENANT_ID");
        String strEmployeeCode = ApplicationPreferences.get().getStringValue("DEEP_LINK_EMPLOYEE_CODE");
        // A stored code that is null or empty leaves the field editable and blank.
        if (strEmployeeCode != null && !strEmployeeCode.matches("")) {
            mEditTextEmployeeCode.setText(strEmployeeCode);
            mEditTextEmployeeCode.setEnabled(false);
        }
    }

    /**
     * Restores the values that refreshActivityAfterLanguageChange puts into the intent; each
     * missing or empty extra leaves its field untouched, and the acknowledgement text is only ever
     * shown here, never hidden.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String strName = intent.getStringExtra("SIGN_UP_USER_NAME");
            String strEmail = intent.getStringExtra("SIGN_UP_EMAIL_ADDRESS");
            String strPassword = intent.getStringExtra("SIGN_UP_PASSWORD");
            boolean checkTOC = intent.getBooleanExtra("SIGN_UP_CHECK_TOC", false);
            if (!TextUtils.isEmpty(strName)) {
                userEt.setText(strName);
            }
            if (!TextUtils.isEmpty(strEmail)) {
                emailEt.setText(strEmail);
            }
            if (!TextUtils.isEmpty(strPassword)) {
                passwordEt.setText(strPassword);
            }
            if (checkTOC) {
                agreeCb.setChecked(true);
                youAcknowledgeTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void initIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        userEt = findViewById(R.id.userNameEt);
        emailEt = findViewById(R.id.emailEt);
        passwordEt = findViewById(R.id.passwordEt);
        mEditTextEmployeeCode = findViewById(R.id.edit_text_employee_code);
        signUpBtn = findViewById(R.id.signUpBtn);
        loginTv = findViewById(R.id.loginTv);
        parentLl = findViewById(R.id.activity_sign_up);
        mLayoutGoogleSignUp = findViewById(R.id.layout_google_sign_up);
        errorTv = findViewById(R.id.errorTv);
        emilErrorTv = findViewById(R.id.emilErrorTv);
        mTextViewEmployeeCodeError = findViewById(R.id.text_view_employee_code_policy);
        passwordPolicyTv = findViewById(R.id.passwordPolicyTv);
        visibilityIcon = findViewById(R.id.visibilityIcon);
        TextView tocTv = findViewById(R.id.tocTv);
        agreeCb = findViewById(R.id.agreeCb);
        youAcknowledgeTv = findViewById(R.id.youAcknowledgeTv);
        languageSpinner = findViewById(R.id.language_spinner);
        employeeBenefitMsgTv = findViewById(R.id.employeeBenefitMsgTv);

        // Builds the terms line as HTML with two anchors between translated strings; the movement
        // method set on the next line is what makes those anchors respond to taps.
        tocTv.setText(AppUtils.getHtmlString(getResources().getString(R.string.agree_to_mitalix) + " " + "<a href=" + "https://app.example/portal/terms-and-conditions-mobile.html" + " style=\"color:#868686\">" + getResources().getString(R.string.tos) + "</a> " + getResources().getString(R.string.and) + " <a href=" + "https://app.example/portal/privacy-policy-mobile.html" + " style=\"color:#868686\">" + getResources().getString(R.string.pp) + "</a> "));
        tocTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void handleClickEvent() {
        // Ticking the box shows the acknowledgement text and unticking hides it, so the text
        // always follows the box, including when handleIntent ticks it.
        agreeCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                youAcknowledgeTv.setVisibility(View.VISIBLE);
            } else {
                youAcknowledgeTv.setVisibility(View.GONE);
            }
            AppUtils.logEvent("SIGN_UP_SCR_AGREE_TO_KYM_CHECKBOX_CLK");
            checkIfFieldsAreValid();
        });
        visibilityIcon.setOnClickListener(v -> {
            // The current icon is the state: if it is the crossed-out eye, the password is shown
            // as plain text and the icon flips to the open eye; otherwise the password is masked
            // again and the icon flips back.
            if (visibilityIcon.getDrawable().getConstantState().equals(ContextCompat.getDrawable(SignUpActivity.this, R.drawable.ic_visibility_off_black_24dp).getConstantState())) {
                visibilityIcon.setImageDrawable(ContextCompat.getDrawable(SignUpActivity.this, R.drawable.ic_visibility_black_24dp));
                passwordEt.setTransformationMethod(null);
            } else {
                visibilityIcon.setImageDrawable(ContextCompat.getDrawable(SignUpActivity.this, R.drawable.ic_visibility_off_black_24dp));
                passwordEt.setTransformationMethod(new PasswordTransformationMethod());
            }
            // Keeps the cursor at the end of the password after the display mode changes.
            passwordEt.setSelection(passwordEt.length());
        });

        signUpBtn.setOnClickListener(v -> {
            AppUtils.logEvent("SignUp Button Clicked");
            proceedToSignUp();
        });

        loginTv.setOnClickListener(v -> {
            AppUtils.logEvent("LANDING_ACTIVITY_LOGIN_BTN_CLK");
            AppUtils.logCleverTapEvent(SignUpActivity.this, "SignIn Button on SignUp Screen Clicked", null);
            startActivity(new Intent(SignUpActivity.this, DisneyLoginActivity.class));
            finish();
        });

        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strPassword = passwordEt.getText().toString().trim();
                // Empty text matches neither branch, so clearing the field keeps whatever color
                // and policy message it had; non-empty text turns neutral when
                // AppUtils.isValidPassword accepts it and red with the policy text when it does
                // not.
                if (strPassword.length() > 0 && AppUtils.isValidPassword(strPassword)) {
                    Drawable background = passwordEt.getBackground();
                    background.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    passwordEt.setBackground(background);
                    passwordPolicyTv.setVisibility(View.GONE);
                } else if (strPassword.length() > 0) {
                    Drawable background = passwordEt.getBackground();
                    background.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    passwordEt.setBackground(background);
                    passwordPolicyTv.setVisibility(View.VISIBLE);
                }
                checkIfFieldsAreValid();
            }

        });

        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit resets the field to the neutral look and hides the error. Validation
                // and the availability check wait until focus leaves the field. isEmailAvailable
                // is reset, since the last check was for another address.
                isEmailAvailable = true;
                Drawable background = emailEt.getBackground();
                background.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                emailEt.setBackground(background);
                emilErrorTv.setVisibility(View.GONE);
                // The benefit message is shown while the address is being edited and hidden again
                // once focus leaves the field.
                employeeBenefitMsgTv.setVisibility(View.VISIBLE);
            }
        });
        emailEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String strEmail = emailEt.getText().toString().trim();

                employeeBenefitMsgTv.setVisibility(View.GONE);
                // Format is checked only when focus leaves the field. A well-formed address stays
                // neutral and goes to the server availability check; anything else, including an
                // empty field, turns red with the invalid-email message.
                if (strEmail.length() > 0 && AppUtils.isValidEmail(strEmail)) {
                    Drawable background = emailEt.getBackground();
                    background.setColorFilter(ContextCompat.getColor(this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    emailEt.setBackground(background);
                    callEmailIdCheckAvailabilityAPI(strEmail);
                } else {
                    Drawable background = emailEt.getBackground();
                    background.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    emailEt.setBackground(background);
                    emilErrorTv.setVisibility(View.VISIBLE);
                    emilErrorTv.setText(getString(R.string.enter_valid_email));
                }
                checkIfFieldsAreValid();
            }
        });

        userEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String strUserName = userEt.getText().toString().trim();
                // Non-empty text only restores the neutral color; errorTv stays as it was until
                // the username availability reply hides it. Empty text turns red and shows the
                // name-required message.
                if (strUserName.length() > 0) {
                    Drawable background = userEt.getBackground();
                    background.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    userEt.setBackground(background);
                } else {
                    Drawable background = userEt.getBackground();
                    background.setColorFilter(ContextCompat.getColor(SignUpActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    userEt.setBackground(background);
                    errorTv.setVisibility(View.VISIBLE);
                    errorTv.setText(getString(R.string.user_name_is_required));
                }
                checkIfFieldsAreValid();
            }
        });

        // The username goes to the server only when focus leaves the field with non-empty trimmed
        // text; checkIfFieldsAreValid runs on both focus gain and focus loss.
        userEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String strUserName = userEt.getText().toString().trim();
                if (strUserName.length() > 0) {
                    callCheckAvailabilityAPI(strUserName);
                }
            }
            checkIfFieldsAreValid();
        });

        parentLl.setOnClickListener(v -> AppUtils.hideKeyboard(SignUpActivity.this));

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the adapter order: 0 English, 1 Hindi, 2 Spanish. Example: with
                // English applied (selectedPos 0) the user picks position 2, so ES is saved and
                // applied and the screen restarts; in the new instance setLanguageOfTheApp(2,
                // "ES") sets selectedPos to 2, so the spinner's own selection callback there
                // changes nothing.
                if (position != selectedPos) {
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

        mEditTextEmployeeCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String employeeCode = mEditTextEmployeeCode.getText().toString().trim();
                // Every edit that leaves more than two trimmed characters sends a server check, so
                // typing "ABCD" sends checks for "ABC" and "ABCD". Clearing the field hides the
                // error; one or two characters leave it as it was.
                if (employeeCode.length() > 2) {
                    callAPIToCheckEmployeeCode(employeeCode);
                }
                if (employeeCode.length() == 0) {
                    mTextViewEmployeeCodeError.setVisibility(View.GONE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    /**
     * Replies are matched against the field's current trimmed text. If the reply for "ABC" arrives
     * after the user has typed "ABCD", the strings differ and the reply is dropped, so only the
     * code still shown can set the error. A network failure shows a snack bar and leaves the error
     * text unchanged.
     */
    private void callAPIToCheckEmployeeCode(String employeeCode) {
        GenericRequestWithoutAuth request = new GenericRequestWithoutAuth<>(Request.Method.GET, APIUrls.get().checkTenant(employeeCode), CheckEmployeeCodeResponse.class, null,
                response -> {
                    // An answer for a code that is no longer in the field is stale.
                    if (response != null && employeeCode.equals(mEditTextEmployeeCode.getText().toString().trim())) {
                        if (response.isExist()) {
                            mTextViewEmployeeCodeError.setVisibility(View.GONE);
                        } else {
                            mTextViewEmployeeCodeError.setVisibility(View.VISIBLE);
                        }
                    }
                }, volleyError -> {
            String errorMessage = AppUtils.getVolleyError(SignUpActivity.this, volleyError);
            AppUtils.openSnackBar(parentLl, errorMessage);
        });
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * Saves the choice first and then applies it, so the restarted screen reads the new language
     * back in updateLanguageSpinner.
     */
    private void changeLanguageUsingSpinner(String languageKey) {
        ApplicationPreferences.get().setSelectedLanguage(languageKey);
        AppUtils.changeAppLanguage(SignUpActivity.this, languageKey);
    }

    /**
     * Reuses the launching intent and adds the name, email, password and consent as extras, so
     * handleIntent can refill them after the restart. The employee code is not among these extras;
     * a deep-link code comes back through checkDeepLinkData.
     */
    private void refreshActivityAfterLanguageChange() {
        Intent intent = getIntent();
        intent.putExtra("SIGN_UP_USER_NAME", userEt.getText().toString());
        intent.putExtra("SIGN_UP_EMAIL_ADDRESS", emailEt.getText().toString());
        intent.putExtra("SIGN_UP_PASSWORD", passwordEt.getText().toString());
        intent.putExtra("SIGN_UP_CHECK_TOC", agreeCb.isChecked());
        finish();
        startActivity(intent);
    }

    /**
     * Maps the saved language to a spinner index case-insensitively: "es" gives 2, "hi" gives 1,
     * and null or any other value gives 0 with English, which is then saved.
     */
    private void updateLanguageSpinner() {
        updateLanguageAdapter();
        String strSelectedLanguage = ApplicationPreferences.get().getSelectedLanguage();
        if (strSelectedLanguage == null) {
            setLanguageOfTheApp(0, "EN");
        } else {
            if (strSelectedLanguage.equalsIgnoreCase("ES")) {
                setLanguageOfTheApp(2, "ES");
            } else if (strSelectedLanguage.equalsIgnoreCase("HI")) {
                setLanguageOfTheApp(1, "HI");
            } else {
                setLanguageOfTheApp(0, "EN");
            }
        }
    }

    /**
     * The order of these adds sets the indices used by updateLanguageSpinner and onItemSelected;
     * reordering them would apply the wrong language for a selection.
     */
    private void updateLanguageAdapter() {
        languageAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown);
        languageAdapter.add(getString(R.string.english));
        languageAdapter.add(getString(R.string.hindi));
        languageAdapter.add(getString(R.string.spanish));
        languageSpinner.setAdapter(languageAdapter);
    }

    /**
     * Sets selectedPos together with the selection so that the later selection callback from the
     * spinner sees no change and does not restart the screen.
     */
    private void setLanguageOfTheApp(int index, String languageKey) {
        languageSpinner.setSelection(index);
        selectedPos = index;
        ApplicationPreferences.get().setSelectedLanguage(languageKey);
        AppUtils.changeAppLanguage(SignUpActivity.this, languageKey);
    }

    /**
     * All conditions must hold: non-empty name, a non-empty password accepted by
     * AppUtils.isValidPassword, the consent box ticked, a non-empty email accepted by
     * AppUtils.isValidEmail, and isEmailAvailable. Only the email server check feeds in here; the
     * username check changes errorTv alone.
     */
    private boolean checkIfFieldsAreValid() {
        String strUserName = userEt.getText().toString().trim();
        String strEmail = emailEt.getText().toString().trim();
        String strPassword = passwordEt.getText().toString().trim();
        return strUserName.length() > 0 && strPassword.length() > 0 && AppUtils.isValidPassword(strPassword) && agreeCb.isChecked() && strEmail.length() > 0 && AppUtils.isValidEmail(strEmail) && isEmailAvailable;
    }

    private void enableGoogleSignInOptions() {
        // Requests email, profile and an ID token; handleSignInResult copies the name, email and
        // token into the sign-up request.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com").requestProfile()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        mLayoutGoogleSignUp.setOnClickListener(view ->{
            AppUtils.logCleverTapEvent(this, "SignUp With Google Button Clicked On SignUp Screen", null);
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), GOOGLE_SIGN_IN_CODE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code go only to the superclass.
        if (requestCode == GOOGLE_SIGN_IN_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in does not succeed; the catch below only
            // prints the stack trace, so the user stays on the form with no message and no
            // progress shown.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if (account != null) {
                GoogleLoginRequest request = new GoogleLoginRequest();
                request.setName(account.getDisplayName());
                request.setEmail(account.getEmail());
                request.setLanguage(AppUtils.getDeviceLanguage());
                request.setGoogleIdToken(account.getIdToken());
                request.setAppVersion(AppUtils.getAppVersion(this));
                callGoogleSignUpAPI(request);
                // The progress dialog is shown only for a returned account; the success and
                // failure handlers hide it.
                progress.show();
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }

    private void callGoogleSignUpAPI(GoogleLoginRequest request) {
        // A null success response is ignored; failures go to updateUIAsSignUpFailed, which hides
        // the progress and shows the error.
        GoogleSignUpService.get().callGoogleSignInAPI(new LoginVolleyResponse() {
            @Override
            public void successResponse(LoginResponse response) {
                if (response != null) {
                    updateUIAsSignUpSuccess(response);
                }
            }

            @Override
            public void failureResponse(VolleyError error) {
                updateUIAsSignUpFailed(error);
            }
        }, request);
    }

    /**
     * A reply saying the address exists sets isEmailAvailable false and shows the already-exists
     * message, which blocks submission; a negative or null reply sets it true and hides the error.
     * A network failure only shows a snack bar and leaves the flag as it was.
     */
    private void callEmailIdCheckAvailabilityAPI(String strEmail) {
        GenericRequest request = new GenericRequest<>(Request.Method.GET, APIUrls.get().checkEmail(strEmail), CheckAvailability.class, null,
                response -> {
                    if (response != null) {
                        if (response.isExist()) {
                            emilErrorTv.setVisibility(View.VISIBLE);
                            isEmailAvailable = false;
                            String message = getString(R.string.user_with_email) + getString(R.string.space) + strEmail + getString(R.string.space) + getString(R.string.already_exists);
                            emilErrorTv.setText(message);
                        } else {
                            isEmailAvailable = true;
                            emilErrorTv.setVisibility(View.GONE);
                        }
                    } else {
                        isEmailAvailable = true;
                        emilErrorTv.setVisibility(View.GONE);
                    }
                }, volleyError -> {
            String errorMessage = AppUtils.getVolleyError(SignUpActivity.this, volleyError);
            AppUtils.openSnackBar(parentLl, errorMessage);
        });
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * Reads all fields up front, then either submits or shows exactly one snack bar explaining the
     * first failing rule.
     */
    private void proceedToSignUp() {
        SignUpRequest signUpRequest = new SignUpRequest();
        String strUserName = userEt.getText().toString().trim();
        String strEmail = emailEt.getText().toString().trim();
        String strPassword = passwordEt.getText().toString().trim();
        String strEmployeeCode = mEditTextEmployeeCode.getText().toString().trim();
        String strLanguage = ApplicationPreferences.get().getSelectedLanguage();
        if (checkIfFieldsAreValid()) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("Name", strUserName);
            properties.put("Email Address", strEmail);
            properties.put("Employer Code", strEmployeeCode);
            properties.put("Selected Language", strLanguage);
            AppUtils.logCleverTapEvent(this, "SignUp Button Clicked", properties);
            signUpRequest.setName(strUserName);
            signUpRequest.setEmail(strEmail);
            signUpRequest.setPassword(strPassword);
            signUpRequest.setEmployerCode(strEmployeeCode);
            signUpRequest.setLanguage(strLanguage);
            signUpRequest.setAppVersion(AppUtils.getAppVersion(SignUpActivity.this));
            if (strEmployeeCode != null && !strEmployeeCode.equalsIgnoreCase("")) {
                AppUtils.logCleverTapEvent(this, "Employee Code added", null);
            }

            // The deep-link tenant id is sent only when non-empty; it is parsed as a long at this
            // point.
            if (!TextUtils.isEmpty(mDeepLinkTenantId)) {
                signUpRequest.setTenantId(Long.parseLong(mDeepLinkTenantId));
            }
            callSignUpAPI(signUpRequest);
        } else if (TextUtils.isEmpty(strUserName)) {
            AppUtils.openSnackBar(parentLl, getString(R.string.user_name_is_required));
        } else if (TextUtils.isEmpty(strEmail) || !strEmail.contains("@")) {
            AppUtils.openSnackBar(parentLl, getString(R.string.enter_valid_email));
        } else if (TextUtils.isEmpty(strPassword)) {
            AppUtils.openSnackBar(parentLl, getString(R.string.password_compulsory));
        } else if (strPassword.length() < 8) {
            AppUtils.openSnackBar(parentLl, getString(R.string.password_policy));
        } else if (!agreeCb.isChecked()) {
            AppUtils.openSnackBar(parentLl, getString(R.string.accept_terms_conditions));
        } else {
            AppUtils.openSnackBar(parentLl, getString(R.string.please_fill_all_mandatory_fields));
        }
    }

    /**
     * Shows progress before queueing; the success and failure callbacks both go through the shared
     * update methods, which hide it.
     */
    private void callSignUpAPI(SignUpRequest signUpRequest) {
        progress.show();
        GenericRequestWithoutAuth<LoginResponse> request = new GenericRequestWithoutAuth<>(Request.Method.POST, APIUrls.get().SignUp(), LoginResponse.class, signUpRequest,
                response -> updateUIAsSignUpSuccess(response), volleyError -> updateUIAsSignUpFailed(volleyError));
        ApiService.get().addToRequestQueue(request);
    }

    private void updateUIAsSignUpSuccess(LoginResponse signUpResponse) {
        // Clears the stored deep-link tenant and code only when a tenant id was in use, so a later
        // sign-up does not reuse them.
        if (!TextUtils.isEmpty(mDeepLinkTenantId)) {
            ApplicationPreferences.get().saveStringValue("DEEP_LINK_TENANT_ID", null);
            ApplicationPreferences.get().saveStringValue("DEEP_LINK_EMPLOYEE_CODE", null);
        }
        AppUtils.hideProgressBar(progress);
        ApplicationPreferences.get().setUserDetails(signUpResponse);
        ApplicationPreferences.get().setLogDeviceAPICalledDate(null);
        AppUtils.logEvent("SIGN_UP_FORM_SUBMITTED");
        if (signUpResponse != null) {
            UserDto userDto = signUpResponse.getUserDTO();
            // A user with any tenant id other than 1 whose email is not confirmed is sent to the
            // confirmation screen; everyone else gets the device-info and time-zone calls and then
            // the landing page chosen by profile.
            if (userDto.getTenantId() != 1 && !userDto.isEmailConfirm()) {
                openConfirmEmailScreen();
            } else {
                AppUtils.callDeviceInfoAPI(SignUpActivity.this);
                AppUtils.callTimeZoneAPI(this);
                AppUtils.showLandingPageAccordingToUserProfile(SignUpActivity.this);
            }
        }
    }

    private void updateUIAsSignUpFailed(VolleyError error) {
        AppUtils.hideProgressBar(progress);
        String errorMessage = AppUtils.getVolleyError(SignUpActivity.this, error);
        AppUtils.openSnackBar(parentLl, errorMessage);
    }

    private void openConfirmEmailScreen() {
        Intent intent = new Intent(this, EmailConfirmActivity.class);
        // The new task with a cleared stack removes this screen, so going back from confirmation
        // does not return to the form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * The already-exists message is built from the field's text at reply time, not from the name
     * that was sent. A negative reply hides errorTv, and a network failure only shows a snack bar.
     */
    private void callCheckAvailabilityAPI(String strUserName) {
        GenericRequest request = new GenericRequest<>(Request.Method.GET, APIUrls.get().checkUserName(strUserName), CheckAvailability.class, null,
                response -> {
                    if (response != null) {
                        if (response.isExist()) {
                            errorTv.setVisibility(View.VISIBLE);
                            String message = getString(R.string.a_user).concat(getString(R.string.space)).concat(userEt.getText().toString().trim()).concat(getString(R.string.space)).concat(getString(R.string.already_exists));
                            errorTv.setText(message);
                        } else {
                            errorTv.setVisibility(View.GONE);
                        }
                    }
                }, volleyError -> {
            String errorMessage = AppUtils.getVolleyError(SignUpActivity.this, volleyError);
            AppUtils.openSnackBar(parentLl, errorMessage);
        });
        ApiService.get().addToRequestQueue(request);
    }
}
