/*
 * Drives the food logging flow in Robolectric: the dashboard, food search, quantity screen, cart,
 * saved meals, configure, nutrition plans, export and day stepping. Meals are seeded through the
 * app's own ApiService and GenericRequest with logMeal. Screens are chained by capturing each
 * started intent and building the next activity from it with start. The calorie totals are then
 * read back from the screens and from homeDashboard, which asks the server for today's dashboard
 * as the home card does. Every wait goes through waitFor from KymTestSupport, and clickRow idles
 * the main looper until a RecyclerView row is bound.
 */
package com.mitalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.app.DownloadManager;
import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.activity.ConfigureFoodActivity;
import com.mitalix.activity.MyNutritionPlansActivity;
import com.mitalix.activity.PDFWebViewActivity;
import com.mitalix.model.AddMealRequest;
import com.mitalix.model.AddMealResponse;
import com.mitalix.model.FoodDataModel;
import com.mitalix.model.LoginResponse;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.DateTimeUtils;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import com.mitalix.activity.AddFoodMainActivity;
import com.mitalix.activity.AddFoodQuantityActivity;
import com.mitalix.activity.FoodCartActivity;
import com.mitalix.activity.FoodDashboardActivity;
import com.mitalix.activity.FoodSavedDetailActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.api.APIUrls;
import com.mitalix.model.FoodDashboardRequest;
import com.mitalix.model.FoodDashboardResponseDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Apple and banana rows are used throughout: one medium apple counts 94.64 kcal, shown as 95, and
 * one medium banana 105.02, shown as 105, so both together make 199.66.
 */
public class FoodTest extends KymTestSupport {

