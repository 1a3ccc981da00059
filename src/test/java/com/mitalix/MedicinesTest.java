/*
 * Drives the app's medicines screens end to end with Robolectric against the server that
 * KymTestSupport provides. Drugs are added, edited and deleted through the UI, or seeded with
 * direct HTTP calls, and the tests then look for them in the medicines list, on the home tab, in
 * the adherence section and in the coupon search flow. The helpers at the bottom act as a user
 * would: openMedicines brings MainActivity to the medicines tab, saveDrug plays the add-drug
 * screen and hands its result back, and rowMenu and pick tap popup and drop-down rows. api and
 * addOnServer call the server directly with the user's bearer token. Every test first logs in or
 * registers, so a token and stored user details exist before any activity is built.
 */
package com.mitalix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.mitalix.activity.AddDrugActivity;
import com.mitalix.activity.DrugDetailsActivity;
import com.mitalix.activity.GoodRxActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.ViewCouponActivity;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDrugDto;
import com.mitalix.utils.ApplicationPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MedicinesTest extends KymTestSupport {

    @Test
    public void addedDrugShowsInMedicinesAndTodaysMedicinesOnHome() {
        loggedIn();
        ActivityController<MainActivity> controller = openMedicines();
        // The add button starts AddDrugActivity for a result, so the intent is taken from the
        // started-for-result queue and handed to saveDrug, which plays that screen and returns
        // RESULT_OK to this controller.
        controller.get().findViewById(R.id.addNowBtn).performClick();
        saveDrug(controller, shadowOf(controller.get()).getNextStartedActivityForResult().intent, "lipi", "Lipitor", "Twice a day");
        // The list shows the picked drug's display name with its strength rather than the typed
        // query, so this checks that the picked drug itself was saved and listed after the main
        // screen resumed.
        waitForText(controller.get(), "Lipitor 20 mg tablet");
        waitForText(controller.get(), "Twice a day");

        ((BottomNavigationView) controller.get().findViewById(R.id.navigationView)).setSelectedItemId(R.id.home);
        waitForText(controller.get(), "Lipitor 20 mg tablet");
    }

    @Test
    public void medicinesListLoadsTheUsersDrugsAndRefreshesOnPull() throws Exception {
        LoginResponse login = loggedIn();
        // The drug is seeded on the server before the activity exists, so the first load must
        // fetch it.
        addOnServer(login, 304);
        ActivityController<MainActivity> controller = openMedicines();
        waitForText(controller.get(), "Metformin 500 mg tablet");

        // This second drug is added only after the list has loaded, so it can appear only if the
        // refresh fetches again.
        addOnServer(login, 305);
        // A pull gesture can't be driven here, so the listener the screen registered is read from
        // SwipeRefreshLayout's private mListener field and called directly; getDeclaredField
        // throws if the library has no field by that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(controller.get().findViewById(R.id.swipeContainer))).onRefresh();
        waitForText(controller.get(), "Lisinopril 10 mg tablet");
    }

    @Test
    public void rowMenuShowsInformationEditsAndDeletesTheDrug() {
        loggedIn();
        ActivityController<MainActivity> controller = openMedicines();
        controller.get().findViewById(R.id.addNowBtn).performClick();
        saveDrug(controller, shadowOf(controller.get()).getNextStartedActivityForResult().intent, "warf", "Warfarin", "Once a day");
        waitForText(controller.get(), "Warfarin 5 mg tablet");

        rowMenu(controller.get(), "Information");
        // Information starts DrugDetailsActivity directly, not for a result, with the drug
        // serialized as JSON in the drugdto extra.
        Intent info = nextStartedActivity();
        assertEquals(DrugDetailsActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getStringExtra("drugdto").contains("\"displayName\":\"Warfarin 5 mg tablet\""));
        // Building the details screen from that same intent checks that it reads the extra and
        // shows the drug's class text.
        waitForText(Robolectric.buildActivity(DrugDetailsActivity.class, info).setup().get(), "Anticoagulant");

        rowMenu(controller.get(), "Edit");
        // Edit starts AddDrugActivity for a result with the isFromEditDrug flag set; saveDrug gets
        // a null query, so the search is skipped and only the frequency changes.
        Intent edit = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        assertTrue(edit.getBooleanExtra(AddDrugActivity.isFromEditDrug, false));
        saveDrug(controller, edit, null, null, "Three times a day");
        waitForText(controller.get(), "Three times a day");

        rowMenu(controller.get(), "Delete");
        // Delete asks for confirmation first; the positive button deletes, and since this user had
        // one drug the empty-list message must then appear.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(controller.get(), controller.get().getString(R.string.health_no_drug));
    }

    @Test
    public void aReusedRowShowsOnlyItsOwnDrugsDetailsAndNoDrugIsLogged() {
        LoginResponse login = loggedIn();
        // Both drugs are posted straight to the server: the first with dosage and refill text, the
        // second with neither.
        String drugs = SERVER.urlPrefixV2() + "user/" + login.getUserDTO().getId() + "/drug";
        api("POST", drugs, login, "{\"displayName\":\"Aspirin\",\"dosageDisplayName\":\"Twice a day\",\"prescriptionRefill\":{\"value\":\"30 days\"}}");
        api("POST", drugs, login, "{\"displayName\":\"Ibuprofen\"}");
        ListView list = openMedicines().get().findViewById(R.id.drugList);
        // Two laid-out rows mean both drugs have loaded.
        waitFor(() -> list.getChildCount() == 2);
        // The server's order isn't assumed: aspirin is the index of the drug that has dosage and
        // refill, and 1 - aspirin is the other. For example, if Ibuprofen comes first, aspirin is
        // 1, and the next line binds position 0 into the view at index 1.
        int aspirin = "Aspirin".equals(((UserDrugDto) list.getAdapter().getItem(0)).getDisplayName()) ? 0 : 1;
        // Passing Aspirin's row as convertView mimics a recycled view; the asserts require the
        // adapter to blank the fields the new drug lacks instead of leaving the earlier drug's
        // dosage and refill.
        View row = list.getAdapter().getView(1 - aspirin, list.getChildAt(aspirin), list);
        assertEquals("", ((TextView) row.findViewById(R.id.text_view_medicine_dosage)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.text_view_refill)).getText().toString());
        // No log line under the list's tag may contain the drug name.
        assertTrue(ShadowLog.getLogsForTag("medicines_list_log").stream().noneMatch(log -> log.msg.contains("Aspirin")));
    }

    @Test
    public void adherenceTestsAskNonPremiumUsersToGoPremium() {
        loggedIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The health section is opened through the navigation callback, as a drawer tap would open
        // it.
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_my_health_section));
        // The view is looked up again on each check because it exists in the tree only after the
        // section loads.
        waitFor(() -> main.findViewById(R.id.goPremiumView) != null && main.findViewById(R.id.goPremiumView).isShown());
        main.findViewById(R.id.goPremiumBtn).performClick();
        // The button's intent carries SHOW_ACCOUNT_PAGE as both key and value.
        assertEquals("SHOW_ACCOUNT_PAGE", nextStartedActivity().getStringExtra("SHOW_ACCOUNT_PAGE"));
    }

    @Test
    public void adherenceTestsListTheCheckupsOfPremiumUsers() {
        String email = newEmail();
        LoginResponse login = register(email, "Secret123!");
        // A condition is added through the v1 API before premium is switched on.
        api("POST", SERVER.urlPrefix() + "user/" + login.getUserDTO().getId() + "/disease", login, "{\"id\":2}");
        // Premium is set on the server, then the user signs in again so that the stored
        // LoginResponse reflects it; the first login response predates the change.
        SERVER.store().setPremium(email, true);
        login = new Gson().fromJson(post(SERVER.urlPrefixV2() + "auth/sign-in",
                "{\"login\":{\"email\":\"" + email + "\",\"password\":\"Secret123!\"}}"), LoginResponse.class);
        ApplicationPreferences.get().setUserDetails(login);
        // Stores the onboarding flag as "false", the value OnboardingTest finds once onboarding is
        // completed.
        ApplicationPreferences.get().saveStringValue(com.mitalix.utils.Constants.ONBOARDING_FLAG, "false");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The adherence tests are fetched by MainActivity; the section is opened only after they
        // reach the preferences, so it has them to show.
        waitFor(() -> ApplicationPreferences.get().getDrugAdherenceTests() != null);

        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_my_health_section));
        waitForText(main, "Lipid Panel");
        waitForText(main, "Not taken");
    }

    @Test
    public void goodRxFindsTopMatchesAndCouponsOrSaysThereAreNoneOrNoInternet() {
        LoginResponse login = loggedIn();
        // The user's drugs are also written to the local database, so the coupon screen's grid of
        // the user's own drugs includes this one.
        ApplicationDB.get().upsertMyDrugs(RuntimeEnvironment.getApplication(), new Gson().fromJson(addOnServer(login, 301),
                UserDrugDto.UserDrugDtoList.class), login.getUserDTO().getId(), login.getUserDTO().getName());
        // The notification extra makes MainActivity start the coupon search screen; other
        // activities may be started before it, so the loop skips them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("FROM_WHERE", "GOODRX_NOTIFICATION")).setup().get();
        Intent intent = nextStartedActivity();
        while (!GoodRxActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStartedActivity();
        }
        GoodRxActivity goodRx = Robolectric.buildActivity(GoodRxActivity.class, intent).setup().get();
        GridView own = goodRx.findViewById(R.id.grid_view_added_drugs);
        // Tapping the first own drug searches for it and fills the top-matches grid once the
        // results arrive.
        own.performItemClick(null, 0, 0);
        GridView matches = goodRx.findViewById(R.id.grid_view_top_matches);
        waitFor(() -> matches.getAdapter() != null && matches.isShown());
        matches.performItemClick(null, 0, 0);
        // The first match opens the coupons screen with the drug's name in DRUG_NAME; building
        // that screen then checks that it lists a pharmacy price.
        Intent coupons = nextStartedActivity();
        assertEquals("Lipitor 20 mg tablet", coupons.getStringExtra("DRUG_NAME"));
        waitForText(Robolectric.buildActivity(ViewCouponActivity.class, coupons).setup().get(), "Walgreens - $14.25");

        // After going back, a search for a drug that has no coupons must show the no-coupons
        // layout.
        goodRx.findViewById(R.id.image_back).performClick();
        AutoCompleteTextView search = goodRx.findViewById(R.id.auto_complete_medicine_search);
        search.setText("warf");
        pick(search, "Warfarin");
        waitFor(() -> goodRx.findViewById(R.id.no_coupons_available_layout).isShown());

        // With no active network, the next search must show the no-internet message.
        shadowOf((ConnectivityManager) goodRx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        goodRx.findViewById(R.id.image_back).performClick();
        search.setText("lipi");
        waitForText(goodRx, goodRx.getString(R.string.no_internet_msg_gr));
    }

    // ---- as a person does it ----

    private static ActivityController<MainActivity> openMedicines() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.navigationView)).setSelectedItemId(R.id.medicine_interaction);
        waitFor(() -> controller.get().findViewById(R.id.drugList) != null);
        return controller;
    }

    /** AddDrugActivity opened from the medicines list: search and pick (unless editing), frequency, save, back. */
    private static void saveDrug(ActivityController<MainActivity> controller, Intent intent, String query, String drug, String frequency) {
        // The main activity is paused and stopped, as when another screen covers it; it is brought
        // back at the end.
        controller.pause().stop();
        // AddDrugActivity is built from the exact intent the main screen started for a result, so
        // that receiveResult below can match it to its request code.
        AddDrugActivity activity = Robolectric.buildActivity(AddDrugActivity.class, intent).setup().get();
        // A null query means editing: the drug comes with the intent, so searching and picking are
        // skipped.
        if (query != null) {
            AutoCompleteTextView name = activity.findViewById(R.id.drugNameAc);
            name.setText(query);
            pick(name, drug);
        }
        Spinner spinner = activity.findViewById(R.id.frequencySpinner);
        // The frequency options load after the screen opens, so the wait holds until there is at
        // least one.
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        // Every matching entry is selected in turn, so the last match wins; when nothing matches,
        // the spinner keeps its default selection.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (frequency.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
            }
        }
        activity.findViewById(R.id.saveBtn).performClick();
        // Save must finish the screen with RESULT_OK; that result, together with the original
        // intent, is then fed to the main activity's onActivityResult.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        shadowOf(controller.get()).receiveResult(intent, Activity.RESULT_OK, null);
        // Restart, start and resume bring the main activity back to the foreground, where the
        // tests expect the reloaded list.
        controller.restart().start().resume();
    }

    /** Opens the first row's "more" menu and taps the item with the title. */
    private static void rowMenu(MainActivity main, String title) {
        ListView list = main.findViewById(R.id.drugList);
        // Rows exist only after the adapter has laid them out; only the first row is ever used.
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.layout_more_options).performClick();
        // The more-options click shows a PopupWindow whose content is a ListView of MenuItems.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // contentEquals compares the title with getTitle's CharSequence without converting it
            // first.
            if (title.contentEquals(((MenuItem) items.getAdapter().getItem(i)).getTitle())) {
                items.performItemClick(null, i, 0);
                return;
            }
        }
        // A missing title fails the test instead of silently doing nothing.
        throw new AssertionError("no menu item " + title);
    }

    /** Taps the row of the field's drop-down that shows the text. */
    static void pick(AutoCompleteTextView field, String text) {
        // row builds fresh views on each call, so the wait re-checks until the adapter holds a
        // matching row; the click then acts only through whatever listener getView gave that
        // freshly built view, not through a row on screen.
        waitFor(() -> field.getAdapter() != null && row(field.getAdapter(), text) != null);
        row(field.getAdapter(), text).performClick();
    }

    private static View row(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a new view; the FrameLayout serves only
            // as the parent it inflates against.
            View view = adapter.getView(i, null, new FrameLayout(RuntimeEnvironment.getApplication()));
            // Matching is by substring of the nameTv text, and the first matching row is returned.
            if (String.valueOf(((TextView) view.findViewById(R.id.nameTv)).getText()).contains(text)) {
                return view;
            }
        }
        // No match gives null, which pick's wait treats as not ready yet.
        return null;
    }

    /** A seed drug added to the user's medicines elsewhere (another phone); answers the user's drugs. */
    static String addOnServer(LoginResponse login, long drugId) {
        // Posts only the drugId, then returns the raw JSON of the user's whole drug list from a
        // GET, which the coupon test parses as a UserDrugDtoList.
        String drugs = SERVER.urlPrefixV2() + "user/" + login.getUserDTO().getId() + "/drug";
        api("POST", drugs, login, "{\"drugId\":" + drugId + "}");
        return api("GET", drugs, login, null);
    }

    /** A request to the stand-in as the logged-in user. */
    static String api(String method, String url, LoginResponse login, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Every call carries the login's access token as a bearer token.
            connection.setRequestProperty("Authorization", "Bearer " + login.getAccessToken());
            // A body is sent only when json is given, and GET calls pass null, because
            // setDoOutput(true) makes HttpURLConnection send a request body and turns a GET into a
            // POST.
            if (json != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Reading the response performs the request; HttpURLConnection throws an IOException
            // here for statuses of 400 and above, so a rejected call fails the test.
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // The exception is rethrown unchecked so that callers need not declare IOException.
            throw new RuntimeException(e);
        }
    }
}
