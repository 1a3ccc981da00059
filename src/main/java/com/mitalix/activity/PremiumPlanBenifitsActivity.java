/*
 * Shows the subscription options of one plan and the benefits of the chosen option, then passes
 * that option to the payment screen. Both onCreate and onResume read the plan id, name and type
 * from the launching intent and request the plan details. The response fills a horizontal list of
 * options and a vertical list of benefits for selectedIndex. rv_click changes selectedIndex and
 * rebuilds only the benefits list. The purchase layout does nothing until a response has been
 * stored, and then reads the option at selectedIndex.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.PlanBenifitsListAdapter;
import com.mitalix.adapter.PlanSubscriptionListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.GetPlanDetailScreenDTO;
import com.mitalix.model.PlanDetailsScreen;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;
import java.util.List;

public class PremiumPlanBenifitsActivity extends AppCompatActivity implements RvClickListener {

    private RecyclerView mRecyclerViewPlanList, mRecyclerViewPlanBenifits;
    private View mParentLayout;
    private ProgressDialogSetup mProgressDialogSetup;
    private RelativeLayout mLayoutPurchase;
    private long planId;
    private String planType, planName;
    /**
     * Last plan-detail response. It stays null until the first request succeeds, and the purchase
     * click checks it for that reason.
     */
    private GetPlanDetailScreenDTO getPlanDetailScreenDTO;
    /**
     * Index into the response's subscription list. It starts at 0 and survives the onResume
     * reloads, so a refreshed screen keeps showing the option the user picked.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_plan_benifits);
        // The toolbar is set up once with a placeholder title so the action bar exists.
        // getValuesFromIntent then sets the plan name as the title.
        setupToolBar("");
        initializeIds();
        setupClickEvents();
        getValuesFromIntent(getIntent());
        // Runs after getValuesFromIntent so that planName is already filled into the event
        // properties.
        cleverTapEvent();
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    /**
     * Logs the screen-opened event with the plan name. If the intent had no name, the map holds a
     * null value for it.
     */
    private void cleverTapEvent() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Plan Name", planName);
        AppUtils.logCleverTapEvent(this, Constants.PLAN_SCREEN_OPENED, hashMap);

    }

    private void getValuesFromIntent(Intent getIntent) {

        if (getIntent != null) {
            // A missing id extra falls back to 0, and the request is still sent with that id.
            planId = getIntent.getLongExtra(Constants.SELECTED_PLAN_ID, 0);
            planName = getIntent.getStringExtra(Constants.PLAN_NAME);
            planType = getIntent.getStringExtra(Constants.PLAN_TYPE);
            callPlanDetailAPI(planId);
            // If planName is null, setupToolBar falls back to the program string as the title.
            setupToolBar(planName);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the intent and requesting the details again each time the screen comes back, for
        // example from payment, keeps both lists in step with the server.
        getValuesFromIntent(getIntent());
    }

    /**
     * Sends a GET through the shared ApiService queue and parses the reply into
     * GetPlanDetailScreenDTO. The callback receives the request through setRequest after
     * construction, because the request has to exist before it can be handed over.
     */
    private void callPlanDetailAPI(long planId) {
        String planDetailUrl = APIUrls.get().getPlanDetails(planId);
        Log.e("planDetailUrl", " = " + planDetailUrl);
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<GetPlanDetailScreenDTO> genericRequest = new GenericRequest<>(Request.Method.GET,
                APIUrls.get().getPlanDetails(planId),
                GetPlanDetailScreenDTO.class, null, (response) -> {
            this.getPlanDetailScreenDTO = response;
            Log.e("response_plan_list", " = " + new Gson().toJson(getPlanDetailScreenDTO));
            Log.e("response_plan_benifits", " = " + new Gson().toJson(getPlanDetailScreenDTO.getSubscriptionDetails().get(0).getPlanBenifits()));
            // The benefits come from the option at selectedIndex rather than from option 0. Each
            // response rebuilds both adapters from scratch.
            setupRecyclerViewAdapters(this.getPlanDetailScreenDTO.getSubscriptionDetails().get(selectedIndex).getPlanBenifits());
            // selectedIndex goes to the options adapter so that its highlighted item matches the
            // benefits shown.
            setupRecyclerViewPlansAdapter(this.getPlanDetailScreenDTO.getSubscriptionDetails());


        }, (error) -> {
            // On failure the callback's progress bar is hidden and the message from
            // AppUtils.getVolleyError is shown in a snackbar. Any lists already on screen stay as
            // they were.
            authExpiredCallback.hideProgressBar();
            String errorMessage = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, errorMessage);
        });

        authExpiredCallback.setRequest(genericRequest);
        ApiService.get().addToRequestQueue(genericRequest);
    }

    private void setupRecyclerViewPlansAdapter(List<PlanDetailsScreen> subscriptionPlanDetail) {
        mRecyclerViewPlanList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        PlanSubscriptionListAdapter planSubscriptionListAdapter = new PlanSubscriptionListAdapter(this,
                subscriptionPlanDetail, selectedIndex);
        mRecyclerViewPlanList.setAdapter(planSubscriptionListAdapter);
        // The listener is attached after setAdapter, so option taps come back to rv_click in this
        // activity.
        planSubscriptionListAdapter.setRvClickListener(this);
    }


    /**
     * Each call replaces the previous benefits adapter with a new one over the given list, using
     * the default vertical layout.
     */
    private void setupRecyclerViewAdapters(List<String> planBenifitsList) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewPlanBenifits.setLayoutManager(linearLayoutManager);

        PlanBenifitsListAdapter planBenifitsListAdapter = new PlanBenifitsListAdapter(this,
                planBenifitsList);

        mRecyclerViewPlanBenifits.setAdapter(planBenifitsListAdapter);

    }


    private void setupToolBar(String mToolbarTitle) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);

        getSupportActionBar().setHomeAsUpIndicator(drawable);

        // A null title, such as a missing PLAN_NAME extra, shows the program string. Any other
        // value is used as it is.
        if (mToolbarTitle == null)
            getSupportActionBar().setTitle(getString(R.string.lifestyle_management_program));
        else
            getSupportActionBar().setTitle(mToolbarTitle);

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    private void initializeIds() {
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        mLayoutPurchase = findViewById(R.id.layout_purchase);
        mParentLayout = findViewById(R.id.parent_view_plan_benifits);
        mRecyclerViewPlanList = findViewById(R.id.recyclerview_plans);
        mRecyclerViewPlanBenifits = findViewById(R.id.recyclerview_benifits);
    }

    private void setupClickEvents() {
        mLayoutPurchase.setOnClickListener((view) -> {
            // Taps before the first successful response are ignored, because the option data is
            // not there yet.
            if (getPlanDetailScreenDTO != null) {
                openRedirectionUrl("Purchase Subscription", selectedIndex);
            }
        });
    }

    /**
     * The selectedIndex parameter shadows the field, and the caller passes the field. The event is
     * logged first. Then price, price id, name, currency code and cycle of that option, plus
     * planType from the intent, are passed to PaymentGateWayWebviewActivity.
     */
    private void openRedirectionUrl(String title, int selectedIndex) {

        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("Plan Type", planType);
        hashMap.put("Plan Price", getPlanDetailScreenDTO.getSubscriptionDetails().get(selectedIndex).getPrice());
        hashMap.put("Plan name", getPlanDetailScreenDTO.getSubscriptionDetails().get(selectedIndex).getPlanName());

        AppUtils.logCleverTapEvent(this, Constants.PURCHASE_BUTTON_CLICKED_ON_SUBSCRIPTION_SCREEN, hashMap);

        Intent intent = new Intent(this, PaymentGateWayWebviewActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra(Constants.PLAN_TYPE, planType);
        intent.putExtra(Constants.PRICE, getPlanDetailScreenDTO.getSubscriptionDetails().get(selectedIndex).getPrice());
        intent.putExtra(Constants.PRICE_ID, getPlanDetailScreenDTO.getSubscriptionDetails().get(selectedIndex).getPriceId());
        intent.putExtra(Constants.PLAN_NAME, getPlanDetailScreenDTO.getSubscriptionDetails().get(selectedIndex).getPlanName());
        intent.putExtra(Constants.CURRANCY, getPlanDetailScreenDTO.getSubscriptionDetails().get(selectedIndex).getCurrencyCode());
        intent.putExtra(Constants.SUBSCRIPTION_CYCLE, getPlanDetailScreenDTO.getSubscriptionDetails().get(selectedIndex).getSubscriptionCycle());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes this screen. The event still falls through to super
                // afterwards.
                finish();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void rv_click(int id, int position, String title) {
        // Only the "SELECTED_PLAN" tag is handled, matched without regard to case. The id, not
        // position, is used as the index. For example, id 2 sets selectedIndex to 2, so the
        // benefits and a later purchase use the third option. The options list itself is not
        // rebuilt here.
        if (title.equalsIgnoreCase("SELECTED_PLAN")) {
            selectedIndex = id;
            setupRecyclerViewAdapters(this.getPlanDetailScreenDTO.getSubscriptionDetails().get(id).getPlanBenifits());
        }

    }
}
