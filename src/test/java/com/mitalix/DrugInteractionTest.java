/*
 * Checks the drug interaction page and the screens opened from it in Robolectric. Tests open the
 * page through MainActivity's drawer handler and pick drugs from the autocomplete with
 * MedicinesTest.pick. They then read the report text or follow the started intents into the add
 * screens and confirm the saved data through the server's API. Login and the waits come from
 * KymTestSupport.
 */
package com.mitalix;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.mitalix.activity.AddAllergyActivity;
import com.mitalix.activity.AddDependentActivity;
import com.mitalix.activity.AddDiseaseActivity;
import com.mitalix.activity.AddDrugActivity;
import com.mitalix.activity.AddSideEffectActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.model.LoginResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrugInteractionTest extends KymTestSupport {

    @Test
    public void pickedDrugsGetTheInteractionReportUpToFourDistinctDrugs() {
        loggedIn();
        MainActivity main = openInteractions();
        AutoCompleteTextView search = main.findViewById(R.id.drugNameAc);
        choose(search, "zzz", main.getString(R.string.no_result_found));
        assertEquals("", search.getText().toString());

        // With one drug chosen, the prompt for one more drug shows.
        choose(search, "warf", "Warfarin");
        assertTrue(main.findViewById(R.id.oneMoreDrugLl).isShown());
        choose(search, "aspi", "Aspirin");
        waitForText(main, "Aspirin with warfarin raises the risk of bleeding");

        // Warfarin is already in the list, so choosing it again brings the same-drug message and
        // leaves the count at two. Ibuprofen and Lisinopril then make four.
        choose(search, "warf", "Warfarin");
        waitForText(main, main.getString(R.string.you_can_not_add_same_drug));
        choose(search, "ibup", "Ibuprofen");
        choose(search, "lisin", "Lisinopril");
        waitForText(main, "reduce the blood-pressure lowering effect");
        choose(search, "metf", "Metformin");
        waitForText(main, main.getString(R.string.you_can_not_add_more_than_four_drug));
    }

    @Test
    public void floatingMenuAndGoPremiumOpenTheirScreens() {
        loggedIn();
        MainActivity main = openInteractions();
        int[] buttons = {R.id.menu_item_add_dependent, R.id.menu_item_add_allergy, R.id.menu_item_add_side_effects,
                R.id.menu_item_add_drug, R.id.menu_item_add_disease, R.id.goPremiumBtn};
        Class<?>[] screens = {AddDependentActivity.class, AddAllergyActivity.class, AddSideEffectActivity.class,
                AddDrugActivity.class, AddDiseaseActivity.class, PremiumPlanListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void sideEffectEditedAfterAPickIsSavedAsTypedAndReturned() {
        LoginResponse login = loggedIn();
        MainActivity main = openInteractions();
        main.findViewById(R.id.menu_item_add_side_effects).performClick();
        AddSideEffectActivity activity = Robolectric.buildActivity(AddSideEffectActivity.class, nextStartedActivity()).setup().get();
        AutoCompleteTextView name = activity.findViewById(R.id.sideEffectsAc);
        name.setText("head");
        // The pick happens before the text is replaced, so the test covers an edit made after a
        // choice rather than a free entry.
        MedicinesTest.pick(name, "Headache");
        name.setText("Headache after lunch");
        ((EditText) activity.findViewById(R.id.additionalEt)).setText("Mild");
        activity.findViewById(R.id.addSideEffectBtn).performClick();

        waitFor(activity::isFinishing);
        assertEquals(15, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("SIDE_EFFECT_LIST"));
        String saved = MedicinesTest.api("GET", SERVER.urlPrefix() + "user/" + login.getUserDTO().getId() + "/side-effect", login, null);
        assertTrue(saved, saved.contains("\"name\":\"Headache after lunch\""));
    }

    @Test
    public void allergyAndConditionAreAddedToTheUser() {
        LoginResponse login = loggedIn();
        MainActivity main = openInteractions();
        main.findViewById(R.id.menu_item_add_allergy).performClick();
        AddAllergyActivity allergy = Robolectric.buildActivity(AddAllergyActivity.class, nextStartedActivity()).setup().get();
        AutoCompleteTextView allergyName = allergy.findViewById(R.id.allergyNameAc);
        allergyName.setText("Peanut");
        // The suggestion list must hold exactly one match before its entry is copied into the
        // field.
        waitFor(() -> allergyName.getAdapter() != null && allergyName.getAdapter().getCount() == 1);
        allergyName.setText(allergyName.getAdapter().getItem(0).toString());
        allergy.findViewById(R.id.addAllergyBtn).performClick();
        waitFor(allergy::isFinishing);

        main.findViewById(R.id.menu_item_add_disease).performClick();
        AddDiseaseActivity disease = Robolectric.buildActivity(AddDiseaseActivity.class, nextStartedActivity()).setup().get();
        ((EditText) disease.findViewById(R.id.conditionNameAc)).setText("Hypertension");
        disease.findViewById(R.id.addConditionBtn).performClick();
        waitFor(disease::isFinishing);

        String user = "user/" + login.getUserDTO().getId();
        // Allergies are read from the v2 prefix and diseases from the v1 prefix.
        assertTrue(MedicinesTest.api("GET", SERVER.urlPrefixV2() + user + "/allergies", login, null).contains("\"allergyId\":702"));
        assertTrue(MedicinesTest.api("GET", SERVER.urlPrefix() + user + "/diseases", login, null).contains("Hypertension"));
    }

    /**
     * Selects the interaction item through MainActivity's navigation handler and returns once the
     * drug search field exists.
     */
    private static MainActivity openInteractions() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_drug_interaction));
        waitFor(() -> main.findViewById(R.id.drugNameAc) != null);
        return main;
    }

    /**
     * Types a query and then picks the named entry from the suggestions that query brings up.
     */
    private static void choose(AutoCompleteTextView search, String query, String drug) {
        search.setText(query);
        MedicinesTest.pick(search, drug);
    }
}
