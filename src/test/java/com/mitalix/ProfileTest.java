/*
 * Exercises the profile screen inside MainActivity under Robolectric: showing the user, redrawing
 * after an edit, picking an avatar, opening the subscription and report screens, downloading the
 * onboarding report and showing a dependent. Tests log in or become premium through helpers. They
 * open the profile by clicking its tab and waiting for the email to appear, then follow clicks
 * through the intents those clicks start. Several steps wait on server answers or log entries, so
 * fetches still in flight cannot overwrite what the test has set.
 */
package com.mitalix;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitalix.activity.EditProfileActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.MySubscriptionActivity;
import com.mitalix.activity.PDFWebViewActivity;
import com.mitalix.activity.WeeklyHealthReportActivity;
import com.mitalix.fragments.ProfileFragmentNew;
import com.mitalix.model.LoginResponse;
import com.mitalix.net.ApiService;
import com.mitalix.utils.ApplicationPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends HealthTestSupport {

    /**
     * Clicks the profile tab and returns once the logged-in email is on screen, which shows the
     * profile has been filled in.
     */
    private static MainActivity openProfile(LoginResponse login) {
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.profile).performClick();
        waitForText(activity, login.getUserDTO().getEmail());
        return activity;
    }

    /**
     * Reads a TextView's text by id. A missing id or a view that is not a TextView throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserAndRedrawsAfterAnEdit() {
        LoginResponse login = loggedIn();
        MainActivity activity = openProfile(login);
        // the profile's fetch has answered, so a late answer can't overwrite the edit below
        waitFor(() -> !ShadowLog.getLogsForTag("loginDetailResponse_log").isEmpty());
        assertEquals("Test User", text(activity, R.id.textview_name));
        // Gender and year are unset on the new account, so both show as NA.
        assertEquals("NA", text(activity, R.id.textview_gender));
        assertEquals("NA", text(activity, R.id.textview_year));
        // no plan and no trial: no subscription row
        assertTrue(!activity.findViewById(R.id.layout_my_subscription).isShown());

        // Earlier starts are cleared so that nextStartedActivity returns the edit screen's intent.
        clearStartedActivities();
        activity.findViewById(R.id.imageview_edit).performClick();
        Intent edit = nextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), edit.getComponent().getClassName());
        // what a saved edit leaves in the stored login
        LoginResponse stored = ApplicationPreferences.get().getUserDetails();
        stored.getUserDTO().setName("Asha Rao");
        stored.getUserDTO().setGender("FEMALE");
        ApplicationPreferences.get().setUserDetails(stored);
        // Handing RESULT_OK back from the edit screen makes the profile redraw from the stored
        // login. This shows as the new name and as FEMALE displayed as Female.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        waitForText(activity, "Asha Rao");
        assertEquals("Female", text(activity, R.id.textview_gender));
    }

    @Test
    public void anAvatarPickedInTheDialogShowsOnTheProfile() {
        LoginResponse login = loggedIn();
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        activity.findViewById(R.id.profile).performClick();
        waitForText(activity, login.getUserDTO().getEmail());
        // The fragment is kept so the test can check, after the pick, that the same instance is
        // still in the container.
        ProfileFragmentNew profile = (ProfileFragmentNew) activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
        activity.findViewById(R.id.editAvatar).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridview_avatars);
        // Position 2 is the third avatar, so avatar_3 is what both the server and the image must
        // show.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        waitFor(() -> !dialog.isShowing());
        // the profile itself took the avatar, MainActivity did not replace the screen
        assertTrue(profile == activity.getSupportFragmentManager().findFragmentById(R.id.containerView));
        // the server keeps it, so the profile's next fetch (on coming back) shows it again
        String user = SERVER.urlPrefix() + "user/" + login.getUserDTO().getId();
        waitFor(() -> get(user, login.getAccessToken()).contains("\"avatarName\":\"avatar_3\""));
        // Pausing and resuming brings the next fetch. Both the stored login and the image's
        // drawable resource must then be avatar_3.
        controller.pause().resume();
        ImageView avatar = activity.findViewById(R.id.imageview_user_avtar);
        waitFor(() -> "avatar_3".equals(ApplicationPreferences.get().getUserDetails().getUserDTO().getAvatarName())
                && shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.avatar_3);
    }

    @Test
    public void reportsAndSubscriptionRowsOfAPremiumUser() {
        LoginResponse login = premiumUser();
        // An onboarding record is created for the user, and the onboarding report row is then
        // expected on the profile.
        call("POST", "useronboarding/user/" + login.getUserDTO().getId(), login, "{}");
        MainActivity activity = openProfile(login);
        waitFor(() -> activity.findViewById(R.id.layout_my_onboarding_report).isShown());
        assertTrue(text(activity, R.id.textview_subscription_detail).contains("renews on"));

        clearStartedActivities();
        activity.findViewById(R.id.layout_my_subscription).performClick();
        Intent subscription = nextStartedActivity();
        assertEquals(MySubscriptionActivity.class.getName(), subscription.getComponent().getClassName());
        assertTrue(subscription.getStringExtra("userDto").contains(login.getUserDTO().getEmail()));

        activity.findViewById(R.id.layout_weekly_report).performClick();
        Intent weekly = nextStartedActivity();
        WeeklyHealthReportActivity weeks = Robolectric.buildActivity(WeeklyHealthReportActivity.class, weekly).setup().get();
        ListView rows = weeks.findViewById(R.id.listview_items);
        waitFor(() -> rows.getAdapter() != null);
        // There is exactly one week row. Its click opens the PDF for the current week, Monday
        // through Sunday: on a Wednesday, startDate is the Monday two days before and endDate the
        // Sunday four days after.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent pdf = nextStartedActivity();
        assertEquals(PDFWebViewActivity.class.getName(), pdf.getComponent().getClassName());
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        assertTrue(pdf.getStringExtra("URL").endsWith("health/report-download?startDate=" + monday + "&endDate=" + monday.plusDays(6)));

        // Storage is granted before the click, so the download starts at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.layout_my_onboarding_report).performClick();
        assertEquals("Downloading Started..", ShadowToast.getTextOfLatestToast());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = null;
        // The single request's id is not known, so ids 0 to 4 are tried until one returns a
        // request. It must target the onboarding report URL and carry the bearer token.
        for (long id = 0; request == null && id < 5; id++) {
            request = downloads.getRequest(id);
        }
        assertNotNull(request);
        assertTrue(shadowOf(request).getUri().toString().endsWith("useronboarding/user/onboarding-report"));
        assertTrue(shadowOf(request).getRequestHeaders().contains(Pair.create("Authorization", "Bearer " + login.getAccessToken())));
    }

    @Test
    public void theOnboardingReportDownloadsOnceStorageIsGranted() {
        LoginResponse login = premiumUser();
        call("POST", "useronboarding/user/" + login.getUserDTO().getId(), login, "{}");
        MainActivity activity = openProfile(login);
        waitFor(() -> activity.findViewById(R.id.layout_my_onboarding_report).isShown());
        activity.findViewById(R.id.layout_my_onboarding_report).performClick();
        // the system's answer to the request: granted
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals("Downloading Started..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aProfileMadeByNewInstanceOpensTheSubscriptionOfTheFetchedUser() {
        LoginResponse login = premiumUser();
        MainActivity activity = startMain().get();
        // newInstance with null arguments passes no user in. The subscription row must therefore
        // open with the user the fragment fetched.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, ProfileFragmentNew.newInstance(null, null)).commitNow();
        waitForText(activity, login.getUserDTO().getEmail());
        clearStartedActivities();
        activity.findViewById(R.id.layout_my_subscription).performClick();
        assertTrue(nextStartedActivity().getStringExtra("userDto").contains(login.getUserDTO().getEmail()));
    }

    @Test
    public void aDependentsProfileStaysTheDependentsWhenTheAccountIsFetched() {
        LoginResponse login = loggedIn();
        // The dependent's JSON returned by the server becomes the fragment's userDto argument.
        String kid = call("POST", "user/" + login.getUserDTO().getId() + "/dependent", login, "{\"name\":\"Kid\"}");
        MainActivity activity = startMain().get();
        // Pending calls are cancelled so that no earlier fetch replaces the stale name set below.
        ApiService.get().cancelAll();
        // a stale local name, which only the profile's fetch of the account replaces
        login.getUserDTO().setName("Stale");
        ApplicationPreferences.get().setUserDetails(login);
        Bundle arguments = new Bundle();
        arguments.putString("userDto", kid);
        arguments.putBoolean("IS_DEPENDENT_USER", true);
        ProfileFragmentNew profile = new ProfileFragmentNew();
        profile.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, profile).commitNow();
        // The account fetch restores the stored name, yet the screen must still show the dependent
        // that was passed in.
        waitFor(() -> "Test User".equals(ApplicationPreferences.get().getUserDetails().getUserDTO().getName()));
        assertEquals("Kid", text(activity, R.id.textview_name));
    }
}
