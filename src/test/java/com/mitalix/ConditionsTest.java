/*
 * Drives the app's conditions screen, vital and checkup tracking, the vital report and the
 * dependents flow in Robolectric against a server the tests seed themselves. Each test first
 * creates a user and its conditions, trackings or dependents through the inherited call and
 * addConditions helpers. It then builds MainActivity or a tracking activity and waits for text or
 * views to appear. It checks widgets, stored preferences and the server's own answers. Screens
 * started by a tap are caught with clearStartedActivities and nextStartedActivity, then built from
 * that very intent, so the extras under test are the ones the app put.
 */
package com.mitalix;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.highsoft.highcharts.core.HIChartView;
import com.mitalix.activity.AddDependentActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.TrackActivity;
import com.mitalix.activity.TrackCheckupActivity;
import com.mitalix.activity.TrackerDetailActivity;
import com.mitalix.db.ApplicationDB;
import com.mitalix.fragments.DiseaseFragment;
import com.mitalix.fragments.HomeFragmentNew;
import com.mitalix.fragments.MyConditionsNewFragment;
import com.mitalix.fragments.SymptomTrackersFragment;
import com.mitalix.fragments.TrackersFragment;
import com.mitalix.model.DiseaseDto;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.ParameterDto;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The unqualified helpers premiumUser, loggedIn, call, startMain, waitFor, waitForText, tapText,
 * findText and nextStartedActivity come from HealthTestSupport, since none of them is imported.
 */
public class ConditionsTest extends HealthTestSupport {

    @Test
    public void conditionsShowTheProfilesTabsAndPagesOfAPremiumUser() {
        LoginResponse login = premiumUser();
        addConditions(login, "[1]");
        call("POST", "user/" + login.getUserDTO().getId() + "/dependent", login, "{\"name\":\"Kid\"}");
        MainActivity activity = startMain().get();
        // The dependent must reach the local database before the conditions screen opens;
        // otherwise the spinner could be filled with the user alone and the count of two would
        // fail.
        waitFor(() -> ApplicationDB.get().getDependents().size() == 1);
        activity.findViewById(R.id.conditions).performClick();
        waitForText(activity, "Crohn's Disease");
        Spinner spinner = activity.findViewById(R.id.userSpinner);
        assertEquals(2, spinner.getCount());
        TabLayout tabs = activity.findViewById(R.id.tab_layout_conditions);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Symptoms", tabs.getTabAt(2).getText().toString());

        tabs.getTabAt(1).select();
        waitForText(activity, "Weight");
        // The chosen tab is kept in preferences as a string, so selecting tab 1 stores "1" rather
        // than an int.
        assertEquals("1", ApplicationPreferences.get().getStringValue(Constants.SELECTED_CONDITION_SCREEN_TAB));

        // a condition added elsewhere shows after the screen's broadcast
        addConditions(login, "[2]");
        // Only this broadcast makes the open screen reload; condition 2 was added on the server
        // alone, so "Heart Rate" can appear only after the reload.
        activity.sendBroadcast(new Intent("UPDATE_CONDITIONS_AND_TRACKERS_LISTING"));
        waitForText(activity, "Heart Rate");
        // the reload keeps the tab the user chose
        assertEquals(1, tabs.getSelectedTabPosition());

        // the dependent has no conditions
        spinner.setSelection(1);
        // Picking spinner position 1 switches the selected profile to the dependent; the name in
        // preferences confirms the switch before the page content is checked.
        waitFor(() -> "Kid".equals(ApplicationPreferences.get().getStringValue(Constants.SELECTED_USER_NAME)));
        waitFor(() -> !hasText(activity.getWindow().getDecorView(), "Crohn's Disease"));
    }

    @Test
    public void conditionsOpenedWithOnlyATabShowTheProfilesLogTabTapsAndTakeTheirPagesAlong() {
        addConditions(premiumUser(), "[1]");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra(Constants.IS_FROM_TRACK_DETAIL, true)).setup().get();
        waitForText(activity, "Crohn's Disease");
        assertEquals(1, ((Spinner) activity.findViewById(R.id.userSpinner)).getCount());

        // a tap on a tab is logged once the screen has selected its own tab
        CleverTapAPI clevertap = CleverTapAPI.getDefaultInstance(activity);
        // The count is read before the tap so the wait compares against it, which stays correct
        // whatever symptom-tab events were logged earlier.
        int symptomTaps = clevertap.getCount(Constants.CLICKED_ON_SYMPTOMS_TAB);
        ((TabLayout) activity.findViewById(R.id.tab_layout_conditions)).getTabAt(2).select();
        waitFor(() -> clevertap.getCount(Constants.CLICKED_ON_SYMPTOMS_TAB) > symptomTaps);

