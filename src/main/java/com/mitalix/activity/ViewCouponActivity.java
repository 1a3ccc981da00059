/*
 * Shows the drug name from the extra and at once posts a DrugNameRequest for it, building one text
 * row per returned coupon. The request is a GenericRequest queued on ApiService with an
 * AuthExpiredCallback that is handed the request, and both outcomes hide the progress dialog
 * first. Until an adapter is set, and whenever it has no rows, the list shows its empty view.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.CouponDto;
import com.mitalix.model.DrugNameRequest;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * GoodRx coupons for the drug in "DRUG_NAME": one row per pharmacy with its price.
 */
public class ViewCouponActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private TextView mTextViewDrugName, mTextViewEmpty;
    private ListView mListViewCoupons;
    private ProgressDialogSetup progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_coupon);
        setupToolBar();
        initializeIds();
        // A missing extra gives null, which is still passed to the text view and to the request.
        String drugName = getIntent().getStringExtra("DRUG_NAME");
        mTextViewDrugName.setText(drugName);
        callCouponsAPI(drugName);
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.coupons));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    private void initializeIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.parentLayout);
        mTextViewDrugName = findViewById(R.id.drugNameTv);
        mTextViewEmpty = findViewById(R.id.emptyView);
        mListViewCoupons = findViewById(R.id.couponList);
        // The ListView switches this view itself: it is visible while the adapter is missing or
        // empty and hidden otherwise.
        mListViewCoupons.setEmptyView(mTextViewEmpty);
    }

    private void callCouponsAPI(String drugName) {
        DrugNameRequest drugNameRequest = new DrugNameRequest();
        drugNameRequest.setName(drugName);
        // Shown before the request is built and hidden by whichever handler runs.
        progress.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<CouponDto.CouponDtoList> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().getCoupons(),
                CouponDto.CouponDtoList.class, drugNameRequest, response -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            List<String> rows = new ArrayList<>();
            // A null body gives no rows, so the adapter is empty and the empty view shows.
            if (response != null) {
                for (CouponDto couponDto : response) {
                    // Each row is the pharmacy, then " - $", then the price with no formatting
                    // applied here, so pharmacy X at 12.5 reads "X - $12.5".
                    rows.add(couponDto.getPharmacy() + " - $" + couponDto.getPrice());
                }
            }
            // Each row is inflated from R.layout.text_view, and its text goes into the R.id.header
            // view inside it.
            mListViewCoupons.setAdapter(new ArrayAdapter<>(this, R.layout.text_view, R.id.header, rows));
        }, error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            // On error no adapter is set, so the list keeps showing its empty view under the
            // snackbar.
            String message = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        // Set before queuing so that the callback holds the request it was created for.
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
