/*
 * Title and URL come from extras. The web view gets a plain WebViewClient so links stay inside it,
 * and the URL is loaded with an Authorization header built from the stored login's access token.
 * Without a stored login the header map stays empty; without a URL nothing loads.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitalix.R;
import com.mitalix.model.LoginResponse;
import com.mitalix.utils.ApplicationPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the document of the "URL" extra under the "TITLE" extra. The reports come from the app's
 * own server, so the request carries the stored login's bearer token.
 */
public class PDFWebViewActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupToolbar(getIntent().getStringExtra("TITLE"));
        mWebView = findViewById(R.id.webview);
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        if (url != null) {
            // These headers are passed to this loadUrl call only.
            Map<String, String> headers = new HashMap<>();
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            if (loginResponse != null) {
                headers.put("Authorization", "Bearer " + loginResponse.getAccessToken());
            }
            mWebView.loadUrl(url, headers);
        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
