/*
 * Loads one page into a WebView with JavaScript on, keeps link navigation inside the view, and
 * makes the Back key step through the WebView's history before leaving the screen.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitalix.R;

/**
 * Shows the page of the "URL" extra under the "TITLE" extra.
 */
public class WebViewActivity extends AppCompatActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupToolbar(getIntent().getStringExtra("TITLE"));
        mWebView = findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes clicked links load in this WebView instead of being handed
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("URL");
        // With no "URL" extra the WebView stays blank.
        if (url != null) {
            mWebView.loadUrl(url);
        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the pages visited in the WebView first, and closes the screen only
        // when there is no earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike Back, Up closes the screen at once, whatever page history the WebView holds.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
