/*
 * onCreate sets up the web view first, then posts a checkout request carrying the price id and the
 * two custom-scheme return URLs; the page URL in the answer is loaded into the web view. The
 * WebViewClient checks each navigation: a success-prefixed URL opens MainActivity with the success
 * flag and finishes, a cancel-prefixed one only finishes, and other URLs load normally. The same
 * constants are sent in the request and checked in the client, so the two must change together.
 */
package com.mitalix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.CheckoutRequest;
import com.mitalix.model.CheckoutResponse;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

/**
 * Opens a checkout session for the price in Constants.PRICE_ID and shows its page. Reaching the
 * success URL opens home with Constants.PAYMENT_SUCCESS; the cancel URL closes the screen. The
 * subscription itself is confirmed only by the server.
 */
public class PaymentGateWayWebviewActivity extends AppCompatActivity {

    /**
     * Matched as prefixes with startsWith, so the success URL followed by any query string still
     * counts as success.
     */
    private static final String SUCCESS_URL = "kym-payment://success";
    private static final String CANCEL_URL = "kym-payment://cancel";

    private LinearLayout mParentLayout;
    private WebView mWebView;
    private ProgressDialogSetup progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_webview);
        setupToolBar(getIntent().getStringExtra("TITLE"));
        initializeIds();
        callCheckoutAPI(getIntent().getStringExtra(Constants.PRICE_ID));
    }

    private void setupToolBar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.parentLayout);
        mWebView = findViewById(R.id.webView);
        // Enabled so the checkout page's scripts can run in this web view.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith(SUCCESS_URL)) {
                    Intent intent = new Intent(PaymentGateWayWebviewActivity.this, MainActivity.class);
                    intent.putExtra(Constants.PAYMENT_SUCCESS, true);
                    // CLEAR_TOP removes the activities above an existing MainActivity in the task,
                    // so back does not return to this payment page.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                    return true;
                }
                if (url.startsWith(CANCEL_URL)) {
                    finish();
                    return true;
                }
                // Returning false lets the web view load every other URL itself.
                return false;
            }
        });
    }

    private void callCheckoutAPI(String priceId) {
        CheckoutRequest checkoutRequest = new CheckoutRequest();
        // The price id is null when the extra is missing, and it is sent as it is.
        checkoutRequest.setPriceId(priceId);
        checkoutRequest.setSuccessUrl(SUCCESS_URL);
        checkoutRequest.setCancelUrl(CANCEL_URL);
        progress.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<CheckoutResponse> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().getCheckoutAPI(),
                CheckoutResponse.class, checkoutRequest, response -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            // A null answer or a missing URL leaves the web view blank, with no message.
            if (response != null && response.getUrl() != null) {
                mWebView.loadUrl(response.getUrl());
            }
        }, error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String message = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        // Set after construction, because the listeners and the callback refer to each other.
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finishing, control falls through to the superclass result.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