        // the pages belong to the screen: none stays behind on home
        activity.findViewById(R.id.home).performClick();
        // Waiting for the home fragment to fill the container ensures the switch has finished
        // before the leftover fragments are inspected.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof HomeFragmentNew);
        for (Fragment left : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(left instanceof DiseaseFragment || left instanceof TrackersFragment || left instanceof SymptomTrackersFragment);
        }
    }

    @Test
    public void conditionsAndDependentsAreWalledForUsersWithoutPremium() {
        loggedIn();
        // as on a fresh start, no profile chosen on the conditions screen yet
        MyConditionsNewFragment.userDto = null;
        // Clearing the static selected profile matters because it outlives a single activity, so
        // an earlier test's choice would otherwise leak into this one.
        MainActivity activity = startMain().get();
        activity.findViewById(R.id.conditions).performClick();
        waitFor(() -> activity.findViewById(R.id.tab_layout_conditions) != null);
        // the device readings are still synced, and the screen told when they are
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> "UPDATE_CONDITIONS_AND_TRACKERS_LISTING".equals(sent.getAction())));
        waitFor(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.userSpinner).getVisibility());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout_conditions)).getTabCount());

        AddDependentActivity add = Robolectric.buildActivity(AddDependentActivity.class).setup().get();
        assertTrue(add.findViewById(R.id.upgradeToPremiumSv).isShown());
        assertFalse(add.findViewById(R.id.addDependentSv).isShown());
        // Clearing the recorded starts first makes nextStartedActivity return the activity opened
        // by the go-premium button.
        clearStartedActivities();
        add.findViewById(R.id.goPremiumBtn).performClick();
        // The extra SHOW_ACCOUNT_PAGE carries its own key as its value.
        assertEquals("SHOW_ACCOUNT_PAGE", nextStartedActivity().getStringExtra("SHOW_ACCOUNT_PAGE"));
    }

    @Test
    public void aVitalTrackedFromTheTrackersPageShowsOnHome() {
        addConditions(premiumUser(), "[1]");
        MainActivity activity = startMain().get();
        // Home is waited on first so the conditions tap happens on a loaded screen; home writes
        // "Track Now" with a capital N, the trackers tab "Track now" in lower case.
        waitForText(activity, "Track Now");
        activity.findViewById(R.id.conditions).performClick();
        waitForText(activity, "Crohn's Disease");
        ((TabLayout) activity.findViewById(R.id.tab_layout_conditions)).getTabAt(1).select();
        clearStartedActivities();
        tapText(activity.getWindow().getDecorView(), "Track now");
        Intent intent = nextStartedActivity();
        assertEquals(TrackActivity.class.getName(), intent.getComponent().getClassName());

        // TrackActivity is built from the captured intent, so it receives the parameter the
        // trackers page chose.
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
        ((EditText) track.findViewById(R.id.valueEt)).setText("70");
        track.findViewById(R.id.saveBtn).performClick();
        waitFor(track::isFinishing);

        activity.findViewById(R.id.home).performClick();
        waitForText(activity, "View Report");
    }

    @Test
    public void aCheckupTickedOnHomeIsMarkedTaken() {
        LoginResponse login = premiumUser();
        addConditions(login, "[1]");
        MainActivity activity = startMain().get();
        waitForText(activity, "Albumin");
        clearStartedActivities();
        // The checkbox is looked up in the parent of the text view that shows "Albumin", so the
        // tick lands on that checkup's own row.
        View row = (View) findText(activity.getWindow().getDecorView(), "Albumin").getParent();
        ((CheckBox) row.findViewById(R.id.checkbox_checkup)).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(TrackCheckupActivity.class.getName(), intent.getComponent().getClassName());

        TrackCheckupActivity checkup = Robolectric.buildActivity(TrackCheckupActivity.class, intent).setup().get();
        assertEquals("Albumin", ((TextView) checkup.findViewById(R.id.parameterNameTv)).getText().toString());
        checkup.findViewById(R.id.saveBtn).performClick();
        waitFor(checkup::isFinishing);
        String agenda = call("GET", "user/" + login.getUserDTO().getId() + "/agenda?date=" + LocalDate.now(), login, null);
        // The match needs parameterName and parameterTaken to sit next to each other in the JSON.
        // The agenda text is the failure message.
        assertTrue(agenda, agenda.contains("\"parameterName\":\"Albumin\",\"parameterTaken\":true"));
    }

    @Test
    public void theVitalReportShowsChartPointsListAndUnitsAndTracksAgain() {
        LoginResponse login = premiumUser();
        // The first vital of condition 1 is taken as weight; both trackings are posted before the
        // app starts, so the report's first load already holds two points.
        ParameterDto weight = addConditions(login, "[1]").getVitals().get(0);
        track(login, weight, LocalDate.now().minusDays(1), 70);
        track(login, weight, LocalDate.now(), 72);
        MainActivity activity = startMain().get();
        clearStartedActivities();
        tapText(activity.getWindow().getDecorView(), "View Report");
        Intent intent = nextStartedActivity();
        TrackerDetailActivity report = Robolectric.buildActivity(TrackerDetailActivity.class, intent).setup().get();

        // lbs first: the stand-in converts the kgs tracked
        assertEquals(List.of(154.32, 158.73), chartValues(report));
        // A tap at the chart's right edge selects the last point, whose lbs value then shows in
        // the detail panel.
        tapChart(report, true);
        waitForText(report, "158.73");
        assertEquals("lbs", ((TextView) report.findViewById(R.id.maxValueUnit)).getText().toString());

        report.findViewById(R.id.weightSwitchCompat).performClick();
        waitFor(() -> List.of(70.0, 72.0).equals(chartValues(report)));

        // The list toggle swaps the chart panel for the list of tracked values, one row per
        // tracking.
        report.findViewById(R.id.listView).performClick();
        ListView rows = report.findViewById(R.id.vitalListView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 && rows.isShown());
        assertFalse(report.findViewById(R.id.charViewLl).isShown());

        report.findViewById(R.id.trackNowBtn).performClick();
        waitFor(() -> report.findViewById(R.id.valueEt) != null);
        ((EditText) report.findViewById(R.id.valueEt)).setText("71");
        // Counting the "url" log entries before the save lets the test assert that exactly one
        // request follows, and read it at index urlsBefore.
        int urlsBefore = ShadowLog.getLogsForTag("url").size();
        report.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> {
            ListView list = report.findViewById(R.id.vitalListView);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        // back from Track now: fetched once, in the kgs that the switch still shows
        assertTrue(((CompoundButton) report.findViewById(R.id.weightSwitchCompat)).isChecked());
        List<ShadowLog.LogItem> urls = ShadowLog.getLogsForTag("url");
        assertEquals(urlsBefore + 1, urls.size());
        assertTrue(urls.get(urlsBefore).msg.contains("&unit=kgs"));
    }

    @Test
    public void reportSwitchesTemperatureUnitsAndRefusesAnEndBeforeTheStart() {
        LoginResponse login = premiumUser();
        ParameterDto temperature = addConditions(login, "[4]").getVitals().get(0);
        track(login, temperature, LocalDate.now(), 98.6);
        // the extras the trackers page puts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackerDetailActivity.class)
                .putExtra("OPEN_REPORT", true).putExtra("userDto", new Gson().toJson(login.getUserDTO()))
                .putExtra("PARAMETER_DTO", new Gson().toJson(temperature)).putExtra("WHICH_DISEASE", temperature.getName());
        TrackerDetailActivity report = Robolectric.buildActivity(TrackerDetailActivity.class, intent).setup().get();
        // The report opens in °F, with its single tracked point as the only chart value.
        assertEquals(List.of(98.6), chartValues(report));
        assertEquals("°F", ((TextView) report.findViewById(R.id.switchCompatFalseTv)).getText().toString());
        report.findViewById(R.id.weightSwitchCompat).performClick();
        waitFor(() -> List.of(37.0).equals(chartValues(report)));

        pickDate(report, R.id.startDateLl, LocalDate.now());
        waitFor(() -> List.of(37.0).equals(chartValues(report)));
        // The end date set here is one day before the start date of today, so the report shows its
        // end-before-start message.
        pickDate(report, R.id.endDateLl, LocalDate.now().minusDays(1));
        waitForText(report, report.getString(R.string.end_date_grater_start_date));
    }

    @Test
    public void aDependentIsAddedBeforeTheEthnicitiesAreFetched() {
        premiumUser();
        AddDependentActivity add = Robolectric.buildActivity(AddDependentActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.profileNameEt)).setText("Kid");
        shadowOf(add).clickMenuItem(R.id.done);
        waitFor(add::isFinishing);
        assertEquals(33, shadowOf(add).getResultCode());
    }

    @Test
    public void dependentsAreAddedAndEditedAndJoinTheProfileSpinners() {
        LoginResponse login = premiumUser();
        ActivityController<MainActivity> controller = startMain();
        MainActivity activity = controller.get();
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_dependent, 0);
        waitFor(() -> activity.findViewById(R.id.addDependentBtn) != null);
        clearStartedActivities();
        activity.findViewById(R.id.addDependentBtn).performClick();
        Intent addIntent = nextStartedActivity();
        AddDependentActivity add = Robolectric.buildActivity(AddDependentActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.profileNameEt)).setText("Kid");
        add.findViewById(R.id.femaleRb).performClick();
        shadowOf(add).clickMenuItem(R.id.done);
        waitFor(add::isFinishing);
        assertEquals(33, shadowOf(add).getResultCode());
        // Robolectric does not deliver the result by itself, so it is handed back to MainActivity
        // with the same code the add screen returned.
        shadowOf(activity).receiveResult(addIntent, 33, null);
        waitForText(activity, "Kid");

        ListView list = activity.findViewById(R.id.dependentList);
        // Clicking row 0 opens the edit screen; it must show the saved name and the female choice
        // made when adding.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent editIntent = nextStartedActivity();
        AddDependentActivity edit = Robolectric.buildActivity(AddDependentActivity.class, editIntent).setup().get();
        assertEquals("Kid", ((EditText) edit.findViewById(R.id.profileNameEt)).getText().toString());
        assertTrue(((android.widget.RadioButton) edit.findViewById(R.id.femaleRb)).isChecked());
        ((EditText) edit.findViewById(R.id.profileNameEt)).setText("Kiddo");
        shadowOf(edit).clickMenuItem(R.id.done);
        waitFor(edit::isFinishing);
        // An edit finishes with code 43, a different code from the add's 33, and is handed back to
        // MainActivity the same way.
        assertEquals(43, shadowOf(edit).getResultCode());
        shadowOf(activity).receiveResult(editIntent, 43, null);
        waitForText(activity, "Kiddo");
        assertTrue(call("GET", "user/" + login.getUserDTO().getId() + "/dependents", login, null).contains("\"name\":\"Kiddo\""));

        activity.findViewById(R.id.conditions).performClick();
        waitFor(() -> activity.findViewById(R.id.userSpinner) != null && ((Spinner) activity.findViewById(R.id.userSpinner)).getCount() == 2);
        activity.findViewById(R.id.home).performClick();
        waitFor(() -> activity.findViewById(R.id.userSpinner) != null && ((Spinner) activity.findViewById(R.id.userSpinner)).getCount() == 2);
    }

    /**
     * Posts one tracking to the server's v2 track endpoint; the day is written in ISO form, for
     * example 2-digit month and day, as recordedDate, and the value as maxBaselineValue.
     */
    private static void track(LoginResponse login, ParameterDto parameter, LocalDate day, double value) {
        call("POST", "v2/user/" + login.getUserDTO().getId() + "/parameter/" + parameter.getUserParameterId() + "/track", login,
                "{\"recordedDate\":\"" + day + "\",\"maxBaselineValue\":" + value + "}");
    }

    /** The values of the chart's first series, once it has one. */
    private static List<Object> chartValues(TrackerDetailActivity report) {
        // The chart's options are set only once it has data, so the helper waits for them before
        // reading the first series.
        HIChartView chart = report.findViewById(R.id.highChart);
        waitFor(() -> chart.getOptions() != null);
        List<Object> values = new java.util.ArrayList<>();
        for (Object point : chart.getOptions().getSeries().get(0).getData()) {
            // Each data point is a list whose second entry is the value, so a point of yesterday's
            // 70 kg yields 154.32 while lbs are shown.
            values.add(((List<?>) point).get(1));
        }
        return values;
    }

    private static void tapChart(TrackerDetailActivity report, boolean right) {
        HIChartView chart = report.findViewById(R.id.highChart);
        // x is 1 pixel in from the left or right edge and y is 10, so the touch stays inside the
        // view whichever point is wanted.
        float x = right ? chart.getWidth() - 1 : 1;
        // Only an ACTION_UP event is dispatched, and the helper then waits for the data panel to
        // show.
        chart.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 10, 0));
        waitFor(() -> report.findViewById(R.id.chartDataDisplayLL).isShown());
    }

    private static void pickDate(TrackerDetailActivity report, int field, LocalDate day) {
        // Clicking the date field opens a DatePickerDialog; the latest dialog is taken as that
        // picker.
        report.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so the month value is lowered by one; a March date
        // is passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
