/*
 * Checks the offers screens with Robolectric. The drawer's offers entry must list this user's
 * offers, and each offer must start either a link view or the pharmacy landing screen. That
 * landing screen's order form validates its fields one at a time, fills city and state from the
 * pin code and accepts at most three prescription images. When the form is complete it places an
 * order, which the server reports in the user's notifications. openMedlife builds the landing
 * screen with the promo extras, fill types all five fields, and jpeg writes small real JPEG files
 * to answer the image picker.
 */
package com.mitalix;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.MedlifeLandingActivity;
import com.mitalix.model.LoginResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OffersTest extends HealthTestSupport {

    @Test
    public void myOffersListTheUsersOffersAndOpenThem() {
        loggedIn();
        MainActivity activity = startMain().get();
        // the drawer's item (which MainActivity keeps hidden) and its listener
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_offer, 0);
        View root = activity.getWindow().getDecorView();
        waitForText(activity, "20% off your first lab test");
        // A second offer's text is absent, so the list holds only the offers this user has.
        assertFalse(hasText(root, "Free dietitian consultation"));
        // Clears the intents started while the screen loaded, so that nextStartedActivity returns
        // the tap's intent.
        clearStartedActivities();
        tapText(root, "20% off your first lab test");
        Intent link = nextStartedActivity();
        // A link offer opens its address through a plain ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://offers.example/lab-tests", link.getDataString());

        tapText(root, "PharmEasy: medicines delivered home");
        Intent order = nextStartedActivity();
        // The pharmacy offer opens the landing screen instead, with its promo code and discount
        // text as extras.
        assertEquals(MedlifeLandingActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("KYMPE15", order.getStringExtra("MEDLIFE_PROMO_CODE"));
        assertEquals("15% OFF", order.getStringExtra("MEDLIFE_DISCOUNT_TEXT"));
    }

    @Test
    public void aMedlifeOrderWithThreePrescriptionsIsPlaced() throws IOException {
        LoginResponse login = loggedIn();
        MedlifeLandingActivity medlife = openMedlife();
        assertEquals("KYMPE15", text(medlife, R.id.kymPromo));
        fill(medlife, "Asha", "34", "9876543210", "560001", "12 MG Road");
        // A known pin code fills city and state from a lookup, so the wait covers that response.
        waitFor(() -> text(medlife, R.id.cityEt).equals("Bengaluru Urban"));
        assertEquals("Karnataka", text(medlife, R.id.stateEt));

        ShadowActivity shadow = shadowOf(medlife);
        // one image, then three at once where only two more fit
        ClipData three = ClipData.newRawUri("", Uri.fromFile(jpeg("p1")));
        three.addItem(new ClipData.Item(Uri.fromFile(jpeg("p2"))));
        three.addItem(new ClipData.Item(Uri.fromFile(jpeg("p3"))));
        Intent manyPicked = new Intent();
        manyPicked.setClipData(three);
        // Each pass taps the gallery button, checks that it asks for ACTION_GET_CONTENT and
        // answers with one result: first a single image as the data URI, then three in ClipData.
        for (Intent picked : new Intent[]{new Intent().setData(Uri.fromFile(jpeg("p0"))), manyPicked}) {
            medlife.findViewById(R.id.imageGallery).performClick();
            ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            shadow.receiveResult(pick.intent, Activity.RESULT_OK, picked);
        }
        // Three images in all: one from the first pick plus two of the three offered, so the limit
        // keeps part of the batch instead of rejecting all of it.
        assertEquals(3, ((GridView) medlife.findViewById(R.id.gv)).getAdapter().getCount());
        medlife.findViewById(R.id.imageGallery).performClick();
        // A further tap at the limit shows the max-images message.
        waitForText(medlife, medlife.getString(R.string.select_max_images));

        medlife.findViewById(R.id.layout_terms_conditions).performClick();
        // The terms dialog must close from its own close button.
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.image_close).performClick();
        assertFalse(terms.isShowing());

        // Done submits the order; the success dialog is told apart from the terms dialog, which
        // stays the latest dialog until a new one shows.
        shadow.clickMenuItem(R.id.done);
        waitFor(() -> ShadowDialog.getLatestDialog() != terms && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Nicely done!"));
        // The order is confirmed on the server through the user's notifications, which state the
        // image count.
        String notifications = call("GET", "notification?limit=10&start=0", login, null);
        assertTrue(notifications, notifications.contains("with 3 prescription image(s)"));
    }

    @Test
    public void theMedlifeFormChecksEachFieldInTurn() {
        LoginResponse login = loggedIn();
        MedlifeLandingActivity medlife = openMedlife();
        ShadowActivity shadow = shadowOf(medlife);
        // With the form empty, the name is the first field reported.
        shadow.clickMenuItem(R.id.done);
        assertShown(medlife, R.id.userNameErrorTv, R.string.please_enter_valid_name);
        // Every value after the name is invalid, so each later tap on done shows the error of the
        // first field still invalid: age, then phone, address and pin code.
        fill(medlife, "Asha", "00", "98765", "999999", "1234");
        shadow.clickMenuItem(R.id.done);
        assertShown(medlife, R.id.ageErrorTv, R.string.please_enter_valid_age);
        ((EditText) medlife.findViewById(R.id.ageEt)).setText("34");
        shadow.clickMenuItem(R.id.done);
        assertShown(medlife, R.id.phoneNumberErrorTv, R.string.enter_valid_phone_number);
        ((EditText) medlife.findViewById(R.id.phoneNumberEt)).setText("9876543210");
        // an address needs a letter
        shadow.clickMenuItem(R.id.done);
        assertShown(medlife, R.id.addressErrorTv, R.string.enter_valid_address);
        ((EditText) medlife.findViewById(R.id.addressEt)).setText("12 MG Road");
        // an unknown pin code fills no city, so the order waits for a known one
        waitForText(medlife, "Unknown pin code 999999");
        shadow.clickMenuItem(R.id.done);
        assertShown(medlife, R.id.pinCodeErrorTv, R.string.enter_valid_pin_code);
        waitFor(() -> true);
        // No order reached the server: the user's notifications have no order-received message.
        assertFalse(call("GET", "notification?limit=10&start=0", login, null).contains("Order received"));
    }

    private static MedlifeLandingActivity openMedlife() {
        // the extras AppUtils.openBannerScreen puts for the offer
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedlifeLandingActivity.class)
                .putExtra("MEDLIFE_PROMO_CODE", "KYMPE15").putExtra("MEDLIFE_DISCOUNT_TEXT", "15% OFF");
        return Robolectric.buildActivity(MedlifeLandingActivity.class, intent).setup().get();
    }

    /**
     * The pin code set here is what the city and state lookup uses; the address is the last field
     * typed.
     */
    private static void fill(Activity activity, String name, String age, String phone, String pin, String address) {
        ((EditText) activity.findViewById(R.id.userNameEt)).setText(name);
        ((EditText) activity.findViewById(R.id.ageEt)).setText(age);
        ((EditText) activity.findViewById(R.id.phoneNumberEt)).setText(phone);
        ((EditText) activity.findViewById(R.id.postalCodeEt)).setText(pin);
        ((EditText) activity.findViewById(R.id.addressEt)).setText(address);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Checks both that the error view is visible and that it holds the expected message string.
     */
    private static void assertShown(Activity activity, int id, int message) {
        assertTrue(activity.findViewById(id).isShown());
        assertEquals(activity.getString(message), text(activity, id));
    }

    private static File jpeg(String name) throws IOException {
        // Files go in the app's cache directory and are named from the argument, so p0 to p3 are
        // four distinct images.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 4x4 ARGB bitmap compressed at quality 90 gives a small but valid JPEG for the
            // screen to decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
