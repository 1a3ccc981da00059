package com.mitalix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.mitalix.activity.AppsDevicesActivity;
import com.mitalix.activity.AskQuestionActivity;
import com.mitalix.activity.CovidTrackerActivity;
import com.mitalix.activity.DrugDetailsActivity;
import com.mitalix.activity.FoodDashboardActivity;
import com.mitalix.activity.ForceUpdateActivity;
import com.mitalix.activity.FullScreenActivity;
import com.mitalix.activity.GoodRxActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.MedlifeLandingActivity;
import com.mitalix.activity.NotificationActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.activity.SendFeedbackActivity;
import com.mitalix.activity.UserOnBoardActivity;
import com.mitalix.activity.VideosActivity;
import com.mitalix.activity.WebViewActivity;
import com.mitalix.activity.WebinarActivity;
import com.mitalix.activity.WeeklyHealthReportActivity;
import com.mitalix.fragments.AboutKYMFragment;
import com.mitalix.fragments.AddMedfriendFragment;
import com.mitalix.fragments.DependentFragment;
import com.mitalix.fragments.DrugInteractionFragment;
import com.mitalix.fragments.HomeFragmentNew;
import com.mitalix.fragments.InterestFragment;
import com.mitalix.fragments.MedicalDisclaimerFragment;
import com.mitalix.fragments.MedicinesFragment;
import com.mitalix.fragments.MyAccountFragment;
import com.mitalix.fragments.MyConditionsNewFragment;
import com.mitalix.fragments.MyHealthFragment;
import com.mitalix.fragments.MyOfferFragment;
import com.mitalix.fragments.PrivacyPolicyFragment;
import com.mitalix.fragments.ProfileFragmentNew;
import com.mitalix.fragments.ResearchMenuFragment;
import com.mitalix.fragments.SettingFragment;
import com.mitalix.fragments.SupportFragment;
import com.mitalix.fragments.TocFragment;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.utils.PersistentPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends KymTestSupport {

    /**
     * setup() drives the activity through create, start, postCreate, resume and visible, so the
     * controller returned holds a running activity whose views are attached and laid out.
     */
    static ActivityController<MainActivity> main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    static Intent mainIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /**
     * The main looper is idled first so that fragment transactions queued by a click, a menu
     * action or a new intent are committed; the answer is whatever the container holds afterwards,
     * or null if it is empty.
     */
    static Fragment shown(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    /** Waits until the app starts an activity of the class (or with the action), skipping other starts. */
    static Intent started(String classOrAction) {
        // A one-element array carries the match out of the lambda, which cannot assign a local
        // variable.
        Intent[] hit = new Intent[1];
        waitFor(() -> {
            Intent i;
            // getNextStartedActivity removes each intent it returns, so non-matching starts are
            // dropped for good; if nothing matches, waitFor keeps idling and polling until its ten
            // seconds pass and then fails the test.
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // && binds tighter than ||, so the null check guards only the component test; an
                // implicit intent such as the battery settings request or ACTION_VIEW has no
                // component and is matched by its action alone.
                if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
                    hit[0] = i;
                    return true;
                }
            }
            return false;
        });
        return hit[0];
    }

    /**
     * Empties the started-intent queue so that a start made by an earlier step cannot be taken as
     * the answer to a later started() call.
     */
    static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Explicit intents record the component by its binary class name, which is what Class.getName
     * gives, so the two compare equal.
     */
    static Intent started(Class<?> activity) {
        return started(activity.getName());
    }

    @Test
    public void frameShowsHomeWithTheChosenLocaleAndTheBottomBarSwitchesTabs() {
        // The language is stored before the activity is built, so the Spanish locale must already
        // be in place when it is created, checked through the first locale of its configuration.
        loggedIn();
        ApplicationPreferences.get().setSelectedLanguage("ES");
        MainActivity activity = main(mainIntent()).get();
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(shown(activity) instanceof HomeFragmentNew);
        assertEquals("Version 2.3.39", ((TextView) activity.findViewById(R.id.versionCode)).getText().toString());
        BottomNavigationView bar = activity.findViewById(R.id.navigationView);
        bar.setSelectedItemId(R.id.medicine_interaction);
        assertTrue(shown(activity) instanceof MedicinesFragment);
        bar.setSelectedItemId(R.id.conditions);
        assertTrue(shown(activity) instanceof MyConditionsNewFragment);
        bar.setSelectedItemId(R.id.profile);
        // The profile tab is checked through its userDto argument, the stored user's JSON, which
        // carries tenant 1 because register() signs up on tenant 1.
        assertTrue(shown(activity).getArguments().getString("userDto").contains("\"tenantId\":1"));
        bar.setSelectedItemId(R.id.home);
        assertTrue(shown(activity) instanceof HomeFragmentNew);
    }

    @Test
    public void theTabOfAScreenOpenedFromHomeIsCheckedOnResume() {
        loggedIn();
        ActivityController<MainActivity> controller = main(mainIntent());
        MainActivity activity = controller.get();
        activity.findViewById(R.id.textview_checkups_see_more).performClick();
        assertTrue(shown(activity) instanceof MyConditionsNewFragment);
        // Pausing and resuming runs onResume again, which must check the conditions item, index 2
        // of the bottom menu, since the screen was opened from home rather than from the bar.
        controller.pause().resume();
        assertTrue(((BottomNavigationView) activity.findViewById(R.id.navigationView)).getMenu().getItem(2).isChecked());
    }

    @Test
    public void everyDrawerItemOpensItsScreenAndTheMenuFollowsTheLogin() {
        loggedIn();
        ActivityController<MainActivity> controller = main(mainIntent());
        MainActivity activity = controller.get();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        Menu menu = nav.getMenu();
        assertTrue(menu.findItem(R.id.nav_my_account).isVisible());
        assertFalse(menu.findItem(R.id.nav_my_offer).isVisible());
        assertFalse(menu.findItem(R.id.nav_covid_management).isVisible());
        assertNull(menu.findItem(R.id.nav_signup));
        // the version label stands below the menu, not over its last items
        int[] menuAt = new int[2], versionAt = new int[2];
        nav.getLocationInWindow(menuAt);
        activity.findViewById(R.id.versionCode).getLocationInWindow(versionAt);
        // Requiring a height above zero keeps the position check from passing on a drawer that was
        // never laid out.
        assertTrue(nav.getHeight() > 0 && versionAt[1] >= menuAt[1] + nav.getHeight());
        // Pairs of drawer item id and the fragment class it must put into the container;
        // performIdentifierAction with flags 0 runs each item as a tap would, one after another on
        // the same activity.
        Object[][] items = {{R.id.nav_medical_disclaimer, MedicalDisclaimerFragment.class}, {R.id.nav_toc, TocFragment.class},
                {R.id.nav_privacy_policy, PrivacyPolicyFragment.class}, {R.id.nav_about_kym, AboutKYMFragment.class},
                {R.id.nav_my_account, MyAccountFragment.class}, {R.id.nav_drug_interaction, DrugInteractionFragment.class},
                {R.id.nav_interest, InterestFragment.class}, {R.id.nav_dependent, DependentFragment.class},
                {R.id.nav_research, ResearchMenuFragment.class}, {R.id.nav_my_health_section, MyHealthFragment.class},
                {R.id.nav_help, SupportFragment.class}, {R.id.nav_my_offer, MyOfferFragment.class},
                {R.id.add_medfriend, AddMedfriendFragment.class}, {R.id.nav_setting, SettingFragment.class}};
        for (Object[] item : items) {
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertEquals(item[1], shown(activity).getClass());
        }
        // This item opens a separate activity rather than a fragment, so it is checked through the
        // started intents.
        nav.getMenu().performIdentifierAction(R.id.nav_apps_and_devices, 0);
        started(AppsDevicesActivity.class);

        // With the stored login cleared, resuming must rebuild the menu for a guest: the
        // dependents item disappears and a sign-up item appears that leads to onboarding.
        ApplicationPreferences.get().setUserDetails(null);
        controller.pause().resume();
        assertNull(nav.getMenu().findItem(R.id.nav_dependent));
        nav.getMenu().performIdentifierAction(R.id.nav_signup, 0);
        started(UserOnBoardActivity.class);
    }

    @Test
    public void anAppBelowTheLowestSupportedVersionMustUpdate() {
        // Setting the property to VERSION_CODE + 1 places this build one step below the lowest
        // supported version; for a build of code n the property is n + 1.
        System.setProperty("kym.server.minVersionCode", String.valueOf(BuildConfig.VERSION_CODE + 1));
        try {
            loggedIn();
            main(mainIntent());
            // Only the FLAG_ACTIVITY_NEW_TASK bit is tested; other flags on the update intent may
            // be set or not.
            assertTrue((started(ForceUpdateActivity.class).getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        } finally {
            // Cleared in finally so that the raised minimum does not reach later tests, even when
            // an assertion above fails.
            System.clearProperty("kym.server.minVersionCode");
        }
    }

    @Test
    public void thePushTokenIsUploadedOnce() {
        loggedIn();
        main(mainIntent());
        // waitFor keeps idling until the uploaded flag is set; the stored token must then be
        // non-empty, so the upload used a real token.
        waitFor(() -> PersistentPreferences.get().getStatusOfIsFCMTokenUploadedToServer());
        assertFalse(PersistentPreferences.get().getFCMToken().isEmpty());
    }

    @Test
    public void theBatteryPromptComesOnceADay() {
        loggedIn();
        ActivityController<MainActivity> controller = main(mainIntent());
        MainActivity activity = controller.get();
        // The prompt is found by its title among the dialogs shown so far; see batteryPrompt.
        AlertDialog prompt = batteryPrompt(activity);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("package:" + activity.getPackageName(),
                started(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).getDataString());
        // Proceeding records today's date, and that stored date is what must keep the prompt from
        // showing again the same day.
        assertEquals(AppUtils.getTodayDate(), ApplicationPreferences.get().getLastBatteryOptimizationDate());
        // the wake lock taken on proceed does not outlive the screen
        controller.destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Resetting forgets the first activity's dialogs, so the null below can come only from the
        // second activity showing no prompt because today's date is already stored.
        ShadowDialog.reset();
        assertNull(batteryPrompt(main(mainIntent()).get()));
    }

    /**
     * Answers the first shown AlertDialog whose title equals the drug_reminders string in the
     * activity's locale, or null if there is none.
     */
    private static AlertDialog batteryPrompt(MainActivity activity) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && activity.getString(R.string.drug_reminders).equals(shadowOf((AlertDialog) d).getTitle().toString())) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void notificationAndDeepLinkExtrasOpenTheirScreens() {
        // The user's JSON is passed to the intents below that carry a userDto or USER_DTO_TRACK
        // extra.
        String user = new com.google.gson.Gson().toJson(loggedIn().getUserDTO());
        ActivityController<MainActivity> controller = main(mainIntent());
        MainActivity activity = controller.get();
        // Each row gives one extra name and value, and the fragment the container must show after
        // a new intent carrying only that extra.
        Object[][] fragments = {
                {new String[]{"screen_name", Constants.MY_PROFILE}, ProfileFragmentNew.class},
                {new String[]{"screen_name", Constants.MEDICINE_INTERACTION}, DrugInteractionFragment.class},
                {new String[]{"screen_name", Constants.HOME_SCREEN}, HomeFragmentNew.class},
                {new String[]{"FROM_WHERE", "INACTIVE_DISEASE_NOTIFICATION"}, MyConditionsNewFragment.class},
                {new String[]{"OPEN_DRUG_FRAGMENT", "x"}, ProfileFragmentNew.class},
                {new String[]{"SHOW_ACCOUNT_PAGE", "x"}, MyAccountFragment.class},
                {new String[]{"FROM_WHERE", "INACTIVE_DEPENDENT_NOTIFICATION"}, DependentFragment.class},
        };
        for (Object[] c : fragments) {
            String[] extra = (String[]) c[0];
            controller.newIntent(mainIntent().putExtra(extra[0], extra[1]));
            // The extra's value serves as the assertion message, so a failure names the case.
            assertEquals(extra[1], c[1], shown(activity).getClass());
            // Drained so that any activity these cases start cannot answer a later started() call.
            drainStarted();
        }
        // Each row gives an intent, the expected fragment and its expected POSITION argument; a
        // fragment without arguments counts as position 0.
        Object[][] flags = {
                {mainIntent().putExtra(Constants.IS_FROM_TRACK_DETAIL, true).putExtra("userDto", user), MyConditionsNewFragment.class, 1},
                {mainIntent().putExtra(Constants.IS_FROM_SYMPTOM, true).putExtra("userDto", user), MyConditionsNewFragment.class, 2},
                {mainIntent().putExtra("screen_name", Constants.MY_CONDITION).putExtra("selected_index", 2), MyConditionsNewFragment.class, 2},
                {mainIntent().putExtra("IS_TEST_VACCINES_UPDATE", true), MyConditionsNewFragment.class, 1},
                {mainIntent().putExtra("IS_TEST_VACCINES_UPDATE", true).putExtra("From Home Fragment", "x"), HomeFragmentNew.class, 1},
                {mainIntent().putExtra("IS_VITAL_EDIT", true).putExtra("USER_DTO_TRACK", user), MyHealthFragment.class, 0},
                {mainIntent().putExtra("IS_FROM_DRUG_ADHERENCE", true).putExtra("userDto", user), MyHealthFragment.class, 0},
                {mainIntent().putExtra("IS_DEPENDENT_USER", true).putExtra("userDto", user), HomeFragmentNew.class, 0},
                {mainIntent().putExtra(Constants.PAYMENT_SUCCESS, true), HomeFragmentNew.class, 0},
        };
        for (Object[] c : flags) {
            controller.newIntent((Intent) c[0]);
            Fragment f = shown(activity);
            assertEquals(c[1], f.getClass());
            assertEquals(c[2], f.getArguments() == null ? 0 : f.getArguments().getInt(Constants.POSITION));
        }
        Object[][] activities = {
                {new String[]{"FROM_WHERE", "DRUG_NOTIFICATION"}, NotificationActivity.class},
                {new String[]{"FROM_WHERE", "EXPERT_RESPONSE_NOTIFICATION"}, NotificationActivity.class},
                {new String[]{"FROM_WHERE", "GOODRX_NOTIFICATION"}, GoodRxActivity.class},
                {new String[]{"FROM_WHERE", "FEEDBACK_NOTIFICATION"}, SendFeedbackActivity.class},
                {new String[]{"FROM_WHERE", "INACTIVE_DRUG_NOTIFICATION"}, FullScreenActivity.class},
                {new String[]{"screen_name", "TemperatureReading"}, CovidTrackerActivity.class},
                {new String[]{"screen_name", "AppsDevices"}, AppsDevicesActivity.class},
                {new String[]{"screen_name", "GoodRx"}, GoodRxActivity.class},
                {new String[]{"screen_name", "AskQuestionToExpert"}, AskQuestionActivity.class},
                {new String[]{"screen_name", "PharmEasy"}, MedlifeLandingActivity.class},
                {new String[]{"screen_name", Constants.PROFILE_WEEKLY_REPORT}, WeeklyHealthReportActivity.class},
                {new String[]{"screen_name", Constants.PLAN_SCREEN}, PremiumPlanListActivity.class},
                {new String[]{"screen_name", Constants.FOOD_DIARY}, FoodDashboardActivity.class},
        };
        // The queue is drained before each case, so the expected start has to come from this
        // case's intent.
        for (Object[] c : activities) {
            String[] extra = (String[]) c[0];
            drainStarted();
            controller.newIntent(mainIntent().putExtra(extra[0], extra[1]));
            started((Class<?>) c[1]);
        }
        controller.newIntent(mainIntent().putExtra("screen_name", "WebinarList").putExtra("selected_index", 1).putExtra("webinar_id", 7));
        // The webinar id must pass from the notification extra through to the started webinar
        // screen.
        assertEquals(7, started(WebinarActivity.class).getIntExtra("webinar_id", 0));
        controller.newIntent(mainIntent().putExtra("screen_name", Constants.INBOX));
        assertTrue(started(NotificationActivity.class).getBooleanExtra("cleverTapInbox", false));
        controller.newIntent(mainIntent().putExtra("screen_name", Constants.NETMEDS).putExtra("redirection_url", "https://netmeds.example"));
        assertEquals("https://netmeds.example", started(WebViewActivity.class).getStringExtra("URL"));
        controller.newIntent(mainIntent().putExtra("FROM_WHERE", "LEAFLET_NOTIFICATION").putExtra("REDIRECTION_URL", "https://leaflet.example"));
        // The leaflet link travels inside the drugdto JSON string, so a substring check is enough.
        assertTrue(started(DrugDetailsActivity.class).getStringExtra("drugdto").contains("https://leaflet.example"));
        // Drained so that anything left from the leaflet case cannot be taken for the video
        // screen.
        drainStarted();
        controller.newIntent(mainIntent().putExtra("FROM_WHERE", "VIDEO_NOTIFICATION").putExtra("REDIRECTION_URL", "https://v.example/x"));
        started(VideosActivity.class);
        // a promotion reaching the running screen opens its own link, not the first intent's
        controller.newIntent(mainIntent().putExtra("FROM_WHERE", "PROMO_NOTIFICATION").putExtra("ACTION_DATA", "{\"redirectionUrl\":\"https://promo.example/2\"}"));
        // Matched by ACTION_VIEW alone; the data must be the link from this promotion's
        // ACTION_DATA JSON.
        assertEquals("https://promo.example/2", started(Intent.ACTION_VIEW).getDataString());
    }

    @Test
    public void aChosenAvatarIsSavedAndTheProfileShown() {
        loggedIn();
        MainActivity activity = main(mainIntent()).get();
        // With false, the avatar name must be saved on the stored user and the profile fragment
        // shown; the call with true below must show the dependents fragment instead.
        activity.onProfileSelected("avatar_3", false);
        assertEquals("avatar_3", ApplicationPreferences.get().getUserDetails().getUserDTO().getAvatarName());
        assertTrue(shown(activity) instanceof ProfileFragmentNew);
        activity.onProfileSelected("avatar_4", true);
        assertTrue(shown(activity) instanceof DependentFragment);
    }
}
