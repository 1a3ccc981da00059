/*
 * Robolectric tests that drive the account screens against SERVER: e-mail confirmation, password
 * reset, profile editing with location lookup, and changes of e-mail and password. Each test makes
 * its own addresses with newEmail, fills views by id through the shared type helper and follows
 * navigation with nextStartedActivity. It then checks the outcome in the stored login, in the
 * server's store or in the mails the store recorded. Mailed links are fetched over HTTP by open.
 * The GeocoderWithAddress shadow makes every location resolve to one fixed address for the two
 * tests that declare it.
 */
package com.mitalix;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.mitalix.activity.ChangeEmailIdActivity;
import com.mitalix.activity.DisneyLoginActivity;
import com.mitalix.activity.EditProfileActivity;
import com.mitalix.activity.EmailConfirmActivity;
import com.mitalix.activity.ForgotPasswordActivity;
import com.mitalix.activity.OnboardingConsentActivity;
import com.mitalix.activity.ResetPasswordActivity;
import com.mitalix.fragments.ProfileFragmentNew;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.stubserver.Store;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static com.mitalix.AuthTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends KymTestSupport {

    @Test
    public void employeeConfirmsTheEmailThroughTheMailedLink() {
        String email = newEmail();
        // Signs up through the API with an employer code rather than through the screens, so the
        // account exists but its e-mail is still unconfirmed when the login screen is used.
        post(SERVER.urlPrefixV2() + "auth/signup", "{\"user\":{\"name\":\"Test User\",\"email\":\"" + email
                + "\",\"password\":\"Secret123!\",\"employerCode\":\"ACME2024\"}}");
        DisneyLoginActivity login = Robolectric.buildActivity(DisneyLoginActivity.class).setup().get();
        type(login, R.id.edit_text_email, email);
        type(login, R.id.edit_text_password, "Secret123!");
        login.findViewById(R.id.button_login).performClick();
        Intent next = nextStartedActivity();
        // Logging in with an unconfirmed address leads to the confirmation screen, not onboarding.
        assertEquals(EmailConfirmActivity.class.getName(), next.getComponent().getClassName());

        EmailConfirmActivity activity = Robolectric.buildActivity(EmailConfirmActivity.class, next).setup().get();
        // Continue before the link is opened must be refused with the not-confirmed message.
        activity.findViewById(R.id.button_continue).performClick();
        waitForText(activity, activity.getString(R.string.auth_email_not_confirmed));
        // Counts this address's mails before the resend, so the resent mail is at index mails. For
        // example, with one signup mail before the resend there are two after it, and index 1
        // holds the resent link.
        int mails = mailsTo(email).size();
        activity.findViewById(R.id.text_view_resend_link).performClick();
        waitForText(activity, activity.getString(R.string.auth_link_sent));
        assertEquals(mails + 1, mailsTo(email).size());
        // Opening the resent link confirms the address on the server, so the second Continue
        // succeeds.
        open(mailsTo(email).get(mails).link());
        activity.findViewById(R.id.button_continue).performClick();

        assertEquals(OnboardingConsentActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // The stored login must be updated as well, not only the next screen chosen.
        assertTrue(ApplicationPreferences.get().getUserDetails().getUserDTO().isEmailConfirm());
    }

    @Test
    public void forgottenPasswordIsResetThroughTheMailedLink() {
        String email = newEmail();
        register(email, "Secret123!");
        DisneyLoginActivity login = Robolectric.buildActivity(DisneyLoginActivity.class).setup().get();
        login.findViewById(R.id.text_view_forgot_password).performClick();
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class, nextStartedActivity()).setup().get();
        // An invalid address is refused on the screen before the real one is sent.
        type(activity, R.id.edit_text_email, "not-an-email");
        activity.findViewById(R.id.button_send_link).performClick();
        waitForText(activity, activity.getString(R.string.enter_valid_email));
        type(activity, R.id.edit_text_email, email);
        activity.findViewById(R.id.button_send_link).performClick();
        waitForText(activity, "A link to reset your password has been sent to " + email);

        List<Store.Mail> mails = mailsTo(email);
        // Takes the newest mail, so earlier mails to the same address do not matter, and adds the
        // new password as a query parameter. The sign-in below returns a token only if the reset
        // took effect.
        open(mails.get(mails.size() - 1).link() + "?password=Newpass123");
        assertTrue(signIn(email, "Newpass123").contains("accessToken"));
    }

    @Test
    @Config(shadows = AccountTest.GeocoderWithAddress.class)
    public void editProfileSavesTheFormAndTheProfileReadsItBack() {
        LoginResponse login = loggedIn();
        // Loads the dependent lists and waits until the ethnicity list is stored, before the edit
        // form that reads it is opened.
        AppUtils.callDependentAPI(RuntimeEnvironment.getApplication());
        waitFor(() -> ApplicationPreferences.get().getEthnicity() != null);
        // Grants fine location, enables GPS and gives it a last known fix, so the location row can
        // be filled without a live update.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.78);
        here.setLongitude(-89.65);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The user travels to the fragment as JSON under the userDto key. commitNow attaches the
        // fragment at once, so its view exists for the click below.
        ProfileFragmentNew profile = new ProfileFragmentNew();
        Bundle arguments = new Bundle();
        arguments.putString("userDto", new Gson().toJson(login.getUserDTO()));
        profile.setArguments(arguments);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        profile.getView().findViewById(R.id.imageview_edit).performClick();
        // The intent is kept so that the edit screen's result can later be delivered back to the
        // host against it.
        Intent editIntent = nextStartedActivity();
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
        type(activity, R.id.userNameEt, "Jane Doe");
        activity.findViewById(R.id.selectDateTv).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so month index 2 is the third month. That is why
        // the stored birth date is compared with a string that starts with 03.
        picker.updateDate(2000, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((RadioButton) activity.findViewById(R.id.otherRb)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.ethnicity_spinner)).setSelection(4);
        // The click reads the GPS fix set up above, and the shadow geocoder turns it into the
        // fixed address text.
        activity.findViewById(R.id.locationRl).performClick();
        waitForText(activity, "Springfield, Illinois, United States");
        // Saves through the done menu item. Waiting for isFinishing lets the asynchronous save
        // finish before the result is read.
        shadowOf(activity).clickMenuItem(R.id.done);
        waitFor(activity::isFinishing);

        // Hands the edit screen's result code to the host with no data, so the profile refreshes
        // and shows the new name and place.
        shadowOf(host).receiveResult(editIntent, shadowOf(activity).getResultCode(), null);
        waitForText(host, "Jane Doe");
        waitForText(host, "Springfield, Illinois, United States");
        UserDto saved = ApplicationPreferences.get().getUserDetails().getUserDTO();
        // These assertions hold only while the spinner entry at position 4 is named White.
        assertEquals("White", saved.getEthnicityName());
        assertEquals(AppUtils.getDateInMillis("03/05/2000"), saved.getDateOfBirth());
        // A fresh edit screen with no intent builds its form from the stored user. This proves the
        // gender and ethnicity were saved, not just shown.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.otherRb)).isChecked());
        assertEquals("White", ((Spinner) again.findViewById(R.id.ethnicity_spinner)).getSelectedItem());
    }

    @Test
    @Config(shadows = AccountTest.GeocoderWithAddress.class)
    public void anUnansweredLocationRequestIsDeniedAndApproximateLocationFillsTheRow() {
        loggedIn();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The network fix keeps its default coordinates. The shadow geocoder ignores them and
        // answers with its fixed address.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, new Location(LocationManager.NETWORK_PROVIDER));
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        activity.findViewById(R.id.locationRl).performClick();
        // The click asks for permission. Calling onRequestPermissionsResult with empty arrays acts
        // as a request dismissed without an answer, which the screen reports as a denial.
        activity.onRequestPermissionsResult(EditProfileActivity.MY_PERMISSIONS_RECEIVE_LOCATION, new String[0], new int[0]);
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());

        // Once coarse permission is granted and only the network provider is enabled, the row is
        // filled from the approximate location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.findViewById(R.id.locationRl).performClick();
        waitForText(activity, "Springfield, Illinois, United States");
    }

    /**
     * Robolectric shadow for Geocoder. Any coordinates and any maxResults yield the same single
     * address, whose locality, region and country make up the text the location rows are checked
     * for.
     */
    @Implements(Geocoder.class)
    public static class GeocoderWithAddress {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setLocality("Springfield");
            address.setAdminArea("Illinois");
            address.setCountryName("United States");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void editProfileChecksTheFormAndAChangedEmailLogsOut() {
        String taken = newEmail();
        // A second account, whose address the form later tries to take.
        register(taken, "Secret123!");
        // loggedIn then signs in a different user, and that user's profile is edited.
        loggedIn();
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.maleRb)).setChecked(true);
        type(activity, R.id.dobEt, "03/05/2000");
        // Gender and birth date are filled but the name is empty, so the save is refused for the
        // name alone.
        type(activity, R.id.userNameEt, "");
        shadowOf(activity).clickMenuItem(R.id.done);
        waitForText(activity, activity.getString(R.string.please_enter_valid_name));
        type(activity, R.id.userNameEt, "Jane Doe");

        activity.findViewById(R.id.image_edit_email).performClick();
        // Editing the e-mail needs the alert confirmed. Idling the main looper runs the queued
        // click handling before the field is checked for being enabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.emailEt).isEnabled());
        type(activity, R.id.emailEt, taken);
        // A taken address is reported as soon as it is typed, and the save below is then refused.
        waitForText(activity, activity.getString(R.string.user_with_email) + " " + taken);
        shadowOf(activity).clickMenuItem(R.id.done);
        waitForText(activity, activity.getString(R.string.enter_valid_email));

        String email = newEmail();
        type(activity, R.id.emailEt, email);
        // A free address saves and logs out: the login screen opens, the stored login is cleared
        // and the server knows the user under the new address.
        shadowOf(activity).clickMenuItem(R.id.done);
        assertEquals(DisneyLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(ApplicationPreferences.get().getUserDetails());
        assertEquals(email, SERVER.store().findUser(email).email());
    }

    @Test
    public void employeeChangesPasswordAndEmailFromTheProfile() {
        String email = newEmail();
        // Signs up an employee directly and opens the confirmation mail. The stored login then
        // mirrors the confirmation and the onboarding flag is cleared, so the profile opens as for
        // a confirmed, onboarded user.
        LoginResponse login = new Gson().fromJson(post(SERVER.urlPrefixV2() + "auth/signup", "{\"user\":{\"name\":\"Test User\",\"email\":\""
                + email + "\",\"password\":\"Secret123!\",\"employerCode\":\"GLOBEX\"}}"), LoginResponse.class);
        open(mailsTo(email).get(0).link());
        login.getUserDTO().setEmailConfirm(true);
        ApplicationPreferences.get().setUserDetails(login);
        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        profile.findViewById(R.id.hereTv).performClick();
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, nextStartedActivity()).setup().get();
        type(reset, R.id.edit_text_current_password, "Wrong123!");
        type(reset, R.id.edit_text_new_password, "Newpass123");
        reset.findViewById(R.id.button_save).performClick();
        // A wrong current password is refused by the server, and its message is shown.
        waitForText(reset, "The current password is wrong");
        type(reset, R.id.edit_text_current_password, "Secret123!");
        reset.findViewById(R.id.button_save).performClick();
        // Waiting for the screen to finish before the sign-in makes sure the change has reached
        // the server.
        waitFor(reset::isFinishing);
        assertTrue(signIn(email, "Newpass123").contains("accessToken"));

        // isShown also fails when a parent is hidden, so this checks that the change-e-mail row is
        // really visible before it is clicked.
        assertTrue(profile.findViewById(R.id.changeEmailTv).isShown());
        profile.findViewById(R.id.changeEmailTv).performClick();
        ChangeEmailIdActivity change = Robolectric.buildActivity(ChangeEmailIdActivity.class, nextStartedActivity()).setup().get();
        String fresh = newEmail();
        type(change, R.id.edit_text_new_email, fresh);
        change.findViewById(R.id.button_update_email).performClick();
        // Changing the address logs out as the profile form does, and exactly one mail goes to the
        // new address.
        assertEquals(DisneyLoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(fresh, SERVER.store().findUser(fresh).email());
        assertEquals(1, mailsTo(fresh).size());
        assertNull(ApplicationPreferences.get().getUserDetails());
    }

    private static List<Store.Mail> mailsTo(String email) {
        List<Store.Mail> mails = SERVER.store().mails();
        // Keeps only mails whose recipient equals the address, ignoring case, in the store's
        // order. Callers rely on that order to take the newest mail or to count mails before and
        // after an action.
        mails.removeIf(mail -> !mail.to().equalsIgnoreCase(email));
        return mails;
    }

    private static String signIn(String email, String password) {
        // Returns the raw response body. Callers only look for accessToken in it.
        return post(SERVER.urlPrefixV2() + "auth/sign-in", "{\"login\":{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}}");
    }

    /** Opens a mailed link, as a person does in the browser. */
    private static void open(String link) {
        try (InputStream in = new URL(link).openStream()) {
            // Reading the whole body makes the request complete before the test goes on.
            in.readAllBytes();
        } catch (IOException e) {
            // The IOException is rethrown unchecked, so the tests need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
