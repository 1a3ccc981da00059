/*
 * Drives the home screen of MainActivity under Robolectric against the test server SERVER, one
 * test per home feature: greeting and meals, mood, medicines, premium tracking, explore tabs,
 * notifications, plan banners, empty cards and dependents. Each test logs in with loggedIn(),
 * seeds server data through api() where it needs it, starts the activity with start() and then
 * uses resume() so home reloads after the server, the preferences or the clock change. Assertions
 * read views, started intents, stored preferences and the local ApplicationDB cache. The hour is
 * steered by swapping the JVM default time zone, and restoreClock puts the real zone back after
 * every test.
 */
package com.mitalix;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mitalix.activity.AddFoodMainActivity;
import com.mitalix.activity.FoodDashboardActivity;
import com.mitalix.activity.GoodRxActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.MedlifeLandingActivity;
import com.mitalix.activity.NotificationActivity;
import com.mitalix.activity.PaymentGateWayWebviewActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.activity.TrackActivity;
import com.mitalix.activity.TrackCheckupActivity;
import com.mitalix.db.ApplicationDB;
import com.mitalix.fragments.MedicinesFragment;
import com.mitalix.fragments.MyConditionsNewFragment;
import com.mitalix.model.GetBlogResponseDTO;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.utils.DateTimeUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static com.mitalix.MainScreenTest.shown;
import static com.mitalix.MainScreenTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends KymTestSupport {
    /**
     * Captured when the class loads, before any test moves the clock, so restoreClock can put the
     * real zone back for later tests in the same JVM.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * Set first in every test; userId() and api() read it, so they fail if called before
     * loggedIn().
     */
    private LoginResponse login;
    /**
     * Stays null until start(); the greeting test uses that null to choose between starting the
     * activity and resuming it.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void restoreClock() {
        TimeZone.setDefault(ZONE);
    }

    /** The app reads the hour from Calendar: a time zone where it is now about ten past the hour. */
    private static void atHour(int hour) {
        int utcMinute = LocalTime.now(ZoneOffset.UTC).toSecondOfDay() / 60;
        // The sum is shifted by 12 hours before floorMod and back after it, so the offset lands in
        // [-720, 719] minutes, which ZoneOffset accepts. Example for hour 9 at 14:30 UTC:
        // utcMinute 870, 550 - 870 + 720 = 400, floorMod keeps 400, and 400 - 720 gives -320
        // minutes, so local time is 09:10.
        int offset = Math.floorMod(hour * 60 + 10 - utcMinute + 12 * 60, 24 * 60) - 12 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(offset * 60)));
    }

    private void start() {
        controller = MainScreenTest.main(MainScreenTest.mainIntent());
    }

    private void resume() {
        // Pausing and then resuming runs the activity's resume path again, which is what makes
        // home reload in these tests.
        controller.pause().resume();
    }

    private <T extends View> T view(int id) {
        return controller.get().findViewById(id);
    }

    private boolean visible(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private List<String> texts(int listId, int textId) {
        RecyclerView list = view(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads only the rows currently attached to the list, and each of them must contain
            // textId, or the cast fails.
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    private View row(int listId, int index) {
        RecyclerView list = view(listId);
        // The list is filled asynchronously, so this waits for index + 1 children before returning
        // one.
        waitFor(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    private long userId() {
        return login.getUserDTO().getId();
    }

    /** A request to the stand-in with the account's token. */
    private String api(String method, String path, String json) {
        try {
            // Every "v1/" in the v1 prefix is replaced by path, so path must carry its own
            // version, as in "v2/user/5/drug" or "v1/user/5/agenda".
            HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.urlPrefix().replace("v1/", path)).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + login.getAccessToken());
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Only the success stream is read: a status of 400 or more makes getInputStream throw,
            // and the test fails with the wrapped exception.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void greetingAndMealRowsFollowTheHourAndAMealOpensTheFoodDiary() {
        login = loggedIn();
        // Each row holds the hour, the greeting expected for it, and the meal names in list order
        // once "Add " is stripped. Hours 3 and 22 both expect the night greeting but show
        // different meal lists.
        Object[][] hours = {{3, Constants.NIGHT, "Dinner"}, {9, Constants.MORNING, "Breakfast"},
                {13, Constants.AFTERNOON, "Lunch,Breakfast"}, {18, Constants.EVENING, "Snack,Lunch,Breakfast"},
                {22, Constants.NIGHT, "Dinner,Snack,Lunch,Breakfast"}};
        for (Object[] h : hours) {
            atHour((Integer) h[0]);
            // The first pass starts the activity, and later passes resume that same activity so
            // home recomputes for the new zone.
            if (controller == null) {
                start();
            } else {
                resume();
            }
            assertEquals(h[1], ((TextView) view(R.id.textview_greeting)).getText().toString());
            // Names are joined with commas after "Add " is removed, so a meal's add row and its
            // logged row compare alike.
            waitFor(() -> String.join(",", texts(R.id.recyclerview_track_food, R.id.textview_food_name)).replace("Add ", "").equals(h[2]));
        }
        // After the last pass (hour 22) the meal rows are Dinner, Snack, Lunch, Breakfast, so row
        // 1 must open food adding with the Snack type.
        row(R.id.recyclerview_track_food, 1).performClick();
        Intent add = started(AddFoodMainActivity.class);
        assertEquals("Snack", add.getStringExtra(Constants.FOOD_TYPE));
        view(R.id.view_insights).performClick();
        started(FoodDashboardActivity.class);
    }

    @Test
    public void theMoodCardComesInTheEveningAndASavedMoodHidesItForTheDay() {
        login = loggedIn();
        atHour(19);
        start();
        // Waits for the meal list first, so the mood check is made only after home has loaded.
        row(R.id.recyclerview_track_food, 0);
        assertEquals(View.GONE, view(R.id.layout_track_mood).getVisibility());
        atHour(21);
        resume();
        // Takes the second mood option once the card is visible at 21.
        View mood = row(R.id.recyclerview_track_moods, 1);
        waitFor(() -> visible(R.id.layout_track_mood));
        mood.performClick();
        waitFor(() -> !visible(R.id.layout_track_mood));
        // Saving records today's date, and that date keeps the card hidden on the next resume
        // within the same day.
        assertEquals(DateTimeUtils.getDateInYYYYMMDD(), ApplicationPreferences.get().getStringValue(Constants.MOOD_UPDATED_DATE));
        resume();
        row(R.id.recyclerview_track_food, 0);
        assertEquals(View.GONE, view(R.id.layout_track_mood).getVisibility());
    }

    @Test
    public void medicinesAddedElsewhereAppearOnResumeAndTicksAreSaved() {
        login = loggedIn();
        atHour(22);
        start();
        // The empty card proves the first load has finished before drugs are added on the server,
        // so they can only appear through the resume.
        waitFor(() -> view(R.id.cardview_empty_medicines).isShown());
        api("POST", "v2/user/" + userId() + "/drug", "{\"displayName\":\"Aspirin\",\"dosage\":\"1 tablet\",\"dosageTimings\":[\"08:00\"]}");
        // One timed dose and one as-needed dose, so each of the two lists gets a single row.
        api("POST", "v2/user/" + userId() + "/drug", "{\"displayName\":\"Ibuprofen\",\"dosage\":\"1 tablet\",\"dosageTimings\":[\"" + Constants.ASNEEDED + "\"]}");
        resume();
        row(R.id.recyclerview_track_medicines, 0).findViewById(R.id.checkbox_medicine_taken).performClick();
        row(R.id.recyclerview_as_needed_meds, 0).findViewById(R.id.checkbox_as_needed_taken).performClick();
        assertTrue(view(R.id.layout_save_changes).isShown());
        view(R.id.button_save).performClick();
        // Waits until the local dashboard cache records the tick before checking the server.
        waitFor(() -> ApplicationDB.get().getDashboard(userId()).getDrugs().get(0).isTaken());
        String agenda = api("GET", "v1/user/" + userId() + "/agenda?date=" + AppUtils.getTodayDateForSchedule(), null);
        // Splitting on the marker yields one more piece than there are matches, so 3 means exactly
        // two doses are taken on the server, the timed one and the as-needed one.
        assertEquals(3, agenda.split("\"taken\":true").length);
        assertEquals(View.GONE, view(R.id.layout_save_changes).getVisibility());
    }

    /** Binds the view of the list's row at index to the item at position, as when a scrolled-off view is reused. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private View reuse(int listId, int index, int position) {
        RecyclerView list = view(listId);
        // Calls onBindViewHolder directly with another position, which is what recycling does,
        // without needing to scroll; the raw cast is needed because the adapter's holder type is
        // not known here.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(listId, index));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void reusedRowsShowTheirOwnDoseAndMealAndEarlierDosesCollapseAndComeBack() {
        login = loggedIn();
        atHour(22);
        // Four timings given out of order; the count of 4 below means one row per timing.
        api("POST", "v2/user/" + userId() + "/drug", "{\"displayName\":\"Aspirin\",\"dosage\":\"1 tablet\",\"dosageTimings\":[\"21:30\",\"21:45\",\"13:00\",\"08:00\"]}");
        start();
        RecyclerView meds = view(R.id.recyclerview_track_medicines);
        waitFor(() -> meds.getAdapter() != null && meds.getAdapter().getItemCount() == 4);
        // Nothing logged under the tag "drugList" may mention the drug.
        assertTrue(ShadowLog.getLogsForTag("drugList").stream().noneMatch(log -> log.msg.contains("Aspirin")));
        // a ticked dose's view, reused for an untaken dose due now, is not ticked
        row(R.id.recyclerview_track_medicines, 0).findViewById(R.id.checkbox_medicine_taken).performClick();
        assertFalse(((CheckBox) reuse(R.id.recyclerview_track_medicines, 0, 1).findViewById(R.id.checkbox_medicine_taken)).isChecked());
        // Binds row 0 back to its own item so the next steps start from a correct view.
        reuse(R.id.recyclerview_track_medicines, 0, 0);
        // a meal view of the current meal with no calories, reused for an earlier meal, shows its calories
        View meal = reuse(R.id.recyclerview_track_food, 0, 1);
        assertEquals(View.VISIBLE, meal.findViewById(R.id.textview_food_calories).getVisibility());
        assertEquals(View.GONE, meal.findViewById(R.id.layout_previous_layout).getVisibility());

        // collapse the earlier doses, untick a dose (every row is bound again), expand: all four are back
        row(R.id.recyclerview_track_medicines, 1).findViewById(R.id.layout_previously_tracked_view).performClick();
        assertEquals(2, meds.getAdapter().getItemCount());
        row(R.id.recyclerview_track_medicines, 0).findViewById(R.id.checkbox_medicine_taken).performClick();
        // Unticking binds every row again, so this waits for that layout pass to finish before
        // reading row 1's toggle.
        waitFor(() -> !meds.isLayoutRequested() && !meds.hasPendingAdapterUpdates());
        View toggle = row(R.id.recyclerview_track_medicines, 1).findViewById(R.id.layout_previously_tracked_view);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        toggle.performClick();
        assertEquals(4, meds.getAdapter().getItemCount());
    }

    @Test
    public void vitalsCheckupsAndSymptomsAreForPremiumUsers() {
        login = loggedIn();
        // A condition and a symptom are seeded, so the premium sections would have rows, yet they
        // must stay gone before premium is granted.
        api("POST", "v1/user/" + userId() + "/disease", "[1]");
        api("POST", "v1/useronboarding/user/" + userId(), "{\"symptoms\":[{\"id\":502,\"severityLevel\":\"MILD\"}]}");
        start();
        // A cached dashboard shows that home has finished its first load.
        waitFor(() -> ApplicationDB.get().getDashboard(userId()) != null);
        assertEquals(View.GONE, view(R.id.layout_track_health_matrics).getVisibility());
        assertEquals(View.GONE, view(R.id.layout_track_checkups).getVisibility());

        SERVER.store().setPremium(login.getUserDTO().getEmail(), true);
        // The first resume refetches the user and stores premium; the second one redraws home with
        // it.
        resume();
        waitFor(() -> ApplicationPreferences.get().getUserDetails().getUserDTO().isPremium());
        resume();
        row(R.id.recyclerview_track_health_matrics, 0).findViewById(R.id.textview_track_now).performClick();
        assertEquals("Weight", started(TrackActivity.class).getStringExtra("WHICH_DISEASE"));
        row(R.id.recyclerview_track_checkups, 0).findViewById(R.id.checkbox_checkup).performClick();
        assertEquals("Albumin", started(TrackCheckupActivity.class).getStringExtra("WHICH_DISEASE"));
        row(R.id.recyclerview_track_symptoms, 0).performClick();
        // The symptom row opens a fragment with POSITION 2, the same argument the empty symptom
        // button passes.
        assertEquals(2, shown(controller.get()).getArguments().getInt(Constants.POSITION));
    }

    @Test
    public void exploreTabsFilterAndArticlesAreLikedUnlikedAndShared() {
        login = loggedIn();
        start();
        // Waits until the fifth tab exists, so all tab rows are present before tapping.
        row(R.id.recyclerview_tabs, 4);
        row(R.id.recyclerview_tabs, 1).performClick();
        assertTrue(visible(R.id.recyclerview_explore) && !visible(R.id.recyclerview_fact_sheet) && !visible(R.id.recyclerview_youtube_videos) && !visible(R.id.recyclerview_offers));
        waitFor(() -> texts(R.id.recyclerview_explore, R.id.textview_blog_title).size() == 2);
        // the first row under the tab is article 901, though the whole list starts with another
        RecyclerView explore = view(R.id.recyclerview_explore);
        // Kept to detect that liking reloads the list into a new adapter.
        RecyclerView.Adapter<?> shown = explore.getAdapter();
        row(R.id.recyclerview_explore, 0).findViewById(R.id.imageview_like).performClick();
        // liked() asks the server, so this checks that the like was sent for the right article.
        waitFor(() -> liked(901) && !liked(903));
        // the list reloads after a like and stays under the chosen tab
        waitFor(() -> explore.getAdapter() != shown && explore.getAdapter().getItemCount() == 2);
        row(R.id.recyclerview_explore, 0).findViewById(R.id.imageview_like).performClick();
        waitFor(() -> !liked(901));
        row(R.id.recyclerview_explore, 0).findViewById(R.id.imageview_share).performClick();
        // Sharing goes through a chooser; the text is on the wrapped intent.
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://articles.example/crohns-diet", share.getStringExtra(Intent.EXTRA_TEXT));

        // Pairs of tab index and the only list that must be visible under it.
        int[][] tabs = {{2, R.id.recyclerview_fact_sheet}, {3, R.id.recyclerview_youtube_videos}, {4, R.id.recyclerview_offers}};
        for (int[] tab : tabs) {
            row(R.id.recyclerview_tabs, tab[0]).performClick();
            for (int list : new int[]{R.id.recyclerview_explore, R.id.recyclerview_fact_sheet, R.id.recyclerview_youtube_videos, R.id.recyclerview_offers}) {
                assertEquals(list == tab[1], visible(list));
            }
        }
        // Offer rows in order open a browser view, a landing screen with a promo code, and another
        // activity.
        row(R.id.recyclerview_offers, 0).performClick();
        assertEquals("https://offers.example/flu", started(Intent.ACTION_VIEW).getDataString());
        row(R.id.recyclerview_offers, 1).performClick();
        assertEquals("KYMML10", started(MedlifeLandingActivity.class).getStringExtra("MEDLIFE_PROMO_CODE"));
        row(R.id.recyclerview_offers, 2).performClick();
        started(GoodRxActivity.class);
    }

    @Test
    public void theFactSheetsTabBeforeAndAfterALateFactSheetList() throws Exception {
        login = loggedIn();
        // Reflection reaches ApiService's private queue so the test can watch its requests.
        Field queue = ApiService.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        // the fact sheet list first does not answer, then answers on a later resume
        int[] factSheets = {0};
        ((RequestQueue) queue.get(ApiService.get())).addRequestEventListener((request, event) -> {
            if (request.getUrl().contains("fact-sheet-list")) {
                if (factSheets[0] == 0) {
                    request.cancel();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && !request.isCanceled()) {
                    factSheets[0] = 2;
                }
            }
        });
        start();
        row(R.id.recyclerview_tabs, 2).performClick();
        // With no fact sheets loaded the tab shows the empty layout instead of the list.
        assertTrue(visible(R.id.layout_empty_blogs) && !visible(R.id.recyclerview_fact_sheet));
        // Another tab is chosen before the resume, so tapping tab 2 again reruns its selection
        // with the late list.
        row(R.id.recyclerview_tabs, 3).performClick();
        factSheets[0] = 1;
        resume();
        waitFor(() -> factSheets[0] == 2);
        row(R.id.recyclerview_tabs, 2).performClick();
        assertTrue(visible(R.id.recyclerview_fact_sheet) && !visible(R.id.layout_empty_blogs));
    }

    private boolean liked(long articleId) {
        // Returns false for an article missing from the list, so !liked(903) also holds when 903
        // is absent.
        for (GetBlogResponseDTO.BlogMasterDTOList b : new Gson().fromJson(api("GET", "v1/home-screen/blog-list-v2?userId=" + userId(), null), GetBlogResponseDTO.class).getBlogMasterDTOList()) {
            if (b.getId() == articleId) {
                return b.isLike();
            }
        }
        return false;
    }

    @Test
    public void theBellCountsUnreadNotificationsAndOpensThem() {
        login = loggedIn();
        start();
        // The badge waits for the unread count from the server, and the alert text repeats it.
        waitFor(() -> "1".equals(((TextView) view(R.id.notificationCount)).getText().toString()));
        assertTrue(((TextView) view(R.id.textview_interaction_alert_data)).getText().toString().startsWith("You have 1 notifications"));
        view(R.id.notificationRl).performClick();
        started(NotificationActivity.class);
    }

    @Test
    public void trialAndPaymentBannersFollowTheStoredPlan() {
        login = loggedIn();
        start();
        // Each case is days until trial expiry, whether the hurry-up banner shows, and whether the
        // few-days banner shows: 9 shows neither, 5 the few-days banner, 1 and 0 hurry-up, and an
        // expired trial (-1) neither.
        Object[][] cases = {{9, false, false}, {5, false, true}, {1, true, false}, {0, true, false}, {-1, false, false}};
        for (Object[] c : cases) {
            login.getUserDTO().setTrialExpiryDate(LocalDate.now().plusDays((Integer) c[0]).toString());
            // Home reads the plan from stored preferences on resume, so the server is never
            // changed here.
            ApplicationPreferences.get().setUserDetails(login);
            resume();
            assertEquals(c[1], visible(R.id.layout_hurry_up));
            assertEquals(c[2], visible(R.id.layout_few_days_left));
        }
        login.getUserDTO().setTrialExpiryDate(LocalDate.now().plusDays(5).toString());
        ApplicationPreferences.get().setUserDetails(login);
        resume();
        assertTrue(((TextView) view(R.id.textview_few_days_left)).getText().toString().startsWith("Just 5 days left"));
        view(R.id.layout_few_days_left).performClick();
        started(PremiumPlanListActivity.class);
        view(R.id.button_know_more_on_hurry_up).performClick();
        started(PremiumPlanListActivity.class);

        UserDto.SubscriptionPlanDTO plan = new UserDto.SubscriptionPlanDTO();
        // A failed payment status brings up the decline banner, and tapping it passes the plan's
        // price id to the payment screen.
        plan.setSubscriptionStatus(Constants.PAYMENTFAILED);
        plan.setPriceId("price_monthly");
        login.getUserDTO().setSubscriptionPlanDTO(plan);
        ApplicationPreferences.get().setUserDetails(login);
        resume();
        assertTrue(visible(R.id.layout_payment_decline));
        view(R.id.layout_payment_decline).performClick();
        assertEquals("price_monthly", started(PaymentGateWayWebviewActivity.class).getStringExtra(Constants.PRICE_ID));
    }

    @Test
    public void emptyCardsOpenTheScreensToStartTracking() {
        login = loggedIn();
        start();
        BottomNavigationView bar = view(R.id.navigationView);
        waitFor(() -> view(R.id.cardview_empty_medicines).isShown());
        view(R.id.button_start_track_medicines).performClick();
        assertTrue(shown(controller.get()) instanceof MedicinesFragment);
        // Returns to the home tab before the next empty card's button is tapped.
        bar.setSelectedItemId(R.id.home);
        shown(controller.get());
        view(R.id.button_manage_conditions).performClick();
        assertTrue(shown(controller.get()) instanceof MyConditionsNewFragment);
        bar.setSelectedItemId(R.id.home);
        shown(controller.get());
        view(R.id.button_start_track_symptom).performClick();
        assertEquals(2, shown(controller.get()).getArguments().getInt(Constants.POSITION));
    }

    @Test
    public void theProfileSwitcherLoadsADependentsDay() {
        login = loggedIn();
        // Creates a dependent on the server and keeps the id from its response.
        long dependentId = new Gson().fromJson(api("POST", "v1/user/" + userId() + "/dependent",
                "{\"name\":\"Kid\",\"avatarName\":\"avatar_2\"}"), JsonObject.class).get("id").getAsLong();
        start();
        waitFor(() -> !ApplicationDB.get().getDependents().isEmpty());
        // Resuming after the dependents are cached lets the spinner list two entries, the user and
        // the dependent.
        resume();
        Spinner spinner = view(R.id.userSpinner);
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        spinner.setSelection(1);
        // Choosing the dependent loads its dashboard into the local cache and stores its name as
        // the selected user.
        waitFor(() -> ApplicationDB.get().getDashboard(dependentId) != null);
        assertEquals("Kid", ApplicationPreferences.get().getStringValue(Constants.SELECTED_USER_NAME));
    }
}