    /** A new user logs an apple (1 medium, 2 of them) for breakfast, saves it as a named meal and reuses it for lunch. */
    @Test
    public void mealAddedIsSeenOnDashboardAndHomeSavedAsNamedMealAndReused() {
        loggedIn();
        FoodDashboardActivity dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        // "2000" is the dashboard's calorie goal before any change.
        waitForText(dashboard, "2000");
        dashboard.findViewById(R.id.layout_breakfast).performClick();

        AddFoodMainActivity search = start(nextStartedActivity(), AddFoodMainActivity.class);
        AddFoodQuantityActivity quantity = appleQuantity(search);
        Spinner portion = quantity.findViewById(R.id.spinner_portion_size);
        // Portion 1 is the medium apple, 95 kcal; quantity item 6 raises the total to 189 kcal,
        // two apples at 94.64 each.
        portion.setSelection(1);
        waitForText(quantity, "95 kcal");
        ((Spinner) quantity.findViewById(R.id.spinner_quantity)).setSelection(6);
        waitForText(quantity, "189 kcal");
        waitForText(quantity, "50.24 g");
        quantity.findViewById(R.id.layout_add).performClick();

        FoodCartActivity cart = start(nextStartedActivity(), FoodCartActivity.class);
        waitForText(cart, "189 kcal");
        cart.findViewById(R.id.layout_save_as_meal).performClick();
        // Idling the main looper lets the save-as-meal dialog show before it is fetched as the
        // latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editext_meal_name)).setText("Apple breakfast");
        dialog.findViewById(R.id.button_save).performClick();
        cart.findViewById(R.id.layout_add).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        // After Add, MainActivity is the only activity started, so the cart does not open anything
        // else on top.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        waitForText(dashboard, "189 kcal");
        // The rebuilt dashboard shows 189 consumed of 2000, so 1811 remain, and the main bar reads
        // 9, since 189 is about 9.5 percent of 2000.
        assertEquals("189", text(dashboard, R.id.textview_consumed_calories));
        assertEquals("1811", text(dashboard, R.id.textview_remaining_calories));
        assertEquals(9, ((ProgressBar) dashboard.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(20, ((ProgressBar) dashboard.findViewById(R.id.progress_bar_first_parameter)).getProgress());
        assertEquals(189.28, homeDashboard().getBreakfastCalorie(), 0.001);

        dashboard.findViewById(R.id.layout_lunch).performClick();
        search = start(nextStartedActivity(), AddFoodMainActivity.class);
        waitForText(search, "Apple breakfast");
        // The meal saved at breakfast is the first saved-meal row on the lunch search. Opening it
        // and adding logs the same 189.28 kcal under lunch.
        clickRow(search.findViewById(R.id.recyclerview_saved_meal), 0, null);
        FoodSavedDetailActivity saved = start(nextStartedActivity(), FoodSavedDetailActivity.class);
        waitForText(saved, "189.28kcal");
        saved.findViewById(R.id.layout_add).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(189.28, homeDashboard().getLunchCalorie(), 0.001);
    }


    /** A recent food opens with its last portion and quantity chosen; Add carries them to a new cart. */
    @Test
    public void recentFoodOpensWithItsPortionAndQuantity() {
        loggedIn();
        logMeal("Breakfast", today(), null, food("2001", "1 medium (182 g)", 2.0));
        // The search screen is built from a hand-made intent carrying the dinner meal type, as the
        // dashboard would send it.
        AddFoodMainActivity search = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), AddFoodMainActivity.class.getName())
                .putExtra(Constants.FOOD_TYPE, Constants.ADD_DINNER), AddFoodMainActivity.class);
        clickRow(search.findViewById(R.id.recyclerview_recent_food), 0, null);
        AddFoodQuantityActivity quantity = start(nextStartedActivity(), AddFoodQuantityActivity.class);
        waitForText(quantity, "189 kcal");
        quantity.findViewById(R.id.layout_add).performClick();
        Intent cart = nextStartedActivity();
        assertTrue(cart.getBooleanExtra(Constants.IS_RECENT_FOOD, false));
        FoodDataModel food = new Gson().fromJson(cart.getStringExtra(Constants.FOOD_MODEL), FoodDataModel.class);
        assertEquals(2.0, food.getQuantity(), 0);
        assertEquals("1 medium (182 g)", food.getServingDescription());
    }

    /** A quantity chosen before the portion is the one counted and added. */
    @Test
    public void quantityChosenBeforePortion() {
        loggedIn();
        AddFoodMainActivity search = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), AddFoodMainActivity.class.getName())
                .putExtra(Constants.FOOD_TYPE, Constants.ADD_LUNCH), AddFoodMainActivity.class);
        AddFoodQuantityActivity quantity = appleQuantity(search);
        Spinner portion = quantity.findViewById(R.id.spinner_portion_size);
        ((Spinner) quantity.findViewById(R.id.spinner_quantity)).setSelection(6);
        // A short idle lets the quantity choice settle before the portion is set, so the test
        // shows the later portion choice keeps quantity 2 (189 kcal) instead of resetting it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        portion.setSelection(1);
        waitForText(quantity, "189 kcal");
        quantity.findViewById(R.id.layout_add).performClick();
        FoodDataModel food = new Gson().fromJson(nextStartedActivity().getStringExtra(Constants.FOOD_MODEL), FoodDataModel.class);
        assertEquals(2.0, food.getQuantity(), 0);
    }

    /** The cart of a logged meal: a food removed is saved at once, a food found in the cart's search joins it. */
    @Test
    public void cartOfLoggedMealRemovesAndAddsFoods() {
        loggedIn();
        logMeal("Breakfast", today(), null, food("2001", "1 medium (182 g)", 1.0), food("2002", "1 medium (118 g)", 1.0));
        FoodDashboardActivity dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        waitForText(dashboard, "200 kcal");
        dashboard.findViewById(R.id.layout_breakfast).performClick();
        FoodCartActivity cart = start(nextStartedActivity(), FoodCartActivity.class);
        waitForText(cart, "Banana");
        clickRow(cart.findViewById(R.id.recyclerview_you_are_tracking), 0, R.id.imageview_remove);
        waitFor(() -> homeDashboard().getBreakfastCalorie() == 105.02);

        // The search field's watcher is expected to act only after a user interaction, so one is
        // signalled before typing.
        cart.onUserInteraction();
        ((EditText) cart.findViewById(R.id.autocomplete_food_search)).setText("egg");
        clickRow(cart.findViewById(R.id.recyclerview_food_search), 0, null);
        Intent pick = nextStartedActivity();
        AddFoodQuantityActivity quantity = start(pick, AddFoodQuantityActivity.class);
        Spinner portion = quantity.findViewById(R.id.spinner_portion_size);
        waitFor(() -> portion.getCount() > 1);
        portion.setSelection(1);
        waitForText(quantity, "78 kcal");
        quantity.findViewById(R.id.layout_add).performClick();
        assertTrue(quantity.isFinishing());
        // The quantity screen finishes with its result instead of starting a new cart, so that
        // result is handed to the cart by hand, as Robolectric would not deliver it.
        shadowOf(cart).receiveResult(pick, Activity.RESULT_OK, shadowOf(quantity).getResultIntent());
        waitForText(cart, "183 kcal");
        cart.findViewById(R.id.layout_add).performClick();
        nextStartedActivity();
        assertEquals(182.52, homeDashboard().getBreakfastCalorie(), 0.001);
    }

    /** A saved meal: a food removed before Add is left out of the meal logged for today; search opens the quantity screen. */
    @Test
    public void savedMealRemoveAndSearch() {
        loggedIn();
        logMeal("Breakfast", today(), "Fruit bowl", food("2001", "1 medium (182 g)", 1.0), food("2002", "1 medium (118 g)", 1.0));
        AddFoodMainActivity search = start(new Intent().setClassName(RuntimeEnvironment.getApplication(), AddFoodMainActivity.class.getName())
                .putExtra(Constants.FOOD_TYPE, Constants.ADD_LUNCH), AddFoodMainActivity.class);
        clickRow(search.findViewById(R.id.recyclerview_saved_meal), 0, null);
        FoodSavedDetailActivity saved = start(nextStartedActivity(), FoodSavedDetailActivity.class);
        waitForText(saved, "199.66kcal");
        clickRow(saved.findViewById(R.id.recyclerview_meal_list), 0, R.id.imageview_remove);
        saved.findViewById(R.id.layout_add).performClick();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertEquals(105.02, homeDashboard().getLunchCalorie(), 0.001);

        saved.onUserInteraction();
        ((EditText) saved.findViewById(R.id.autocomplete_food_search)).setText("rice");
        clickRow(saved.findViewById(R.id.recyclerview_food_search), 0, null);
        assertEquals("White rice, cooked", nextStartedActivity().getStringExtra(Constants.FOOD_NAME));
    }

    /** Configure: exactly three parameters and a goal; the goal is saved and the new dashboard's bars are shares of it. */
    @Test
    public void configureSavesTargets() {
        loggedIn();
        logMeal("Breakfast", today(), null, food("2001", "1 medium (182 g)", 2.0));
        FoodDashboardActivity dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        waitForText(dashboard, "2000");
        dashboard.findViewById(R.id.imageview_configure_food).performClick();
        ConfigureFoodActivity configure = start(nextStartedActivity(), ConfigureFoodActivity.class);
        // Fiber and fat are toggled on top of the default selection, which the first Done rejects;
        // tapping fiber again brings the count back to the allowed three.
        configure.findViewById(R.id.layout_fiber).performClick();
        configure.findViewById(R.id.layout_fat).performClick();
        EditText calories = configure.findViewById(R.id.editext_configure_total_calories);
        calories.setText("550");
        configure.findViewById(R.id.button_done).performClick();
        assertEquals("Please select valid number of nutritional parameter", ShadowToast.getTextOfLatestToast());
        configure.findViewById(R.id.layout_fiber).performClick();
        calories.setText("");
        configure.findViewById(R.id.button_done).performClick();
        assertEquals("Please enter a value.", ShadowToast.getTextOfLatestToast());
        calories.setText("550");
        configure.findViewById(R.id.button_done).performClick();
        dashboard = start(nextStartedActivity(), FoodDashboardActivity.class);
        waitForText(dashboard, "550");
        assertEquals("Fiber", text(dashboard, R.id.textview_third_parameter));
        assertEquals(34, ((ProgressBar) dashboard.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(73, ((ProgressBar) dashboard.findViewById(R.id.progress_bar_first_parameter)).getProgress());
    }

    /** The plan switch comes from the server: tenant 1 gets the popup, an ACME2024 user the plans by month and a plan's PDF. */
    @Test
    public void nutritionPlansByTenant() {
        loggedIn();
        FoodDashboardActivity dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        waitForText(dashboard, "2000");
        dashboard.findViewById(R.id.layout_my_nutrition_plans).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String email = newEmail();
        LoginResponse acme = new Gson().fromJson(post(SERVER.urlPrefixV2() + "auth/signup", "{\"user\":{\"name\":\"Acme User\",\"email\":\""
                + email + "\",\"password\":\"Secret123!\",\"employerCode\":\"ACME2024\"},\"userDeviceInfo\":{}}"), LoginResponse.class);
        get(SERVER.store().mails().stream().filter(m -> m.to().equals(email)).findFirst().get().link());
        ApplicationPreferences.get().setUserDetails(acme);
        dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        waitForText(dashboard, "2000");
        dashboard.findViewById(R.id.layout_my_nutrition_plans).performClick();
        MyNutritionPlansActivity plans = start(nextStartedActivity(), MyNutritionPlansActivity.class);
        RecyclerView list = plans.findViewById(R.id.recyclerview_mynutritionplan_report);
        // Clicking the title of row 3 shows that row's title while row 1's title stays hidden.
        clickRow(list, 3, R.id.textview_title);
        assertTrue(row(list, 3, R.id.textview_title).isShown());
        assertEquals("January 2027", ((TextView) row(list, 3, R.id.textview_title)).getText().toString());
        assertFalse(row(list, 1, R.id.textview_title).isShown());
        clickRow(list, 0, R.id.imageview_view_document);
        Intent pdf = nextStartedActivity();
        assertEquals(PDFWebViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("Low residue plan - week 1", pdf.getStringExtra("TITLE"));
        assertTrue(pdf.getStringExtra("URL").endsWith("static/nutrition-plan/1101"));
    }

    /** With the dashboard unanswered (no network), Do's and Don'ts and My Nutrition Plans show the info popup. */
    @Test
    public void dashboardUnansweredShowsPopup() {
        // Both URL prefixes point at port 1 on loopback, where the dashboard request gets no
        // answer, so the popups come from a dashboard that never loaded.
        loggedIn();
        APIUrls.init("http://127.0.0.1:1/api/v1/", "http://127.0.0.1:1/api/v2/");
        FoodDashboardActivity dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        // The progress dialog must be gone before the buttons are tried; otherwise the latest
        // dialog would be that progress dialog, not the popup.
        settle();
        for (int button : new int[]{R.id.layout_do_donts, R.id.layout_my_nutrition_plans}) {
            dashboard.findViewById(button).performClick();
            android.app.Dialog popup = ShadowDialog.getLatestDialog();
            assertTrue(popup.isShowing());
            popup.findViewById(R.id.button_ok).performClick();
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Export: the bottom sheet downloads the range's report with the user's token. */
    @Test
    public void exportReportDownloadsThePdf() {
        LoginResponse login = loggedIn();
        FoodDashboardActivity dashboard = Robolectric.buildActivity(FoodDashboardActivity.class).setup().get();
        waitForText(dashboard, "2000");
        shadowOf(dashboard).clickMenuItem(R.id.export_report);
        // Idling lets the sheet's fragment attach; it is then taken as the only, first fragment in
        // the dashboard's manager.
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment) dashboard.getSupportFragmentManager().getFragments().get(0);
        sheet.getDialog().findViewById(R.id.button_download).performClick();
        DownloadManager manager = (DownloadManager) dashboard.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        String day = DateTimeUtils.getCurrentDate();
        assertEquals(APIUrls.get().getFoodExportReport(login.getUserDTO().getId(), day, day), request.getUri().toString());
        assertTrue(request.getRequestHeaders().contains(new android.util.Pair<>("Authorization", "Bearer " + login.getAccessToken())));
    }

    /**
     * Day stepping: "Yesterday" on the first step back, the next arrow hidden on today, a meal found on the last day of
     * the month before (across the year in January); a meal opened after a resume is saved under the shown day.
     */
    @Test
    public void dayStepping() {
        loggedIn();
        // The first of this month minus one day is the last day of the previous month, which in
        // January falls on the last day of the prior year.
        LocalDate lastMonth = LocalDate.now().withDayOfMonth(1).minusDays(1);
        logMeal("Dinner", lastMonth.toString(), null, food("2002", "1 medium (118 g)", 1.0));
        logMeal("Breakfast", today(), null, food("2001", "1 medium (182 g)", 1.0));
        org.robolectric.android.controller.ActivityController<FoodDashboardActivity> controller = Robolectric.buildActivity(FoodDashboardActivity.class).setup();
        FoodDashboardActivity dashboard = controller.get();
        waitForText(dashboard, "95 kcal");
        View next = dashboard.findViewById(R.id.imageview_next_date);
        dashboard.findViewById(R.id.imageview_previous_date).performClick();
        assertTrue(text(dashboard, R.id.textview_date).startsWith("Yesterday "));
        assertTrue(next.isShown());
        next.performClick();
        assertFalse(next.isShown());
        // The loop steps back once per day between that day and today; on the 5th of a month after
        // a 30-day month it clicks five times, landing on the 30th.
        for (long i = ChronoUnit.DAYS.between(lastMonth, LocalDate.now()); i > 0; i--) {
            // Each step waits for the previous day's request to be answered, so clicks do not
            // overtake loading.
            settle();
            dashboard.findViewById(R.id.imageview_previous_date).performClick();
        }
        waitForText(dashboard, "105 kcal");
        assertEquals(lastMonth.format(DateTimeFormatter.ofPattern("dd MMMM")), text(dashboard, R.id.textview_date));

        // Pausing and resuming brings the dashboard back to today, so the breakfast opened next is
        // saved under today's date, not the day stepped to.
        controller.pause().resume();
        waitForText(dashboard, "95 kcal");
        dashboard.findViewById(R.id.layout_breakfast).performClick();
        nextStartedActivity();
        assertEquals(today(), ApplicationPreferences.get().getStringValue("SELECTED_DATE"));
    }

    // ---- helpers ----

    private static String today() {
        return LocalDate.now().toString();
    }

    /**
     * Builds a food entry with just the id, serving text and quantity the add-meal request needs.
     */
    private static FoodDataModel food(String id, String serving, double quantity) {
        FoodDataModel food = new FoodDataModel();
        food.setFoodId(id);
        food.setServingDescription(serving);
        food.setQuantity(quantity);
        return food;
    }

    /** Logs a meal through the app's own add-meal request. */
    private static void logMeal(String meal, String date, String userMealName, FoodDataModel... foods) {
        AddMealRequest request = new AddMealRequest();
        request.setMealName(meal);
        request.setMeal_date(date);
        request.setUserMealName(userMealName);
        request.setMealDelete(false);
        request.setUserId(ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
        request.setFoodRecipeNutritionList(Arrays.asList(foods));
        // A one-element array carries the answer out of the listener. Only a successful answer
        // ends the wait, because the error listener does nothing.
        AddMealResponse[] answer = new AddMealResponse[1];
        ApiService.get().addToRequestQueue(new GenericRequest<>(Request.Method.POST, APIUrls.get().getAddMealUrl(),
                AddMealResponse.class, request, r -> answer[0] = r, e -> { }));
        waitFor(() -> answer[0] != null);
    }

    /** Waits until the screen's progress dialog is gone (its request answered). */
    private static void settle() {
        // Passes when no dialog was ever shown or when the latest one is no longer showing.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    private static View row(RecyclerView list, int position, int viewId) {
        // Expects the row to be bound already, as clickRow ensures.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private static void get(String url) {
        // Opens the URL, reads the whole body and closes the stream, turning any IOException into
        // an unchecked exception so the test fails.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Today's dashboard, asked as the home card asks it. */
    private static FoodDashboardResponseDTO homeDashboard() {
        FoodDashboardRequest request = new FoodDashboardRequest();
        // The meal date is today converted into the backend's date format, matching what the home
        // card sends.
        request.setMealDate(AppUtils.getBackendFormattedDate(AppUtils.getTodayDate()));
        request.setUserId(ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
        FoodDashboardResponseDTO[] answer = new FoodDashboardResponseDTO[1];
        ApiService.get().addToRequestQueue(new GenericRequest<>(Request.Method.POST, APIUrls.get().getDashboardData(),
                FoodDashboardResponseDTO.class, request, r -> answer[0] = r, e -> { }));
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Searches "apple" and opens the first match's quantity screen, once its portions are loaded. */
    private static AddFoodQuantityActivity appleQuantity(AddFoodMainActivity search) {
        // The signalled interaction is needed before the typed query is acted on, as in the cart
        // and saved-meal searches.
        search.onUserInteraction();
        ((EditText) search.findViewById(R.id.autocomplete_food_search)).setText("apple");
        clickRow(search.findViewById(R.id.recyclerview_food_list), 0, null);
        AddFoodQuantityActivity quantity = start(nextStartedActivity(), AddFoodQuantityActivity.class);
        Spinner portion = quantity.findViewById(R.id.spinner_portion_size);
        // The portion spinner counts more than one entry only once the food's portions have
        // loaded, so a selection of 1 is valid from then on.
        waitFor(() -> portion.getCount() > 1);
        return quantity;
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // Checks that the intent targets the expected screen before building it, so a wrong
        // navigation fails here with both class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for the list's row, then clicks it (or its view with the given id). */
    private static void clickRow(RecyclerView list, int position, Integer viewId) {
        waitFor(() -> {
            // Each pass idles the main looper 20 ms so the list can lay out, and passes once the
            // list is shown and the row at that position has a bound view holder.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.isShown() && list.findViewHolderForAdapterPosition(position) != null;
        });
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == null ? row : row.findViewById(viewId)).performClick();
    }
}
