/*
 * onCreate parses the drug from the JSON extra and shows its name and description right away, then
 * picks a source for the rest. A non-empty URL is loaded in the web view; anything else starts a
 * GET whose answer is shown through the same showDrug. The drugDto field is shared: the request
 * builds its URL from the drug's id and source, and the Add button serializes it again for
 * AddDrugActivity. The request listeners refer to an AuthExpiredCallback that is given the request
 * only after it is built.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.DrugDto;
import com.mitalix.model.LoginResponse;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

/**
 * Details of the drug in the "drugdto" extra. A drug carrying a URL (a leaflet) is shown in a web
 * view; otherwise its details come from the server. "ADD_DRUG_FLAG" true shows an Add button.
 */
public class DrugDetailsActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private TextView mTextViewDrugName, mTextViewDescription;
    private WebView mWebView;
    private Button mButtonAddDrug;
    /**
     * Shown before the details request; both listeners hide it.
     */
    private ProgressDialogSetup progress;
    /**
     * Stays null when the JSON extra is missing, and then nothing is shown or requested.
     */
    private DrugDto drugDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_details);
        setupToolBar();
        initializeIds();
        drugDto = new Gson().fromJson(getIntent().getStringExtra("drugdto"), DrugDto.class);
        boolean isAddDrug = getIntent().getBooleanExtra("ADD_DRUG_FLAG", false);
        // Visibility is set whether or not a drug was parsed.
        mButtonAddDrug.setVisibility(isAddDrug ? View.VISIBLE : View.GONE);
        mButtonAddDrug.setOnClickListener(v -> openAddDrugActivity());
        if (drugDto != null) {
            showDrug(drugDto);
            // Both a null and an empty URL fall through to the server call; for example, url ""
            // calls callDrugDetailsAPI.
            if (drugDto.getUrl() != null && !drugDto.getUrl().isEmpty()) {
                mWebView.setVisibility(View.VISIBLE);
                // A plain WebViewClient keeps link navigation inside this web view rather than
                // handing it to a browser.
                mWebView.setWebViewClient(new WebViewClient());
                mWebView.loadUrl(drugDto.getUrl());
            } else {
                callDrugDetailsAPI();
            }
        }
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.drug_details));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    private void initializeIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.parentLayout);
        mTextViewDrugName = findViewById(R.id.drugNameTv);
        mTextViewDescription = findViewById(R.id.descriptionTv);
        mWebView = findViewById(R.id.webView);
        mButtonAddDrug = findViewById(R.id.addDrugBtn);
    }

    private void showDrug(DrugDto dto) {
        // A null field leaves the current text, so a server answer without a description keeps the
        // one taken from the extra.
        if (dto.getDisplayName() != null) {
            mTextViewDrugName.setText(dto.getDisplayName());
        }
        if (dto.getDescription() != null) {
            mTextViewDescription.setText(dto.getDescription());
        }
    }

    /**
     * The drug's source goes to the server as its region code.
     */
    private void callDrugDetailsAPI() {
        progress.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<DrugDto> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().DrugDetails(drugDto.getId(), drugDto.getSource()),
                DrugDto.class, null, response -> {
            // Success and error both hide the callback's progress and this screen's dialog.
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            if (response != null) {
                showDrug(response);
            }
        }, error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String message = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        // Set after construction, because the request and the callback each need the other.
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * Adds this drug to the logged-in user's medicines.
     */
    private void openAddDrugActivity() {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        Intent intent = new Intent(this, AddDrugActivity.class);
        // The user extra is added only when a login is stored, while the drug extra is always
        // added.
        if (loginResponse != null) {
            intent.putExtra("userDto", new Gson().toJson(loginResponse.getUserDTO()));
        }
        intent.putExtra("drugdto", new Gson().toJson(drugDto));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After finishing, control still falls through to the superclass result, and true is
            // not returned here.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
