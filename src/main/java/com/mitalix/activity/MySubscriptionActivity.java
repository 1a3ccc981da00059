/*
 * Shows the subscription plan carried in the launching Intent as a JSON UserDto, and lets the user
 * cancel it. onCreate wires the views and clicks before reading the Intent, because updateValues
 * writes into those views. Cancelling runs a confirmation dialog, then a POST to the cancel
 * endpoint, then a GET of the user profile. The profile result replaces the UserDto in the stored
 * login details before the screen finishes. Analytics events go through AppUtils.logCleverTapEvent
 * with parameters built from mUserDto: on open, on the cancel tap and on each dialog answer.
 */
package com.mitalix.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.PlanBenifitsListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.CancelSubscriptionResponse;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;

public class MySubscriptionActivity extends AppCompatActivity {

    private TextView mTextViewPrice;
    private TextView mTextViewPlanName;
    private TextView mTextViewJoinedOn;
    private TextView mTextViewRenewsOn;
    private LinearLayout mLayoutPremium;
    private ImageView mImageViewInfo;
    private LinearLayout mLayoutCancel;
    private TextView mTextViewCancelSubscription;
    private ProgressDialogSetup progress;
    private RelativeLayout mParentLayout;
    /**
     * Null until getValueFromIntent parses the extra; getCTEventParameter checks for null, while
     * updateValues, the cancel call and the benefits dialog read it directly.
     */
    private UserDto mUserDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscription);
        setupToolbar();
        initializeIds();
        setupClickEvents();
        // Comes after initializeIds because updateValues fills the text views found there.
        getValueFromIntent();
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        // Logged after the Intent is read, so the parameters hold the user's details when the
        // extra was present; without it they form an empty map.
        AppUtils.logCleverTapEvent(MySubscriptionActivity.this, Constants.MY_SUBSCRIPTION_SCREEN_OPENED,getCTEventParameter());
    }

    private void getValueFromIntent() {
        if (getIntent()!=null){
            // The extra is a JSON string; when it is missing the views keep their layout values
            // and mUserDto stays null.
            String userDto = getIntent().getStringExtra("userDto");
            if (userDto != null) {
                mUserDto = new Gson().fromJson(userDto, UserDto.class);
                Log.e("userDetail_Subscription_log", " = " + new Gson().toJson(mUserDto));
                updateValues();
            }
        }
    }

    private void updateValues() {
         // A price of 0 leaves the price text unchanged; a price of 9.99, say, shows as "$9.99".
         if(mUserDto.getSubscriptionPlanDTO() != null && mUserDto.getSubscriptionPlanDTO().getPrice() != 0){
            mTextViewPrice.setText("$"+mUserDto.getSubscriptionPlanDTO().getPrice());
        }
        if(mUserDto.getSubscriptionPlanDTO() != null && mUserDto.getSubscriptionPlanDTO().getPlanName() != null){
            mTextViewPlanName.setText(""+mUserDto.getSubscriptionPlanDTO().getPlanName());
        }
        if(mUserDto.getSubscriptionPlanDTO() != null && mUserDto.getSubscriptionPlanDTO().getSubscriptionStartDate() != null){
            // Both dates are shown in the form produced by AppUtils.getDateInMMDDYYYY.
            mTextViewJoinedOn.setText(""+ AppUtils.getDateInMMDDYYYY(mUserDto.getSubscriptionPlanDTO().getSubscriptionStartDate()));
        }
        if(mUserDto.getSubscriptionPlanDTO() != null && mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn() != null){
            mTextViewRenewsOn.setText(""+AppUtils.getDateInMMDDYYYY(mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn()));
        }
        // A status equal to CANCELED, ignoring case, hides the cancel option; any other status, or
        // no plan DTO, shows it.
        if(mUserDto.getSubscriptionPlanDTO() != null && mUserDto.getSubscriptionPlanDTO().getSubscriptionStatus().equalsIgnoreCase(Constants.CANCELED)){
            mLayoutCancel.setVisibility(View.GONE);
        } else{
            mLayoutCancel.setVisibility(View.VISIBLE);
        }
    }

    private void setupClickEvents() {
        // Tapping the premium layout opens the plan benefits dialog.
        mLayoutPremium.setOnClickListener(view -> {
            openInfoDialogBox();
        });

        mTextViewCancelSubscription.setOnClickListener(view -> {
            openCancelSubscriptionDialogBox();
        });
    }

    /**
     * The dialog cannot be cancelled, so only Yes or No closes it. Yes dismisses it, logs the
     * event and then calls the cancel API.
     */
    private void openCancelSubscriptionDialogBox() {
        AppUtils.logCleverTapEvent(MySubscriptionActivity.this, Constants.CANCEL_BUTTON_CLICKED_ON_MY_SUBSCRIPTION_SCREEN,getCTEventParameter());
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.layout_cancel_subscription, null);
        Button mButtonYes = dialogLayout.findViewById(R.id.button_yes);
        Button mButtonNoCancel = dialogLayout.findViewById(R.id.button_no_cancel);
        builder.setView(dialogLayout);
        // Create the AlertDialog object and show it
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        mButtonYes.setOnClickListener(v -> {
            dialog.dismiss();
            AppUtils.logCleverTapEvent(MySubscriptionActivity.this, Constants.YES_BUTTON_CLICKED_ON_SUBSCRIPTION_CANCEL_SCREEN,getCTEventParameter());
            callCancelSubscriptionAPI();
        });
        mButtonNoCancel.setOnClickListener((view -> {
            dialog.dismiss();
            AppUtils.logCleverTapEvent(MySubscriptionActivity.this, Constants.NO_BUTTON_CLICKED_ON_SUBSCRIPTION_CANCEL_SCREEN,getCTEventParameter());
        }));
    }

    /**
     * POSTs an empty body to the cancel URL for mUserDto's id and shows no progress itself; the
     * progress dialog appears only once fetchUserProfile runs.
     */
    private void callCancelSubscriptionAPI() {
        AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest<CancelSubscriptionResponse> genericRequest = new GenericRequest<>(Request.Method.POST,
                APIUrls.get().getCancelSubscriptionAPI(mUserDto.getId()), CancelSubscriptionResponse.class, "",
                response -> {
                    // The response body is not read; any success starts the profile refresh.
                    fetchUserProfile();
                }, error -> {
            String errorMessage = AppUtils.getVolleyError(this, error);
            AppUtils.openSnackBar(mParentLayout, errorMessage);
        });
        callback.setRequest(genericRequest);
        ApiService.get().addToRequestQueue(genericRequest);
    }

    /**
     * Reloads the profile by the id in the stored login details, not by mUserDto's id. On success
     * the stored LoginResponse gets the new UserDto and is saved before the activity finishes; on
     * error the screen stays open.
     */
    private void fetchUserProfile() {
        if (progress != null)
            progress.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest<UserDto> request = new GenericRequest<UserDto>(Request.Method.GET,
                APIUrls.get().getFetchUserDetailsAPI(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()),
                UserDto.class, null, (userdto) -> {
            progress.dismiss();
            LoginResponse loginData = ApplicationPreferences.get().getUserDetails();
            loginData.setUserDTO(userdto);
            ApplicationPreferences.get().setUserDetails(loginData);
            finish();
        }, (error) -> {
            progress.dismiss();
            AppUtils.hideKeyboard(MySubscriptionActivity.this);
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request); // Add the request to the RequestQueue.
    }

    /**
     * The benefits list adapter is attached after show(); the dialog closes only through OK.
     */
    private void openInfoDialogBox() {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.layout_premium_package_info, null);
        Button mButtonOk = dialogLayout.findViewById(R.id.button_ok);
        RecyclerView mRecyclerView = dialogLayout.findViewById(R.id.recyclerview_benifits_list);
        builder.setView(dialogLayout);
        // Create the AlertDialog object and show it
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        setRecyclerViewAdapter(mRecyclerView);
        mButtonOk.setOnClickListener(v -> dialog.dismiss());
    }

    private void setRecyclerViewAdapter(RecyclerView mRecyclerView) {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The benefits come from the subscription plan inside mUserDto.
        PlanBenifitsListAdapter mAdapter = new PlanBenifitsListAdapter(this, mUserDto.getSubscriptionPlanDTO().getPlanBenefits());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initializeIds() {
        mImageViewInfo = findViewById(R.id.imageview_info);
        mTextViewCancelSubscription = findViewById(R.id.textview_cancel_subscription);
        mParentLayout = findViewById(R.id.layout_parent);
        mTextViewPrice = findViewById(R.id.textview_price);
        mLayoutPremium = findViewById(R.id.layout_premium);
        mTextViewPlanName = findViewById(R.id.textview_plan_name);
        mTextViewJoinedOn = findViewById(R.id.textview_joined_on);
        mTextViewRenewsOn = findViewById(R.id.textview_renews_on);
        mLayoutCancel = findViewById(R.id.layout_cancel);
        progress = ProgressDialogSetup.getProgressDialog(MySubscriptionActivity.this);
        // Not cancelable, so the progress dialog cannot be closed by hand while the profile is
        // fetched.
        progress.setCancelable(false);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle(getString(R.string.my_subscription));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    private void performBackAction() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen through performBackAction; the item is still
        // passed to super.
        if (id == android.R.id.home) {
            performBackAction();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The map keys become the event property names. A null mUserDto gives an empty map, so events
     * logged before the Intent is read carry no properties.
     */
    private HashMap<String, Object> getCTEventParameter() {
        if(mUserDto != null){
            HashMap<String, Object> params = new HashMap<>();
            params.put("Email id", mUserDto.getEmail());
            // The plan fields below are read from getSubscriptionPlanDTO() without a null check,
            // unlike in updateValues.
            params.put("Plan Name", mUserDto.getSubscriptionPlanDTO().getPlanName());
            params.put("User Name", mUserDto.getName());
            params.put("Plan Price", mUserDto.getSubscriptionPlanDTO().getPrice());
            params.put("Renew Date", mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn());
            params.put("Joined Date", mUserDto.getSubscriptionPlanDTO().getSubscriptionStartDate());
            return params;
        } else {
            return new HashMap<>();
        }
    }
}
