/*
 * Fetches the premium plans once in onCreate for the country code "US" and lists them vertically.
 * The response is kept in a field. When a plan is tapped, rv_click uses the tapped index to read
 * that plan back, logs an enroll event and opens PremiumPlanBenifitsActivity with the plan's id,
 * name and type. Screen-opened analytics are logged on creation, and the Intercom launcher is
 * hidden.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.PremiumPlanListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.GetPremiumPlanListResponseDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;
import java.util.List;

public class PremiumPlanListActivity extends AppCompatActivity implements RvClickListener {

    private RecyclerView mRecyclerViewPlans;
    private View mParentLayout;
    private ProgressDialogSetup mProgressDialogSetup;
    /**
     * Holds the last plan-list response. Taps can only come from the adapter built inside the
     * success callback, so this is set by the time rv_click reads it.
     */
    private GetPremiumPlanListResponseDTO getPremiumPlanListResponseDTO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_plan_list);
        setupToolBar();
        initializeIds();
        // The list is requested only here, so returning to this screen shows the plans fetched at
        // creation without refreshing them.
        getPremiumList();
        AppUtils.logCleverTapEvent(this, Constants.SUBSCRIPTION_SCREEN_OPENED, null);
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);

    }


    private void initializeIds() {

        // The dialog is set non-cancelable.
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        mProgressDialogSetup.setCancelable(false);
        mParentLayout = findViewById(R.id.parent_view);
        mRecyclerViewPlans = findViewById(R.id.recyclerview_premium_packages_list);

    }

    /**
     * Sends a GET through the shared ApiService queue. On success the list is filled. On failure
     * the callback's progress bar is hidden and a snackbar shows the message from
     * AppUtils.getVolleyError.
     */
    private void getPremiumList() {
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<GetPremiumPlanListResponseDTO> genericRequest = new GenericRequest<>(Request.Method.GET,
                APIUrls.get().getPremiumPlanList("US"),
                GetPremiumPlanListResponseDTO.class, null, (response) -> {
            this.getPremiumPlanListResponseDTO = response;
            Log.e("response_plan_list", " = " + new Gson().toJson(getPremiumPlanListResponseDTO));
            // Only the subscription details of the response reach the adapter. The whole response
            // stays in the field so that later taps can look plans up by index.
            setPlanResponseList(this.getPremiumPlanListResponseDTO.getSubscriptionDetails());


        }, (error) -> {
            authExpiredCallback.hideProgressBar();
            String errorMessage = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, errorMessage);
        });

        authExpiredCallback.setRequest(genericRequest);
        ApiService.get().addToRequestQueue(genericRequest);
    }


    /**
     * Builds a new vertical adapter for each response and registers this activity as its click
     * listener, which routes taps to rv_click.
     */
    private void setPlanResponseList(List<GetPremiumPlanListResponseDTO.SubscriptionDetailDTO> subscriptionPlanDetail) {
        mRecyclerViewPlans.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        PremiumPlanListAdapter premiumPlanListAdapter = new PremiumPlanListAdapter(this,
                subscriptionPlanDetail);
        mRecyclerViewPlans.setAdapter(premiumPlanListAdapter);
        premiumPlanListAdapter.setRvClickListener(this);
    }


    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(drawable);

        getSupportActionBar().setTitle(getString(R.string.programs));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    @Override
    public void rv_click(int id, int position, String title) {

        // Only the "SELECTED_PLAN" tag opens a plan, matched without regard to case. The id is
        // treated as an index into the stored list, so id 0 opens the first plan.
        if (title.equalsIgnoreCase("SELECTED_PLAN")) {
            openPlanBenifitActivity(id);
        }

    }

    /**
     * The enroll event is logged before the next screen starts. The three extras use the keys that
     * PremiumPlanBenifitsActivity reads in getValuesFromIntent.
     */
    private void openPlanBenifitActivity(int id) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Plan Name", getPremiumPlanListResponseDTO.getSubscriptionDetails().get(id).getPlanName());
        AppUtils.logCleverTapEvent(this, Constants.ENROLL_NOW_BUTTON_CLICKED, hashMap);

        Intent intent = new Intent(PremiumPlanListActivity.this, PremiumPlanBenifitsActivity.class);
        intent.putExtra(Constants.SELECTED_PLAN_ID, getPremiumPlanListResponseDTO.getSubscriptionDetails().get(id).getId());
        intent.putExtra(Constants.PLAN_NAME, getPremiumPlanListResponseDTO.getSubscriptionDetails().get(id).getPlanName());
        intent.putExtra(Constants.PLAN_TYPE, getPremiumPlanListResponseDTO.getSubscriptionDetails().get(id).getPlanType());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow finishes this screen, then the event still falls through to super.
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }
}
