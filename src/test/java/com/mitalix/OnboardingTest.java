/*
 * Walks the onboarding screens with Robolectric: consent, welcome, condition choice, the question,
 * detail-question and symptom steps, the profile step, feedback and enrollment. The tests check
 * which screen each button starts, the extras it passes, and what the server and
 * ApplicationPreferences hold at the end. Screens are chained by building the activity named in
 * the last started intent through start, so one test can run the whole flow. list waits for a
 * RecyclerView's rows, choose sets a spinner, and reuse rebinds a row as a recycled view. Answers
 * collected by Onboarding2Activity and Onboarding4Activity live in static lists, so those lists
 * are reset before each test.
 */
package com.mitalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.mitalix.activity.DisneyLoginActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.Onboarding1Activity;
import com.mitalix.activity.Onboarding2Activity;
import com.mitalix.activity.Onboarding3DetailActivity;
import com.mitalix.activity.Onboarding3DetailNewActivity;
import com.mitalix.activity.Onboarding4Activity;
import com.mitalix.activity.Onboarding5Activity;
import com.mitalix.activity.OnboardingActivity;
import com.mitalix.activity.OnboardingConsentActivity;
import com.mitalix.activity.OnboardingEnrollmentActivity;
import com.mitalix.activity.OnboardingFeedbackActivity;
import com.mitalix.api.APIUrls;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.stubserver.Store;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OnboardingTest extends KymTestSupport {

    @Before
    public void clearAnswersOfEarlierTests() {
        // Both lists are static on the activities and outlive a single test, so without this reset
        // an earlier test's answers would still be in them.
        Onboarding2Activity.questionAnswerRequestsList = new ArrayList<>();
        Onboarding4Activity.symptomArrayList = new ArrayList<>();
    }

    private static Activity start(Intent intent) throws Exception {
        // The class comes from the intent's component name, so any screen the previous one started
        // can be built without knowing its type in advance; setup runs create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity start(Class<? extends Activity> type, long conditionId) throws Exception {
        // The condition id goes in PARAMETER_ID, the extra the screens pass on to each other.
        return start(new Intent(RuntimeEnvironment.getApplication(), type).putExtra(Constants.PARAMETER_ID, conditionId));
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // Waits for the adapter and at least one laid-out row, since rows appear only after the
        // data loads.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv;
    }

    private static void choose(View row, int id, int index) {
        ((Spinner) row.findViewById(id)).setSelection(index);
        waitFor(() -> true);
    }

    private static String nextScreen() {
        return nextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void consentAgreeHandsTheConditionsToTheWelcome() throws Exception {
        loggedIn();
        Activity consent = Robolectric.buildActivity(OnboardingConsentActivity.class).setup().get();
        // The consent text comes from the server, so the screen is ready once its heading shows.
        waitForText(consent, "Before we begin");
        assertTrue(hasText(consent.getWindow().getDecorView(), "Read our"));
        consent.findViewById(R.id.button_i_agree).performClick();
        Intent welcome = nextStartedActivity();
        // Agreeing starts the welcome screen with the server's condition list serialized in
        // ONBORDING_OBJECT.
        assertTrue(welcome.getStringExtra(Constants.ONBORDING_OBJECT).contains("Crohn"));
        // Only create is run, and that is enough for the welcome text to be set.
        Activity screen = Robolectric.buildActivity(OnboardingActivity.class, welcome).create().get();
        assertTrue(((TextView) screen.findViewById(R.id.textview_welcome_message)).getText().toString().endsWith(" MitaLix"));
        screen.findViewById(R.id.button_next).performClick();
        assertEquals(Onboarding1Activity.class.getName(), nextScreen());
    }

    @Test
    public void consentTextWithoutALineBreakIsShownWhole() throws Exception {
        LoginResponse login = loggedIn();
        // The current message is saved first so that the finally block can restore it for later
        // tests.
        String before = new Gson().fromJson(get(SERVER.urlPrefix() + "useronboarding/condition", login.getAccessToken()),
                JsonObject.class).get("consentMessage").getAsString();
        // seedObject is private on Store, so reflection is used to reach the server's onboarding
        // texts; addProperty then overwrites consentMessage in place.
        Method seed = Store.class.getDeclaredMethod("seedObject", String.class);
        seed.setAccessible(true);
        Object texts = seed.invoke(SERVER.store(), "onboarding");
        Method set = texts.getClass().getMethod("addProperty", String.class, String.class);
        set.invoke(texts, "consentMessage", "Please read our Privacy Policy before you begin.");
        try {
            // A message with no line break must be shown whole; the wait looks for its ending.
            Activity consent = Robolectric.buildActivity(OnboardingConsentActivity.class).setup().get();
            waitForText(consent, "Privacy Policy before you begin.");
        } finally {
            set.invoke(texts, "consentMessage", before);
        }
    }

    @Test
    public void consentDisagreeIsSentThenTheUserIsLoggedOut() {
        loggedIn();
        Activity consent = Robolectric.buildActivity(OnboardingConsentActivity.class).setup().get();
        waitForText(consent, "Before we begin");
        consent.findViewById(R.id.button_disagree).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Disagreeing first asks for confirmation in a dialog.
        assertTrue(hasText(dialog.getWindow().getDecorView(), "change your answers later"));
        // Confirming logs the user out: the login screen starts and the stored user details are
        // cleared.
        dialog.findViewById(R.id.button_yes).performClick();
        assertEquals(DisneyLoginActivity.class.getName(), nextScreen());
        assertNull(ApplicationPreferences.get().getUserDetails());
    }

    @Test
    public void newUserAnswersEveryStepAndTheServerKeepsTheAnswers() throws Exception {
        LoginResponse login = loggedIn();
        // Each step's next button starts the following screen, which start then builds from that
        // intent.
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), OnboardingActivity.class));
        screen.findViewById(R.id.button_next).performClick();
        screen = start(nextStartedActivity());
        list(screen, R.id.recyclerview_conditions).getChildAt(0).findViewById(R.id.layout_main_row_item).performClick();
        screen.findViewById(R.id.button_next).performClick();
        screen = start(nextStartedActivity());
        RecyclerView rv = list(screen, R.id.recyclerview_question_list);
        // Index 1 on the first question saves as 'Yes', and index 2 on the second question's first
        // sub-question saves as '1 to 5', as the assertions below expect.
        choose(rv.getChildAt(0), R.id.spinner_answer, 1);
        choose(((RecyclerView) rv.getChildAt(1).findViewById(R.id.recyclerview_subquestions)).getChildAt(0), R.id.spinner_answer, 2);
        screen.findViewById(R.id.button_next).performClick();
        screen = start(nextStartedActivity());
        choose(list(screen, R.id.recyclerview_detail_questions).getChildAt(0), R.id.spinner_answer, 3);
        screen.findViewById(R.id.button_next).performClick();
        screen = start(nextStartedActivity());
        // Marks the first symptom as mild, which is saved as id 501 with severityLevel Mild.
        list(screen, R.id.recyclerview_symtomps_onboard).getChildAt(0).findViewById(R.id.layout_mild).performClick();
        screen.findViewById(R.id.button_next_4).performClick();
        screen = start(nextStartedActivity());
        ((EditText) screen.findViewById(R.id.edittext_username)).setText("Jane");
        // Gender index 2 saves as Female, and year index 10 saves as 2000.
        choose(screen.findViewById(android.R.id.content), R.id.spinner_gender, 2);
        choose(screen.findViewById(android.R.id.content), R.id.spinner_year_of_birth, 10);
        screen.findViewById(R.id.button_next_5).performClick();
        screen = start(nextStartedActivity());
        screen.findViewById(R.id.button_next_program).performClick();
        screen = start(nextStartedActivity());
        screen.findViewById(R.id.button_next_feedback).performClick();

        // Finishing feedback opens home, sets the onboarding flag to "false" and stores the typed
        // name in the user details.
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals("false", ApplicationPreferences.get().getStringValue(Constants.ONBOARDING_FLAG));
        assertEquals("Jane", ApplicationPreferences.get().getUserDetails().getUserDTO().getName());
        // The server's JSON comes embedded as an escaped string, so each \" is replaced with ' to
        // keep the expected fragments readable.
        String saved = get(SERVER.urlPrefix() + "useronboarding/condition", login.getAccessToken()).replace("\\\"", "'");
        assertTrue(saved, saved.contains("'userName':'Jane','conditionId':1,'gender':'Female','birthYear':2000"));
        assertTrue(saved, saved.contains("{'questionId':1001,'answer':'Yes'},{'questionId':1021,'answer':'1 to 5'},"
                + "{'questionId':1003,'answer':'Not sure'}"));
        assertTrue(saved, saved.contains("'id':501") && saved.contains("'severityLevel':'Mild'"));
    }

    /** Binds the view of the list's row at index to the item at position, as when a scrolled-off view is reused. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View reuse(RecyclerView list, int index, int position) {
        // The holder is the one RecyclerView created for the child at index, so binding it to
        // another position is what reuse after scrolling does.
        RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(index));
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void questionSpinnersOfferOnlyTheirOwnQuestionsAnswers() throws Exception {
        loggedIn();
        // Of the two sub-questions, only the first offers answers.
        String subQuestions = "[{\"id\":1031,\"question\":\"Which kind?\",\"answer\":[\"Tablets\",\"Injections\"]},"
                + "{\"id\":1032,\"question\":\"Since when?\",\"answer\":[]}]";
        // The detail screens read their questions from this stored JSON: 1004 has sub-questions
        // and no answers, 1003 has answers and no sub-questions, and 1005 has neither.
        ApplicationPreferences.get().saveStringValue(Constants.ONBORDING_QUESTIONS_LIST, "{\"screenNo3\":["
                + "{\"id\":1004,\"question\":\"Which medicines?\",\"answer\":[],\"subQuestions\":" + subQuestions + "},"
                + "{\"id\":1003,\"question\":\"Do you take medicines for it?\",\"answer\":[\"Yes\",\"No\"],\"subQuestions\":[]},"
                + "{\"id\":1005,\"question\":\"Anything else?\",\"answer\":[],\"subQuestions\":[]}]}");
        // the detail screen's sub-question spinner offers Select and then the answers (above 0, so the first
        // one can be chosen too), and listens for the choice
        Spinner answers = list(start(Onboarding3DetailActivity.class, 1L), R.id.recyclerview_detail_questions).getChildAt(0).findViewById(R.id.spinner_date_view);
        assertEquals("Tablets", answers.getAdapter().getItem(1));
        assertNotNull(answers.getOnItemSelectedListener());

        // a question's or sub-question's view reused for one without answers keeps no answers
        RecyclerView rv = list(start(Onboarding3DetailNewActivity.class, 1L), R.id.recyclerview_detail_questions);
        // Row 1 shows question 1003's Yes/No spinner; rebound to position 2, which has no answers,
        // that spinner must have no adapter at all.
        assertNull(((Spinner) reuse(rv, 1, 2).findViewById(R.id.spinner_answer)).getAdapter());
        RecyclerView nested = rv.getChildAt(0).findViewById(R.id.recyclerview_subquestions);
        // The same rule inside the first question's sub-questions: the row of 1031 is rebound to
        // 1032.
        assertNull(((Spinner) reuse(nested, 0, 1).findViewById(R.id.spinner_answer)).getAdapter());
    }

    @Test
    public void withAValidSubscriptionEnrollmentSavesRefreshesTheUserAndOpensHome() throws Exception {
        LoginResponse login = loggedIn();
        // Premium is set on the server and the user fetched again, so the stored user already
        // reflects the subscription when enrollment runs.
        SERVER.store().setPremium(login.getUserDTO().getEmail(), true);
        login.setUserDTO(new Gson().fromJson(get(SERVER.urlPrefix() + "user/" + login.getUserDTO().getId(), login.getAccessToken()), UserDto.class));
        ApplicationPreferences.get().setUserDetails(login);
        // The enrollment screen shows this stored subscription message.
        ApplicationPreferences.get().saveStringValue(Constants.SUBSCRIPTION_MESSAGE, "Try it free");
        // Feedback receives the profile answers as extras, and enrollment then saves them to the
        // user.
        Activity feedback = start(new Intent(RuntimeEnvironment.getApplication(), OnboardingFeedbackActivity.class)
                .putExtra("gender", "Male").putExtra(Constants.BIRTH_DATE, 1980L).putExtra(Constants.USERNAME, "Joe")
                .putExtra(Constants.CONDITION_ID, 3L));
        assertTrue(hasText(feedback.getWindow().getDecorView(), "NEXT"));
        feedback.findViewById(R.id.button_next_feedback).performClick();
        Intent enrollment = nextStartedActivity();
        assertEquals(OnboardingEnrollmentActivity.class.getName(), enrollment.getComponent().getClassName());
        Activity screen = start(enrollment);
        assertTrue(hasText(screen.getWindow().getDecorView(), "Try it free"));
        screen.findViewById(R.id.button_try_free_subscribe).performClick();

        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals("Joe", ApplicationPreferences.get().getUserDetails().getUserDTO().getName());
        // The gender given as Male comes back upper-cased in the refreshed user details.
        assertEquals("MALE", ApplicationPreferences.get().getUserDetails().getUserDTO().getGender());
        assertEquals("false", ApplicationPreferences.get().getStringValue(Constants.ONBOARDING_FLAG));
    }

    @Test
    public void enrollmentShowsWhyTheSaveFailed() throws Exception {
        loggedIn();
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), OnboardingEnrollmentActivity.class));
        // The base URLs are switched to a loopback port only after the screen has loaded, so only
        // the save request fails to connect and its error text is shown.
        APIUrls.init("http://127.0.0.1:1/api/v1/", "http://127.0.0.1:1/api/v2/");
        screen.findViewById(R.id.button_try_free_subscribe).performClick();
        waitForText(screen, "Failed to connect to the server");
    }

    @Test
    public void theChosenConditionDecidesTheNextStep() throws Exception {
        loggedIn();
        Activity screen = start(new Intent(RuntimeEnvironment.getApplication(), Onboarding1Activity.class));
        RecyclerView conditions = list(screen, R.id.recyclerview_conditions);
        // Next with nothing chosen shows the selection prompt and starts no screen.
        screen.findViewById(R.id.button_next).performClick();
        waitForText(screen, "Please select condition");
        // The third condition goes straight to the profile step with id 3, and that step hides its
        // fourth progress bar.
        conditions.getChildAt(2).findViewById(R.id.layout_main_row_item).performClick();
        screen.findViewById(R.id.button_next).performClick();
        Intent profile = nextStartedActivity();
        assertEquals(Onboarding5Activity.class.getName(), profile.getComponent().getClassName());
        assertEquals(3L, profile.getLongExtra(Constants.PARAMETER_ID, 0));
        assertFalse(start(profile).findViewById(R.id.custom_progressbar_4).isShown());
        // The first condition goes on to the question step instead.
        conditions.getChildAt(0).findViewById(R.id.layout_main_row_item).performClick();
        screen.findViewById(R.id.button_next).performClick();
        assertEquals(Onboarding2Activity.class.getName(), nextScreen());
        // Skip all leaves the condition out of the intent it starts.
        screen.findViewById(R.id.textview_skip_all).performClick();
        assertFalse(nextStartedActivity().hasExtra(Constants.PARAMETER_ID));
        // Previous finishes the screen instead of starting another.
        screen.findViewById(R.id.button_previous).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skipFromEachQuestionStepGoesToTheProfileWithTheCondition() throws Exception {
        loggedIn();
        // Each row holds a step's class, its skip button id and its previous button id, since each
        // layout names them differently.
        Object[][] steps = {{Onboarding2Activity.class, R.id.textview_skip_all_2, R.id.button_previous_2},
                {Onboarding3DetailNewActivity.class, R.id.textview_skip_all, R.id.button_previous_3},
                {Onboarding4Activity.class, R.id.textview_skip_all_4, R.id.button_previous_4}};
        for (Object[] step : steps) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<? extends Activity>) step[0], 2L);
            screen.findViewById((Integer) step[1]).performClick();
            Intent next = nextStartedActivity();
            assertEquals(Onboarding5Activity.class.getName(), next.getComponent().getClassName());
            assertEquals(2L, next.getLongExtra(Constants.PARAMETER_ID, 0));
            screen.findViewById((Integer) step[2]).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void profileStepAsksForEachValueAndKeepsAllThreeOnPrevious() throws Exception {
        // This test runs without logging in.
        Activity screen = start(Onboarding5Activity.class, 1L);
        View content = screen.findViewById(android.R.id.content);
        // Each tap on next reports the first missing value: username, then gender, then year of
        // birth.
        screen.findViewById(R.id.button_next_5).performClick();
        waitForText(screen, "Please Enter Username");
        ((EditText) screen.findViewById(R.id.edittext_username)).setText("Ann");
        screen.findViewById(R.id.button_next_5).performClick();
        waitForText(screen, "Please Select Gender");
        choose(content, R.id.spinner_gender, 1);
        screen.findViewById(R.id.button_next_5).performClick();
        waitForText(screen, "Please Select Year Of Birth");
        choose(content, R.id.spinner_year_of_birth, 20);
        // Previous, after all three values are filled, keeps them, so a fresh profile screen shows
        // them again.
        screen.findViewById(R.id.button_previous_5).performClick();

        Activity again = start(Onboarding5Activity.class, 1L);
        assertEquals("Ann", ((EditText) again.findViewById(R.id.edittext_username)).getText().toString());
        assertEquals(1, ((Spinner) again.findViewById(R.id.spinner_gender)).getSelectedItemPosition());
        // Year index 20 is 1990, while index 10 was 2000 in the full flow, so the list goes back
        // one year per index.
        assertEquals("1990", ((Spinner) again.findViewById(R.id.spinner_year_of_birth)).getSelectedItem());
    }

    @Test
    public void symptomTapsSelectOneSeverityPerSymptomAndATapOnAChosenRowClearsIt() throws Exception {
        loggedIn();
        Activity screen = start(Onboarding4Activity.class, 1L);
        RecyclerView rv = list(screen, R.id.recyclerview_symtomps_onboard);
        rv.getChildAt(0).findViewById(R.id.layout_mild).performClick();
        rv.getChildAt(1).findViewById(R.id.layout_severe).performClick();
        // A chosen row shows the chosen severity's label and hides the other one.
        assertFalse(rv.getChildAt(1).findViewById(R.id.textview_difficult).isShown());
        assertTrue(rv.getChildAt(1).findViewById(R.id.textview_severe).isShown());
        // A second tap on row 0, which already has a choice, clears it instead of switching to
        // moderate; row 2 gets none and is then cleared the same way.
        rv.getChildAt(0).findViewById(R.id.layout_moderate).performClick();
        rv.getChildAt(2).findViewById(R.id.layout_none).performClick();
        rv.getChildAt(2).findViewById(R.id.layout_mild).performClick();
        assertFalse(rv.getChildAt(2).findViewById(R.id.textview_none).isShown());

        // Only row 1's severe choice remains, so the static list holds one symptom, id 502.
        assertEquals(1, Onboarding4Activity.symptomArrayList.size());
        assertEquals(502L, (long) Onboarding4Activity.symptomArrayList.get(0).getId());
        assertEquals("Severe", Onboarding4Activity.symptomArrayList.get(0).getSeverityLevel());
    }
}
