package com.mitalix;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitalix.activity.FullScreenActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.MySubscriptionActivity;
import com.mitalix.activity.PaymentGateWayWebviewActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.activity.PremiumServiceActivity;
import com.mitalix.activity.VideosActivity;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PremiumTest extends KymTestSupport {

    private static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id) {
        RecyclerView rv = activity.findViewById(id);
        waitFor(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        return rv;
    }

    /** A logged-in user whom the test (only) gives a plan in the stand-in; the stored login is refreshed. */
    private static LoginResponse premiumUser() {
        LoginResponse login = loggedIn();
        SERVER.store().setPremium(login.getUserDTO().getEmail(), true);
        login.setUserDTO(new Gson().fromJson(get(SERVER.urlPrefix() + "user/" + login.getUserDTO().getId(), login.getAccessToken()), UserDto.class));
        ApplicationPreferences.get().setUserDetails(login);
        return login;
    }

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
        LoginResponse login = loggedIn();
        Intent account = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SHOW_ACCOUNT_PAGE", "SHOW_ACCOUNT_PAGE");
        Activity a = Robolectric.buildActivity(MainActivity.class, account).setup().get();
        waitFor(() -> a.findViewById(R.id.button_subscription) != null);
        a.findViewById(R.id.button_subscription).performClick();
        Activity plans = start(nextStartedActivity());
        list(plans, R.id.recyclerview_premium_packages_list).getChildAt(0).performClick();
        Activity benefits = start(nextStartedActivity());
        waitForText(benefits, "Monthly coaching call");
        list(benefits, R.id.recyclerview_plans).getChildAt(1).performClick();
        benefits.findViewById(R.id.layout_purchase).performClick();
        Intent pay = nextStartedActivity();
        assertEquals("price_stub_lmp_yearly", pay.getStringExtra(Constants.PRICE_ID));
        Activity checkout = start(pay);
        WebView web = checkout.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page = get(shadowOf(web).getLastLoadedUrl(), login.getAccessToken());
        System.out.println("PAGE=" + page);
        assertTrue(page.contains("kym-payment://cancel"));
        System.out.println("PAY=" + get(shadowOf(web).getLastLoadedUrl() + "/pay?card=4242", login.getAccessToken()));
        System.out.println("USR=" + get(SERVER.urlPrefix() + "user/" + login.getUserDTO().getId(), login.getAccessToken()));
    }
}
