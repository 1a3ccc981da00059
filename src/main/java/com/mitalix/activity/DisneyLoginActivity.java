/*
 * Shows the sign-in screen and logs a user in either with email and password or through Google
 * Sign-In, then routes them by account state. Email login builds one request from credentials,
 * push token and device info and posts it. Google login launches the Google picker, and
 * onActivityResult turns the picked account into a second combined request. Both paths end in
 * updateUIAsLoginSuccess, which stores the user and opens the landing page or first checks email
 * confirmation with the server, or in updateUIAsLoginFailed, which shows the error. Separately,
 * each creation tries to upload the Firebase push token until a flag in persistent preferences
 * records that the server accepted it.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.EmailVerificationResponse;
import com.mitalix.interfaces.LoginVolleyResponse;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.DeviceInfo;
import com.mitalix.model.EmailConfirm;
import com.mitalix.model.FcmTokenRequest;
import com.mitalix.model.GoogleLoginRequest;
import com.mitalix.model.GoogleLoginV2Request;
import com.mitalix.model.LoginRequest;
import com.mitalix.model.LoginRequestNew;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.services.GoogleSignUpService;
import com.mitalix.services.WebServices;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.utils.PersistentPreferences;
import com.mitalix.widget.ProgressDialogSetup;

public class DisneyLoginActivity extends AppCompatActivity {
    private LinearLayout mParentLayout;
    private EditText mEditTextEmailId;
    private EditText mEditTextPassword;
    private Button mLoginButton;
    private TextView mTextViewForgotPassword, mTextViewRegisterHere;
    private ImageView mImageVisibilityIcon;
    private ProgressDialogSetup mProgressDialogSetup;
    /**
     * Request code passed to startActivityForResult for the Google picker; onActivityResult only
     * handles results carrying this same value.
     */
    private final int GOOGLE_SIGN_IN_CODE = 708;
    /**
     * Built in enableGoogleSignInOptions with email, profile and ID-token requests; its sign-in
     * intent is what the Google button launches.
     */
    private GoogleSignInClient mGoogleSignInClient;
    private LinearLayout mLayoutGoogleSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disney_login);

        AppUtils.logCleverTapEvent(this, "SignIn Screen Shown", null);

        AppUtils.changeStatusBarColor(DisneyLoginActivity.this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Views must be looked up first, because setupClickEvents and enableGoogleSignInOptions
        // dereference them; updateFCMToken touches no views.
        initializeIds();
        updateFCMToken();
        setupClickEvents();
        enableGoogleSignInOptions();
    }

    private void initializeIds() {
        // The dialog is made non-cancelable so a back press cannot hide it while a login request
        // is pending; the login result handlers and onDestroy take it down.
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        mProgressDialogSetup.setCancelable(false);
        mEditTextEmailId = findViewById(R.id.edit_text_email);
        mEditTextPassword = findViewById(R.id.edit_text_password);
        mLoginButton = findViewById(R.id.button_login);
        mImageVisibilityIcon = findViewById(R.id.visibilityIcon);
        mParentLayout = findViewById(R.id.parent_layout);
        mTextViewRegisterHere = findViewById(R.id.text_view_register_here);
        mTextViewForgotPassword = findViewById(R.id.text_view_forgot_password);
        mLayoutGoogleSignIn = findViewById(R.id.layout_google_sign_in_button);
    }

    private void setupClickEvents() {
        // Toggles masking by reading the current transformation's simple class name. A
        // PasswordTransformationMethod is swapped for a single-line one, which shows the text.
        // Anything else, including the single-line method set here, goes back to masking.
        mImageVisibilityIcon.setOnClickListener(v -> {
            String setPasswordText = mEditTextPassword.getTransformationMethod().getClass().getSimpleName();
            if (setPasswordText.equals("PasswordTransformationMethod")) {
                mEditTextPassword.setTransformationMethod(new SingleLineTransformationMethod());
                mImageVisibilityIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_visibility_on));
            } else {
                mEditTextPassword.setTransformationMethod(new PasswordTransformationMethod());
                mImageVisibilityIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_visibility_off));
            }
            // Puts the cursor back at the end of the text after the swap, e.g. after position 8
            // for an eight-character password.
            mEditTextPassword.setSelection(mEditTextPassword.getText().length());
        });

        // The keyboard's Done action hides the keyboard and reuses the login button's click
        // handler, so validation and logging stay in one place. Other actions return false and get
        // default handling.
        mEditTextPassword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AppUtils.hideKeyboard(DisneyLoginActivity.this);
                mLoginButton.performClick();
                return true;
            }
            return false;
        });

        mLoginButton.setOnClickListener(v -> {

            AppUtils.logEvent("LOGIN_BTN_CLK");
            AppUtils.logCleverTapEvent(this, "SignIn Button Clicked", null);

            // Both fields are trimmed before checking, so a password of only spaces counts as
            // empty, and the trimmed password is what gets sent. checkIfFieldsAreValid shows its
            // own snackbar when it fails; the nested length checks below test the same condition
            // with the same messages.
            if (checkIfFieldsAreValid()) {
                String mUsername = mEditTextEmailId.getText().toString().trim();
                String mPassword = mEditTextPassword.getText().toString().trim();
                if (mUsername.length() > 0) {
                    if (mPassword.length() > 0) {
                        LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setEmail(mUsername);
                        loginRequest.setPassword(mPassword);
                        loginRequest.setPlatform("ANDROID");

                        FcmTokenRequest fcmTokenRequest = new FcmTokenRequest();
                        fcmTokenRequest.setSource("android");
                        // Prefers the stored push token. When none is stored, fetchNewFCMToken
                        // starts an async fetch and returns whatever its holder contains at that
                        // moment, so the token set here can be null while the fetch later stores
                        // and uploads the token by itself.
                        if (PersistentPreferences.get().getFCMToken() != null)
                            fcmTokenRequest.setFcmToken(PersistentPreferences.get().getFCMToken());
                        else
                            fcmTokenRequest.setFcmToken(fetchNewFCMToken());

                        DeviceInfo deviceInfoDto = AppUtils.getDeviceInfoDto(DisneyLoginActivity.this);

                        // The v2 login body nests three parts: credentials under login, the push
                        // token under user, and the device description under userDeviceInfo.
                        LoginRequestNew lrn = new LoginRequestNew();
                        lrn.setLogin(loginRequest);
                        lrn.setUser(fcmTokenRequest);
                        lrn.setUserDeviceInfo(deviceInfoDto);

                        // Returns at once; the outcome arrives later through the Volley callbacks
                        // in callNewLoginAPI, so the submitted event below is logged before any
                        // response.
                        callNewLoginAPI(lrn);

                        AppUtils.logEvent("LOGIN_FORM_SUBMITTED");
                    } else {
                        AppUtils.openSnackBar(mParentLayout, getString(R.string.password_compulsory));
                    }
                } else {
                    AppUtils.openSnackBar(mParentLayout, getString(R.string.email_is_compulsory));
                }
            }
        });

        mTextViewForgotPassword.setOnClickListener(v -> {
            AppUtils.logEvent("LOGIN_SCR_FORGOT_PASSWORD_LINK_CLK");
            AppUtils.logCleverTapEvent(this, "LOGIN_SCR_FORGOT_PASSWORD_LINK_CLK", null);

            Intent forgotPasswordIntent = new Intent(DisneyLoginActivity.this, ForgotPasswordActivity.class);
            startActivity(forgotPasswordIntent);
        });

        mParentLayout.setOnClickListener(v -> AppUtils.hideKeyboard(DisneyLoginActivity.this));
        mTextViewRegisterHere.setOnClickListener(view -> {
            AppUtils.logCleverTapEvent(this, "SignUp Button on SignIn Screen Clicked", null);
            Intent intent = new Intent(DisneyLoginActivity.this, DisneySignUpActivity.class);
            startActivity(intent);
            // The login screen finishes when moving to sign-up, so going back from sign-up does
            // not return here.
            finish();
        });

    }

    /**
     * Returns true only when both trimmed fields are non-empty. When both are empty, only the
     * email message shows, since that branch is tested first. Example: email "  " and password "x"
     * gives false with the email snackbar.
     */
    private boolean checkIfFieldsAreValid() {
        boolean isFormValid;
        String mUsername = mEditTextEmailId.getText().toString().trim();
        String mPassword = mEditTextPassword.getText().toString().trim();
        if (mUsername.length() > 0 && mPassword.length() > 0) {
            isFormValid = true;
        } else {
            isFormValid = false;
            if (TextUtils.isEmpty(mUsername)) {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.email_is_compulsory));
            } else if (TextUtils.isEmpty(mPassword)) {
                AppUtils.openSnackBar(mParentLayout, getString(R.string.password_compulsory));
            }
        }
        return isFormValid;
    }

    /**
     * Sends the single-object Google request. A null success body is ignored, and any Volley error
     * goes to updateUIAsLoginFailed.
     */
    private void callGoogleSignInAPI(GoogleLoginRequest googleLoginRequest) {

        GoogleSignUpService.get().callGoogleSignInAPI(new LoginVolleyResponse() {
            @Override
            public void successResponse(LoginResponse loginResponse) {
                if (loginResponse != null) {
                    updateUIAsLoginSuccess(loginResponse, true);
                }
            }

            @Override
            public void failureResponse(VolleyError volleyError) {
                updateUIAsLoginFailed(volleyError);
            }
        }, googleLoginRequest);
    }

    /**
     * Same handling as callGoogleSignInAPI, but sends the v2 body that wraps the Google user
     * together with device info; handleSignInResult calls this one.
     */
    private void callGoogleSignInV2API(GoogleLoginV2Request googleLoginV2Request) {

        GoogleSignUpService.get().callGoogleSignInAPIV2(new LoginVolleyResponse() {
            @Override
            public void successResponse(LoginResponse loginResponse) {
                if (loginResponse != null) {
                    updateUIAsLoginSuccess(loginResponse, true);
                }
            }

            @Override
            public void failureResponse(VolleyError volleyError) {
                updateUIAsLoginFailed(volleyError);
            }
        }, googleLoginV2Request);
    }

    /**
     * Posts the bare credentials to the first sign-in URL. The progress dialog is shown first and
     * hidden by whichever result handler runs.
     */
    private void callLoginAPI(LoginRequest loginRequest) {
        if (mProgressDialogSetup != null) {
            mProgressDialogSetup.show();
        }
        AppUtils.logEvent("LOGIN_API_CALLED");
        AppUtils.logCleverTapEvent(this, "LOGIN_API_CALLED", null);

        GenericRequest<LoginResponse> loginRequestGson = new GenericRequest<>(Request.Method.POST, APIUrls.get().SignIn(),
                LoginResponse.class,
                loginRequest,
                loginResponse -> {
                    updateUIAsLoginSuccess(loginResponse, false);

                }, volleyError -> updateUIAsLoginFailed(volleyError));

        ApiService.get().addToRequestQueue(loginRequestGson);
    }

    /**
     * Shows the progress dialog and posts the combined body to the v2 sign-in URL. Hiding the
     * dialog is left to updateUIAsLoginSuccess or updateUIAsLoginFailed, which Volley calls back
     * on the main thread.
     */
    private void callNewLoginAPI(LoginRequestNew loginRequestNew) {
        if (mProgressDialogSetup != null) {
            mProgressDialogSetup.show();
        }
        AppUtils.logEvent("LOGIN_API_CALLED");
        AppUtils.logCleverTapEvent(this, "LOGIN_API_CALLED", null);

        GenericRequest<LoginResponse> loginRequestGson = new GenericRequest<>(Request.Method.POST, APIUrls.get().SignInV2(),
                LoginResponse.class, loginRequestNew,
                loginResponse -> {
                    updateUIAsLoginSuccess(loginResponse, false);
                }, volleyError -> updateUIAsLoginFailed(volleyError));

        ApiService.get().addToRequestQueue(loginRequestGson);
    }

    /**
     * The flag only picks which analytics event is logged; otherwise email and Google logins are
     * handled the same.
     */
    private void updateUIAsLoginSuccess(LoginResponse response, boolean isGoogleLogin) {
        // The new-user flag is set to "true" on every successful login, email or Google, before
        // the user details are saved.
        ApplicationPreferences.get().saveStringValue(Constants.IS_NEW_USER, "true");
        AppUtils.hideProgressBar(mProgressDialogSetup);
        // User details are saved before routing, so later calls that read them back, such as
        // sendFCMToServerAPICall, find a logged-in user.
        ApplicationPreferences.get().setUserDetails(response);
        UserDto userDTO = response.getUserDTO();
        if (isGoogleLogin) {
            AppUtils.logCleverTapEvent(this, "Google User Logged In To App", null);
        } else {
            AppUtils.logCleverTapEvent(this, "User Logged In To App", null);
        }
        // Tenant 1 users, and users whose DTO already reports a confirmed email, skip the email
        // check. For them the time zone API is also called only when a trial expiry date is
        // present. Every other user goes through callUserVerifiedEmailAPI before any screen
        // change.
        if (userDTO.getTenantId() == 1 || userDTO.isEmailConfirm()) {
            if (userDTO.getTrialExpiryDate() == null) {
                AppUtils.showLandingPageAccordingToUserProfile(DisneyLoginActivity.this);
            } else {
                AppUtils.showLandingPageAccordingToUserProfile(DisneyLoginActivity.this);
                AppUtils.callTimeZoneAPI(DisneyLoginActivity.this);
            }
        } else {
            callUserVerifiedEmailAPI();
        }
    }

    /**
     * Hides the progress dialog and turns the Volley error into a readable message shown in an
     * alert.
     */
    private void updateUIAsLoginFailed(VolleyError volleyError) {
        AppUtils.hideProgressBar(mProgressDialogSetup);
        String volleyErrorMessage = AppUtils.getVolleyError(DisneyLoginActivity.this, volleyError);
        AppUtils.showAlert(DisneyLoginActivity.this, volleyErrorMessage);
    }

    /**
     * Asks the server whether the email is confirmed and stores the answer. False opens the
     * confirmation screen; true opens the landing page and calls the time zone API; a null body
     * changes nothing. On failure the message goes to a snackbar. The progress dialog was already
     * hidden in updateUIAsLoginSuccess.
     */
    private void callUserVerifiedEmailAPI() {
        WebServices.get().callUserEmailVerifiedAPI(new EmailVerificationResponse() {
            @Override
            public void successResponse(EmailConfirm emailConfirm) {
                AppUtils.hideProgressBar(mProgressDialogSetup);
                if (emailConfirm != null) {
                    AppUtils.setIsEmailConfirm(emailConfirm.isEmailConfirmed());
                    if (emailConfirm.isEmailConfirmed() == false) {
                        openConfirmEmailScreen();
                    } else if (emailConfirm.isEmailConfirmed()) {
                        AppUtils.showLandingPageAccordingToUserProfile(DisneyLoginActivity.this);
                        AppUtils.callTimeZoneAPI(DisneyLoginActivity.this);
                    }
                }
            }

            @Override
            public void failureResponse(VolleyError volleyError) {
                String errorMsg = AppUtils.getVolleyError(DisneyLoginActivity.this, volleyError);
                AppUtils.openSnackBar(mParentLayout, errorMsg);
            }
        });
    }

    private void openConfirmEmailScreen() {
        Intent intent = new Intent(DisneyLoginActivity.this, EmailConfirmActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so this login screen is removed and
        // back from the confirmation screen cannot return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void enableGoogleSignInOptions() {

        // Requests email, profile and an ID token for the given web client, so the account
        // returned later carries the ID token that handleSignInResult sends to the server.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestProfile()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);
        mLayoutGoogleSignIn.setOnClickListener(view -> {
            // The picker is launched only when a network connection is available; otherwise a
            // snackbar is shown and nothing starts.
            if (AppUtils.isNetworkAvailable(DisneyLoginActivity.this)) {
                AppUtils.logCleverTapEvent(this, "SignUp With Google Button Clicked On SignIn Screen", null);
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), GOOGLE_SIGN_IN_CODE);
            } else {
                AppUtils.openSnackBar(mParentLayout, "Network unavailable");
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results tagged with GOOGLE_SIGN_IN_CODE are read. The result code is not checked,
        // because getSignedInAccountFromIntent turns a cancelled or failed sign-in into a failed
        // task.
        if (requestCode == GOOGLE_SIGN_IN_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled. That case is
            // only printed, so the user sees no dialog or message.
            GoogleSignInAccount account = task.getResult(ApiException.class);

            if (account != null) {
                GoogleLoginRequest googleLoginRequest = new GoogleLoginRequest();
                googleLoginRequest.setName(account.getDisplayName());
                googleLoginRequest.setEmail(account.getEmail());
                googleLoginRequest.setLanguage(AppUtils.getDeviceLanguage());
                googleLoginRequest.setGoogleIdToken(account.getIdToken());
                googleLoginRequest.setSource("android");

                // Same fallback as the email login: a missing stored token starts an async fetch,
                // and the value set here is whatever that call returns immediately.
                if (PersistentPreferences.get().getFCMToken() != null)
                    googleLoginRequest.setFcmToken(PersistentPreferences.get().getFCMToken());
                else
                    googleLoginRequest.setFcmToken(fetchNewFCMToken());

                googleLoginRequest.setAppVersion(AppUtils.getAppVersion(DisneyLoginActivity.this));

                GoogleLoginV2Request googleLoginV2Request = new GoogleLoginV2Request();
                googleLoginV2Request.setUser(googleLoginRequest);
                googleLoginV2Request.setUserDeviceInfo(AppUtils.getDeviceInfoDto(DisneyLoginActivity.this));

                callGoogleSignInV2API(googleLoginV2Request);
                // The dialog is shown after the request is queued. Because Volley delivers results
                // later on the main thread, this show still runs before the handlers hide it.
                mProgressDialogSetup.show();
            }
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-showing dialog from outliving the activity's window.
        if (mProgressDialogSetup != null) {
            mProgressDialogSetup.dismiss();
        }
    }

    /**
     * Runs only until the server has accepted a token. A null stored token and an empty one both
     * lead to a fresh fetch, whose listener stores and sends the token once it arrives.
     */
    private void updateFCMToken() {
        if (!PersistentPreferences.get().getStatusOfIsFCMTokenUploadedToServer()) {
            if (PersistentPreferences.get().getFCMToken() != null) {
                if (PersistentPreferences.get().getFCMToken().isEmpty()) {
                    String token = fetchNewFCMToken();
                    if (token != null) {
                        PersistentPreferences.get().storeFCMToken(token);
                        sendFCMToServerAPICall();
                    }
                } else {
                    // A non-empty stored token is sent straight away without fetching a new one.
                    sendFCMToServerAPICall();
                }
            } else {
                String token = fetchNewFCMToken();
                if (token != null) {
                    PersistentPreferences.get().storeFCMToken(token);
                    sendFCMToServerAPICall();
                }
            }
        }
    }

    /**
     * Needs a logged-in user, since the URL is built from the user id. Before any login it returns
     * without sending, leaving the uploaded flag false so a later run tries again.
     */
    private void sendFCMToServerAPICall() {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (loginResponse == null) return;
        UserDto userDTO = loginResponse.getUserDTO();
        if (userDTO == null) return;

        // The callback object is given the request before it is queued, and both result handlers
        // hide its progress bar.
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);

        FcmTokenRequest fcmTokenRequest = new FcmTokenRequest();
        fcmTokenRequest.setSource("android");
        // Reads the token back from persistent storage rather than taking a parameter, so callers
        // store the token before calling, as updateFCMToken and the fetch listener do.
        fcmTokenRequest.setFcmToken(PersistentPreferences.get().getFCMToken());

        GenericRequest<APIMessageResponse> fcmTokenRequestGson =
                new GenericRequest<>(Request.Method.PUT, APIUrls.get().updateFCMToken(userDTO.getId()), APIMessageResponse.class,
                        fcmTokenRequest,
                        response -> {
                            authExpiredCallback.hideProgressBar();
                            // Only a successful PUT marks the token as uploaded. An error leaves
                            // the flag false, so updateFCMToken tries again the next time this
                            // screen is created.
                            PersistentPreferences.get().storeStatusOfIsFCMTokenUploadedToServer(true);
                        },
                        error -> {
                            authExpiredCallback.hideProgressBar();
                        });

        authExpiredCallback.setRequest(fcmTokenRequestGson);
        ApiService.get().addToRequestQueue(fcmTokenRequestGson);

    }

    private String fetchNewFCMToken() {
        // A one-element array lets the lambda write a result the enclosing method can read, since
        // captured locals must be effectively final.
        final String[] fcmToken = {null};
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            // A failed fetch is dropped: nothing is stored or sent.
            if (!task.isSuccessful()) {
                return;
            }

            // Get new FCM registration token; stored and sent, since the listener runs after the return
            fcmToken[0] = task.getResult();
            PersistentPreferences.get().storeFCMToken(fcmToken[0]);
            sendFCMToServerAPICall();
        });
        // Returns the holder's current value, which stays null unless the listener has already
        // run. updateFCMToken checks for null before storing; the login paths pass the value on as
        // is.
        return fcmToken[0];
    }
}
