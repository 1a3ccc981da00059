/*
 * Robolectric tests for sign-in, sign-up, Google sign-in, the forced update, token refresh and the
 * choice of landing screen, run against SERVER's store. Each test builds screens with Robolectric,
 * fills fields by id and follows navigation through the started intents. After each step it checks
 * the stored login in ApplicationPreferences and the push token in PersistentPreferences. The
 * static helpers at the end are shared: type is imported by AccountTest. loseFocus runs the checks
 * a field makes when it loses focus, and nextStartedActivityAfterDelays advances the main looper
 * for screens that move on after a delay.
 */
package com.mitalix;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.auth.api.signin.SignInChooserActivity;
import com.mitalix.activity.DisneyLoginActivity;
import com.mitalix.activity.DisneySignUpActivity;
import com.mitalix.activity.EmailConfirmActivity;
import com.mitalix.activity.ForceUpdateActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.OnboardingActivity;
import com.mitalix.activity.OnboardingConsentActivity;
import com.mitalix.activity.PremiumServiceActivity;
import com.mitalix.activity.ResetPasswordActivity;
import com.mitalix.activity.SignUpActivity;
import com.mitalix.activity.UserOnBoardActivity;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.utils.PersistentPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AuthTest extends KymTestSupport {

    @Test
    public void loginWithEmailAndPasswordOpensTheLandingPage() {
        String email = newEmail();
        register(email, "Secret123!");
        DisneyLoginActivity activity = Robolectric.buildActivity(DisneyLoginActivity.class).setup().get();
        type(activity, R.id.edit_text_email, email);
        type(activity, R.id.edit_text_password, "Secret123!");
        // A successful login stores the user and opens onboarding consent. It also stores a push
        // token and registers that token with the server for this user.
        activity.findViewById(R.id.button_login).performClick();

        Intent next = nextStartedActivity();
        assertEquals(email, ApplicationPreferences.get().getUserDetails().getUserDTO().getEmail());
        assertEquals(OnboardingConsentActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(PersistentPreferences.get().getFCMToken());
        assertEquals(PersistentPreferences.get().getFCMToken(), SERVER.store().findUser(email).fcmToken());
    }

    @Test
    public void theLoginScreenSendsAFreshPushTokenOfTheStoredUser() {
        LoginResponse login = loggedIn();
        // With a user already stored, just opening the login screen uploads the push token.
        // waitFor polls the upload flag until the upload has been recorded.
        Robolectric.buildActivity(DisneyLoginActivity.class).setup();
        waitFor(() -> PersistentPreferences.get().getStatusOfIsFCMTokenUploadedToServer());
        assertEquals(PersistentPreferences.get().getFCMToken(), SERVER.store().findUser(login.getUserDTO().getEmail()).fcmToken());
    }

    @Test
    public void updateOpensTheStoreOnTheWebWhenNoStoreAppIsInstalled() {
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.mitalix");
        // Only the web address has an activity that resolves it. With checkActivities(true),
        // Robolectric throws ActivityNotFoundException for any intent no activity resolves, so the
        // update button succeeds only by starting the web intent, which is the one recorded.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ForceUpdateActivity activity = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        activity.findViewById(R.id.button_update).performClick();
        assertEquals(web, nextStartedActivity().getData());
    }

    @Test
    public void loginNamesTheEmptyFieldAndShowsTheServersRefusal() {
        String email = newEmail();
        register(email, "Secret123!");
        DisneyLoginActivity activity = Robolectric.buildActivity(DisneyLoginActivity.class).setup().get();
        // The empty fields are reported one at a time: e-mail first, then the password once the
        // e-mail is filled.
        activity.findViewById(R.id.button_login).performClick();
        waitForText(activity, activity.getString(R.string.email_is_compulsory));
        type(activity, R.id.edit_text_email, email);
        activity.findViewById(R.id.button_login).performClick();
        waitForText(activity, activity.getString(R.string.password_compulsory));

        type(activity, R.id.edit_text_password, "Wrong123!");
        activity.findViewById(R.id.button_login).performClick();
        // The server's refusal arrives in an alert with its message, and no login is stored.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(ApplicationPreferences.get().getUserDetails());
    }

    @Test
    public void landingPageFollowsTheUsersState() {
        ApplicationPreferences.get().setUserDetails(register(newEmail(), "Secret123!"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDto user = ApplicationPreferences.get().getUserDetails().getUserDTO();
        // The tenant id is set before the first check and kept through all the later steps.
        user.setTenantId(2L);
        // Each step changes one field of the same user, so the order matters. An unconfirmed
        // e-mail leads to confirmation and a confirmed one to onboarding consent. With the
        // onboarding flag false the main screen opens, a trial that ended three days ago leads to
        // premium, one ending in three days leads back to main, and a failed payment leads to
        // premium again.
        assertLanding(activity, user, EmailConfirmActivity.class);
        user.setEmailConfirm(true);
        assertLanding(activity, user, OnboardingConsentActivity.class);
        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
        assertLanding(activity, user, MainActivity.class);
        user.setTrialExpiryDate(LocalDate.now().minusDays(3).toString());
        assertLanding(activity, user, PremiumServiceActivity.class);
        user.setTrialExpiryDate(LocalDate.now().plusDays(3).toString());
        assertLanding(activity, user, MainActivity.class);
        user.getSubscriptionPlanDTO().setSubscriptionStatus(Constants.PAYMENTFAILED);
        assertLanding(activity, user, PremiumServiceActivity.class);
    }

    private static void assertLanding(Activity activity, UserDto user, Class<?> expected) {
        // The landing decision takes only the activity, so the changed user is first written into
        // the stored login. Without that write the decision would see the previous state.
        LoginResponse login = ApplicationPreferences.get().getUserDetails();
        login.setUserDTO(user);
        ApplicationPreferences.get().setUserDetails(login);
        AppUtils.showLandingPageAccordingToUserProfile(activity);
        assertEquals(expected.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpFromTheLoginScreenRegistersAndOpensTheLandingPage() {
        DisneyLoginActivity login = Robolectric.buildActivity(DisneyLoginActivity.class).setup().get();
        login.findViewById(R.id.text_view_register_here).performClick();
        DisneySignUpActivity activity = Robolectric.buildActivity(DisneySignUpActivity.class, nextStartedActivity()).setup().get();
        String email = newEmail();
        type(activity, R.id.edit_text_email, email);
        // Runs the e-mail field's focus handler, which is where the address is checked.
        loseFocus(activity, R.id.edit_text_email);
        type(activity, R.id.edit_text_password, "Secret123");
        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(true);
        activity.findViewById(R.id.button_register).performClick();

        // The sign-up screen moves on after a delay, so the looper clock has to run before the
        // next screen appears.
        assertEquals(OnboardingConsentActivity.class.getName(), nextStartedActivityAfterDelays().getComponent().getClassName());
        assertEquals(email, ApplicationPreferences.get().getUserDetails().getUserDTO().getEmail());
        assertNotNull(SERVER.store().findUser(email));
        // No log line may contain the new access token.
        String token = ApplicationPreferences.get().getUserDetails().getAccessToken();
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
    }

    @Test
    public void signUpChecksEmailAndEmployerCodeAndSendsEmployeesToOnboarding() {
        String taken = newEmail();
        register(taken, "Secret123!");
        DisneySignUpActivity form = Robolectric.buildActivity(DisneySignUpActivity.class).setup().get();
        // A taken address is reported when the field loses focus. Registering with it starts no
        // screen, even after two seconds of looper time.
        type(form, R.id.edit_text_email, taken);
        loseFocus(form, R.id.edit_text_email);
        waitForText(form, form.getString(R.string.user_with_email) + " " + taken + " " + form.getString(R.string.already_exists));
        type(form, R.id.edit_text_password, "Secret123");
        ((CheckBox) form.findViewById(R.id.checkbox_agree)).setChecked(true);
        form.findViewById(R.id.button_register).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // On a fresh form, an unknown employer code shows the error view and a known one hides it
        // again. Both checks are asynchronous, hence waitFor.
        DisneySignUpActivity activity = Robolectric.buildActivity(DisneySignUpActivity.class).setup().get();
        type(activity, R.id.edit_text_password, "Secret123");
        ((CheckBox) activity.findViewById(R.id.checkbox_agree)).setChecked(true);
        type(activity, R.id.edit_text_employee_code, "NOSUCHCODE");
        waitFor(() -> activity.findViewById(R.id.text_view_employee_code_error).isShown());
        type(activity, R.id.edit_text_employee_code, "ACME2024");
        waitFor(() -> !activity.findViewById(R.id.text_view_employee_code_error).isShown());
        String email = newEmail();
        type(activity, R.id.edit_text_email, email);
        activity.findViewById(R.id.button_register).performClick();

        // An employee sign-up goes to OnboardingActivity instead of the consent screen. The stored
        // user carries the tenant id the server returns for this code, 2.
        assertEquals(OnboardingActivity.class.getName(), nextStartedActivityAfterDelays().getComponent().getClassName());
        assertEquals(2L, (long) ApplicationPreferences.get().getUserDetails().getUserDTO().getTenantId());
    }

    @Test
    public void olderSignUpChecksTheUserNameKeepsTheFormAcrossALanguageAndRegisters() {
        // nanoTime makes the name unique, and registering it first gives the older form's name
        // check a name that already exists.
        String taken = "Taken " + System.nanoTime();
        post(SERVER.urlPrefixV2() + "auth/signup", "{\"user\":{\"name\":\"" + taken + "\",\"email\":\"" + newEmail() + "\",\"password\":\"Secret123!\"}}");
        Robolectric.buildActivity(UserOnBoardActivity.class).setup();
        // The older sign-up screen is built from the intent UserOnBoardActivity starts.
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class, nextStartedActivity()).setup().get();
        // Submitting the empty form reports the missing user name first.
        activity.findViewById(R.id.signUpBtn).performClick();
        waitForText(activity, activity.getString(R.string.user_name_is_required));
        type(activity, R.id.userNameEt, taken);
        loseFocus(activity, R.id.userNameEt);
        waitForText(activity, activity.getString(R.string.a_user) + " " + taken + " " + activity.getString(R.string.already_exists));

        String name = "Name " + System.nanoTime();
        String email = newEmail();
        type(activity, R.id.userNameEt, name);
        type(activity, R.id.emailEt, email);
        ((Spinner) activity.findViewById(R.id.language_spinner)).setSelection(2, false);
        activity = Robolectric.buildActivity(SignUpActivity.class, nextStartedActivity()).setup().get();
        assertEquals("ES", ApplicationPreferences.get().getSelectedLanguage());
        assertEquals(email, ((EditText) activity.findViewById(R.id.emailEt)).getText().toString());
        assertEquals(name, ((EditText) activity.findViewById(R.id.userNameEt)).getText().toString());
        type(activity, R.id.passwordEt, "Secret123");
        ((CheckBox) activity.findViewById(R.id.agreeCb)).setChecked(true);
        activity.findViewById(R.id.signUpBtn).performClick();

        assertEquals(OnboardingConsentActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(name, ApplicationPreferences.get().getUserDetails().getUserDTO().getName());
        // The language switch can leave the default locale changed, so it is set back to US for
        // the tests that follow.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void googleSignInAndSignUpUseTheChosenAccount() {
        String email = newEmail();
        // The Google account is added to the shadow AccountManager, and the sign-in chooser lists
        // it.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(email, "com.google"));
        DisneyLoginActivity login = Robolectric.buildActivity(DisneyLoginActivity.class).setup().get();
        chooseGoogleAccount(login, R.id.layout_google_sign_in_button);
        assertEquals(OnboardingConsentActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The user type and id are read from the stored login after the Google sign-in.
        assertEquals("GOOGLEUSER", ApplicationPreferences.get().getUserDetails().getUserDTO().getUserType());
        long id = ApplicationPreferences.get().getUserDetails().getUserDTO().getId();

        // After the stored login is cleared, signing up with the same Google account must return
        // the same user id, not create a second user.
        ApplicationPreferences.get().setUserDetails(null);
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        chooseGoogleAccount(signUp, R.id.layout_google_sign_up);
        assertEquals(OnboardingConsentActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(id, (long) ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
    }

    /** Taps the Google button, picks the first account in the stand-in chooser and hands its answer back. */
    private static void chooseGoogleAccount(Activity host, int buttonId) {
        // The chooser's content view holds a ListView as its first child. Clicking position 0
        // picks the first account, and the chooser's result code and intent are delivered to the
        // host as if the chooser had finished.
        host.findViewById(buttonId).performClick();
        Intent chooserIntent = nextStartedActivity();
        SignInChooserActivity chooser = Robolectric.buildActivity(SignInChooserActivity.class, chooserIntent).setup().get();
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, 0, 0);
        shadowOf(host).receiveResult(chooserIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    @Test
    public void anExpiredTokenIsRefreshedAndARefusedRefreshLogsOut() {
        // An access token the server rejects is refreshed with the stored refresh token. The
        // password change still succeeds and a new access token replaces the rejected one.
        LoginResponse login = loggedIn();
        login.setAccessToken("expired");
        ApplicationPreferences.get().setUserDetails(login);
        ResetPasswordActivity activity = changePassword("Secret123!", "Newpass123");
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.auth_password_changed), ShadowToast.getTextOfLatestToast());
        assertNotEquals("expired", ApplicationPreferences.get().getUserDetails().getAccessToken());

        // When the refresh token is refused as well, the user is logged out: the login screen
        // opens and the stored login is cleared.
        login = ApplicationPreferences.get().getUserDetails();
        login.setAccessToken("expired");
        login.setRefreshToken("refused");
        ApplicationPreferences.get().setUserDetails(login);
        changePassword("Newpass123", "Other1234");
        assertEquals(DisneyLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(ApplicationPreferences.get().getUserDetails());
    }

    private static ResetPasswordActivity changePassword(String current, String fresh) {
        // Opens the password screen with the IS_FROM_EDIT_PROFILE extra set, fills both fields and
        // saves. The activity is returned so callers can wait for it to finish.
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("IS_FROM_EDIT_PROFILE", true)).setup().get();
        type(activity, R.id.edit_text_current_password, current);
        type(activity, R.id.edit_text_new_password, fresh);
        activity.findViewById(R.id.button_save).performClick();
        return activity;
    }

    /**
     * setText fires the field's text watchers as typing does, which starts the checks that react
     * to input. The view must be an EditText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Calls the field's focus listener directly with hasFocus false. The field must have a
     * listener set: otherwise getOnFocusChangeListener returns null and this throws.
     */
    static void loseFocus(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.getOnFocusChangeListener().onFocusChange(view, false);
    }

    /** As nextStartedActivity, letting the clock run for screens that move on after a delay. */
    static Intent nextStartedActivityAfterDelays() {
        // The lambda cannot assign a local variable, so the one-element array carries the intent
        // out of it.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Each poll advances the main looper by 250 milliseconds of time, so delayed posts
            // come due and can start the next screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        return next[0];
    }
}
