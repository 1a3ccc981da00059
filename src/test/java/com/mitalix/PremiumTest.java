/*
 * Drives the premium-subscription screens under Robolectric against the server reached through
 * SERVER, and checks each flow by the intents the screens start. Most tests chain activities: a
 * click records an intent, nextStartedActivity takes it, and start rebuilds that activity so the
 * next step can be clicked. premiumUser sets the premium flag on the server, then reloads the
 * stored login from the user endpoint so screens that read the saved login see the plan. request
 * builds a WebResourceRequest that feeds URLs straight to the checkout web view's client, and
 * webViews collects every WebView below a view for the destroy check.
 */
package com.mitalix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitalix.activity.DisneyLoginActivity;
import com.mitalix.activity.FullScreenActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.MySubscriptionActivity;
import com.mitalix.activity.PaymentGateWayWebviewActivity;
import com.mitalix.activity.PremiumPlanBenifitsActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.activity.PremiumServiceActivity;
import com.mitalix.activity.VideosActivity;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PremiumTest extends KymTestSupport {

    /**
     * Turns a started-activity intent back into a running activity. The component's class name is
     * loaded by reflection and narrowed to Activity, then built with that same intent and taken
     * through setup, so its extras reach onCreate. It throws if the intent has no component or if
     * the class does not extend Activity.
     */
    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        // Returns only once the list has an adapter and at least one laid-out row, so callers can
        // use getChildAt directly. Rows that arrive after setup would otherwise leave the list
        // empty.
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv;
    }

    /** A logged-in user whom the test (only) gives a plan in the stand-in; the stored login is refreshed. */
    private static LoginResponse premiumUser() {
        LoginResponse login = loggedIn();
        // The flag is set on the server first. The user is then fetched again with the access
        // token so the UserDto carries the plan fields, and saved so that screens reading the
        // stored login match the server.
        SERVER.store().setPremium(login.getUserDTO().getEmail(), true);
        login.setUserDTO(new Gson().fromJson(get(SERVER.urlPrefix() + "user/" + login.getUserDTO().getId(), login.getAccessToken()), UserDto.class));
        ApplicationPreferences.get().setUserDetails(login);
        return login;
    }

    /**
     * Minimal request for shouldOverrideUrlLoading: a main-frame GET with a gesture and no
     * redirect, in which only the URL varies. Headers are null, so a client that reads them gets
     * null.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void myAccountPlansOptionsAndPurchaseOpenACheckoutThatNeverPays() throws Exception {
        // Walks from the account page to the plans, the benefits and the checkout, rebuilding each
        // click's intent with start. The second plan option is chosen, so the checkout intent must
        // carry the yearly price id rather than the first option's.
        LoginResponse login = loggedIn();
        Intent account = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SHOW_ACCOUNT_PAGE", "SHOW_ACCOUNT_PAGE");
        Activity a = Robolectric.buildActivity(MainActivity.class, account).setup().get();
        waitFor(() -> a.findViewById(R.id.button_subscription) != null);
        a.findViewById(R.id.button_subscription).performClick();
        Activity plans = start(nextStartedActivity());
        list(plans, R.id.recyclerview_premium_packages_list).getChildAt(0).performClick();
        Activity benefits = start(nextStartedActivity());
        waitForText(benefits, "Monthly coaching call");
        RecyclerView options = list(benefits, R.id.recyclerview_plans);
        options.getChildAt(1).performClick();
        // Selection is read from the row background's drawable resource. Checking both rows
        // catches a click that selects the new option without clearing the first.
        waitFor(() -> chosen(options.getChildAt(1)) && !chosen(options.getChildAt(0)));
        benefits.findViewById(R.id.layout_purchase).performClick();
        Intent pay = nextStartedActivity();
        assertEquals("price_stub_lmp_yearly", pay.getStringExtra(Constants.PRICE_ID));
        WebView web = start(pay).findViewById(R.id.webView);
        // The checkout activity loads its page URL. The test then requests that page's /pay path
        // itself, not through the web view.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

        // the person pays on the checkout page, which declines every payment
        get(shadowOf(web).getLastLoadedUrl() + "/pay?card=4242424242424242", null);
        // Logging in again lands on the wall screen, which must report the declined payment, and
        // the stored subscription must not count as active.
        Activity wall = start(logIn(login.getUserDTO().getEmail()));
        waitForText(wall, "Payment unsuccessful");
        assertFalse(AppUtils.isSubscriptionPlanActive());
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The decline banner on the home screen retries with the same yearly price, which the last
        // assertion checks.
        waitFor(() -> home.findViewById(R.id.layout_payment_decline) != null && home.findViewById(R.id.layout_payment_decline).isShown());
        home.findViewById(R.id.layout_payment_decline).performClick();
        assertEquals("price_stub_lmp_yearly", nextStartedActivity().getStringExtra(Constants.PRICE_ID));
    }

    /**
     * True when the view's background was inflated from image_border_selected, and false for any
     * other background.
     */
    private static boolean chosen(View option) {
        return shadowOf(option.getBackground()).getCreatedFromResId() == R.drawable.image_border_selected;
    }

    /** Logs in through the login screen (onboarding done) and answers the screen it lands on. */
    private static Intent logIn(String email) {
        // Saved before the login activity is built, so its onCreate already reads the flag.
        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
        DisneyLoginActivity login = Robolectric.buildActivity(DisneyLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_text_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("Secret123!");
        // The password matches the one used at signup in
        // wallForAnExpiredTrialOffersPlansAndSupportThenLandsOnceAPlanIsActive. The intent started
        // after login tells which screen the account lands on.
        login.findViewById(R.id.button_login).performClick();
        return nextStartedActivity();
    }

    @Test
    public void checkoutSuccessUrlOpensHomeAndItsCancelUrlCloses() throws Exception {
        // Probes the client's URL handling directly. A URL under the checkout page stays in the
        // web view (false), while the success scheme is intercepted (true) and opens MainActivity
        // with PAYMENT_SUCCESS set.
        loggedIn();
        Activity checkout = start(new Intent(RuntimeEnvironment.getApplication(), PaymentGateWayWebviewActivity.class)
                .putExtra("TITLE", "Purchase Subscription").putExtra(Constants.PRICE_ID, "price_stub_lmp_monthly"));
        WebView web = checkout.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        WebViewClient client = shadowOf(web).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(web, request(shadowOf(web).getLastLoadedUrl() + "/pay")));
        assertTrue(client.shouldOverrideUrlLoading(web, request("kym-payment://success?session=1")));
        Intent home = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(Constants.PAYMENT_SUCCESS, false));
        // A second checkout, built without TITLE, checks that the cancel URL finishes the screen.
        // Only the client is used, so the test does not wait for a loaded URL.
        Activity again = start(new Intent(RuntimeEnvironment.getApplication(), PaymentGateWayWebviewActivity.class)
                .putExtra(Constants.PRICE_ID, "price_stub_lmp_monthly"));
        WebView web2 = again.findViewById(R.id.webView);
        assertTrue(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, request("kym-payment://cancel")));
        assertTrue(again.isFinishing());
    }

    @Test
    public void mySubscriptionShowsThePlanAndCancelsItAfterConfirmation() throws Exception {
        // The screen renders the plan from the userDto extra. The renewal date is formatted with
        // the app's own AppUtils helper, so the assertion follows whatever format it produces.
        LoginResponse login = premiumUser();
        Activity a = start(new Intent(RuntimeEnvironment.getApplication(), MySubscriptionActivity.class)
                .putExtra("userDto", new Gson().toJson(login.getUserDTO())));
        View screen = a.getWindow().getDecorView();
        assertTrue(hasText(screen, "$9.99") && hasText(screen, "Lifestyle Management Program"));
        assertTrue(hasText(screen, AppUtils.getDateInMMDDYYYY(login.getUserDTO().getSubscriptionPlanDTO().getSubscriptionRenewsOn())));
        assertTrue(a.findViewById(R.id.layout_cancel).isShown());
        a.findViewById(R.id.textview_cancel_subscription).performClick();
        // Confirming in the dialog cancels the plan. The screen finishes only after that, and the
        // stored status must then read CANCELED.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        waitFor(a::isFinishing);
        assertEquals(Constants.CANCELED, AppUtils.getSubscriptionStatus());
    }

    @Test
    public void aCanceledPlanHidesTheCancelRowAndTheWallAsksToTryAgain() throws Exception {
        LoginResponse login = premiumUser();
        // Cancels on the server directly, then fetches the user again so the extra passed in
        // already carries the canceled plan.
        send("POST", SERVER.urlPrefix() + "stripegateway/cancelsubscription/" + login.getUserDTO().getId(), login.getAccessToken());
        login.setUserDTO(new Gson().fromJson(get(SERVER.urlPrefix() + "user/" + login.getUserDTO().getId(), login.getAccessToken()), UserDto.class));
        Activity a = start(new Intent(RuntimeEnvironment.getApplication(), MySubscriptionActivity.class)
                .putExtra("userDto", new Gson().toJson(login.getUserDTO())));
        assertFalse(a.findViewById(R.id.layout_cancel).isShown());

        // Built with no intent extras, the wall must show the decline message, the retry text and
        // the decline image for the canceled plan.
        Activity wall = Robolectric.buildActivity(PremiumServiceActivity.class).setup().get();
        waitForText(wall, "Payment unsuccessful");
        assertTrue(hasText(wall.getWindow().getDecorView(), "Try again"));
        assertTrue(wall.findViewById(R.id.imageview_payments_decline).isShown());
    }

    @Test
    public void wallForAnExpiredTrialOffersPlansAndSupportThenLandsOnceAPlanIsActive() throws Exception {
        // Signs up a fresh account with an employer code and confirms it by requesting the link in
        // the first mail sent to it. Calling get on the Optional throws if no mail went to that
        // address.
        String email = newEmail();
        post(SERVER.urlPrefixV2() + "auth/signup", "{\"user\":{\"name\":\"Test User\",\"email\":\"" + email
                + "\",\"password\":\"Secret123!\",\"employerCode\":\"INITECH\"}}");
        get(SERVER.store().mails().stream().filter(m -> m.to().equals(email)).findFirst().get().link(), null);
        Intent landing = logIn(email);
        assertEquals(PremiumServiceActivity.class.getName(), landing.getComponent().getClassName());
        // The controller is kept so the same wall can be paused and resumed later.
        ActivityController<PremiumServiceActivity> controller = Robolectric.buildActivity(PremiumServiceActivity.class, landing).setup();
        Activity wall = controller.get();
        waitForText(wall, "Your free trial period has expired");
        assertTrue(hasText(wall.getWindow().getDecorView(), "Join now"));
        wall.findViewById(R.id.layout_premium).performClick();
        assertEquals(PremiumPlanListActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        wall.findViewById(R.id.textview_support_mail).performClick();
        // The support mail is wrapped in a chooser, so the ACTION_SEND intent is its EXTRA_INTENT.
        // Its first recipient must match the address shown on the wall.
        Intent mail = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(((android.widget.TextView) wall.findViewById(R.id.textview_support_mail)).getText().toString(),
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Once the server marks the account premium, resuming the wall must move on to the home
        // screen.
        SERVER.store().setPremium(email, true);
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoNotificationOpensTheVideosAndItsVideoFullScreen() throws Exception {
        // The notification extras make MainActivity start two screens, and they sit in the
        // started-activity queue in this order: the full-screen player first, then the videos
        // list. The player gets only the id part of the short link, so youtu.be/kymDiabete2 gives
        // kymDiabete2.
        loggedIn();
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("FROM_WHERE", "VIDEO_NOTIFICATION").putExtra("REDIRECTION_URL", "https://youtu.be/kymDiabete2");
        Robolectric.buildActivity(MainActivity.class, notification).setup();
        Intent player = nextStartedActivity();
        Intent videos = nextStartedActivity();
        assertEquals(VideosActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals(FullScreenActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("kymDiabete2", player.getStringExtra("VIDEO_URL"));

        ActivityController<VideosActivity> controller = Robolectric.buildActivity(VideosActivity.class, videos).setup();
        Activity list = controller.get();
        assertTrue(hasText(list.getWindow().getDecorView(), "Helper Videos"));
        ((YouTubePlayerView) list.findViewById(R.id.addDrugYTP)).enterFullScreen();
        Intent full = nextStartedActivity();
        assertEquals(list.getString(R.string.add_drug_video), full.getStringExtra("VIDEO_URL"));
        start(full);

        // leaving the screen releases every player's web view
        List<WebView> players = new ArrayList<>();
        webViews(list.getWindow().getDecorView(), players);
        // Eleven player web views are expected under the list, and destroying the activity must
        // call destroy on each of them.
        assertEquals(11, players.size());
        controller.destroy();
        for (WebView web : players) {
            assertTrue(shadowOf(web).wasDestroyCalled());
        }
    }

    /**
     * Depth-first walk that adds each WebView without descending into it. The WebView test must
     * come before the ViewGroup test, because WebView is itself a ViewGroup. Views that are not
     * groups add nothing.
     */
    private static void webViews(View view, List<WebView> found) {
        if (view instanceof WebView) {
            found.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void purchaseBeforeThePlanDetailsArriveOpensNoCheckout() {
        // Plan id 999 shows "No plan 999". Clicking purchase must then start nothing, so
        // getNextStartedActivity returns null.
        loggedIn();
        Activity benefits = Robolectric.buildActivity(PremiumPlanBenifitsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PremiumPlanBenifitsActivity.class).putExtra(Constants.SELECTED_PLAN_ID, 999L)).setup().get();
        waitForText(benefits, "No plan 999");
        benefits.findViewById(R.id.layout_purchase).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
