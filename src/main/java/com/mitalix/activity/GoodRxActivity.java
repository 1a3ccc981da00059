/*
 * Screen that finds drug coupons in two stages: the user picks a drug name, then picks one of the
 * server's top matches to open the coupon screen. A name comes either from the user's saved drugs
 * or from an autocomplete box. The saved drugs are read from the local database for the user
 * passed as JSON in the intent. Each edit in the box cancels the pending tagged GET search and
 * queues a new one. Choosing a name posts it to the top-matches endpoint, and the response or a
 * 500 error switches from the medicine layout to the top-matches layout. mIsTopMatchesView records
 * that switch, so back returns to the first stage instead of finishing.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.AddedMedicineAdapter;
import com.mitalix.adapter.FindMedicineAdapter;
import com.mitalix.adapter.TopMatchesAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.DrugDto;
import com.mitalix.model.DrugNameRequest;
import com.mitalix.model.TopMatchesResponse;
import com.mitalix.model.UserDrugDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.security.FlagSecureHelper;
import com.mitalix.utils.AppUtils;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodRxActivity extends AppCompatActivity {

    private ImageView mImageBack, mImageClearSearchText;
    private AutoCompleteTextView mAutoCompleteMedicineSearch;
    private LinearLayout mMedicineLayout, mTopMatchesLayout, mViewDividerLayout, mGridListingLayout,
            mTopMatchDataLayout, mNoCouponsLayout;
    private RelativeLayout mParentLayout;
    private TextView mTextViewMedicineName;
    /**
     * True only while the top-matches layout is showing; set by updateUIForTopMatches and cleared
     * by onBackPressed, which uses it to choose between restoring the medicine layout and
     * finishing.
     */
    private boolean mIsTopMatchesView = false;
    private GridView mGridViewAddedDrugs, mGridViewTopMatches;
    /**
     * Still null when setUpMedicineSearch attaches it, so the autocomplete starts with no adapter;
     * updateSearchDrugAdapter replaces it with a new instance on each search response.
     */
    private FindMedicineAdapter mFindMedicineAdapter;
    private AddedMedicineAdapter mAddedMedicineAdapter;
    private TopMatchesAdapter mTopMatchesAdapter;
    /**
     * Parsed from the "userDto" extra; if the extra is missing the saved-drug grid is never set up
     * and its layouts stay as inflated.
     */
    private UserDto mUserDTO;
    private ProgressDialogSetup mProgressDialogSetup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_rx);

        AppUtils.changeStatusBarColor(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // initializeIds must run first because the later setup methods dereference the views it
        // looks up.
        initializeIds();
        handleClickEvents();
        getIntentData();
        setUpMedicineSearch();
        AppUtils.logCleverTapEvent(this,"GoodRx Medicine Coupons Top 5 Matches Screen Opened", null);
        // Hides the Intercom launcher for as long as this screen is in use.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    /**
     * Every system service lookup from this activity passes through FlagSecureHelper with the
     * service name, and its return value replaces the framework's.
     */
    @Override
    public Object getSystemService(String name) {
        return FlagSecureHelper.getWrappedSystemService(super.getSystemService(name), name);
    }

    /**
     * Both the hardware back key and the on-screen back image land here; leaving the top-matches
     * view keeps the old top-matches adapter in place until the next result replaces it.
     */
    @Override
    public void onBackPressed() {
        if (mIsTopMatchesView) {
            mMedicineLayout.setVisibility(View.VISIBLE);
            mTopMatchesLayout.setVisibility(View.GONE);
            mIsTopMatchesView = false;
        } else {
            finish();
        }
    }

    private void initializeIds() {
        // Not cancelable, so it stays until a top-matches callback dismisses it.
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        mProgressDialogSetup.setCancelable(false);
        mTextViewMedicineName = findViewById(R.id.text_view_medicine_name);
        mImageBack = findViewById(R.id.image_back);
        mImageClearSearchText = findViewById(R.id.image_search_clear);
        mParentLayout = findViewById(R.id.parent_layout);
        mMedicineLayout = findViewById(R.id.medicine_layout);
        mTopMatchesLayout = findViewById(R.id.top_matches_layout);
        mViewDividerLayout = findViewById(R.id.view_divider_layout);
        mGridListingLayout = findViewById(R.id.grid_listing_layout);
        mTopMatchDataLayout = findViewById(R.id.top_match_data_layout);
        mNoCouponsLayout = findViewById(R.id.no_coupons_available_layout);


        mGridViewAddedDrugs = findViewById(R.id.grid_view_added_drugs);
        mGridViewTopMatches = findViewById(R.id.grid_view_top_matches);

        mAutoCompleteMedicineSearch = findViewById(R.id.auto_complete_medicine_search);
        // setFilters replaces any filters the layout declared with just this one.
        mAutoCompleteMedicineSearch.setFilters(new InputFilter[]{AppUtils.setInputFilterToRestrictEmoticons()});
    }

    private void handleClickEvents() {
        mImageBack.setOnClickListener(view -> onBackPressed());

        // Clearing the text also fires both text watchers, so the clear icon hides and any
        // in-flight search is cancelled without a new one being queued.
        mImageClearSearchText.setOnClickListener(view -> {
            if (mAutoCompleteMedicineSearch != null) {
                mAutoCompleteMedicineSearch.setText("");
            }
        });

        mAutoCompleteMedicineSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear icon and any text shows it: typing "a" shows it, and
                // deleting that "a" hides it again.
                if (mAutoCompleteMedicineSearch.getText().toString().length() == 0) {
                    mImageClearSearchText.setVisibility(View.GONE);
                } else if (mAutoCompleteMedicineSearch.getText().toString().length() > 0) {
                    mImageClearSearchText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            String userDtoString = getIntent().getStringExtra("userDto");
            if (userDtoString != null) {
                Gson gson = new Gson();
                mUserDTO = gson.fromJson(userDtoString, UserDto.class);

                if (mUserDTO != null) {
                    setUpAddedMedicineGridView();
                }
            }
        }
    }

    private void setUpMedicineSearch() {
        // A threshold of 1 lets the dropdown appear after a single character, matching the watcher
        // below that searches for any non-empty text.
        mAutoCompleteMedicineSearch.setThreshold(1);
        mAutoCompleteMedicineSearch.setAdapter(mFindMedicineAdapter);
        mAutoCompleteMedicineSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drop any search still in flight before a new one is queued
                ApiService.get().cancel("DRUG_SEARCH_API");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves text starts a search: typing "asp" queues three requests,
                // and each keystroke's onTextChanged cancels the one before it if it is still
                // pending.
                if (AccessController.getContext() != null) {
                    String text = mAutoCompleteMedicineSearch.getText().toString();
                    if (text.length() > 0) {
                        callDrugSearchAPI(text);
                    }
                }
            }
        });
    }

    private void setUpAddedMedicineGridView() {
        // A null or empty list hides both the divider and the grid section, leaving only the
        // search box.
        List<UserDrugDto> drugs = ApplicationDB.get().getDrugs(mUserDTO.getId());
        if (drugs != null && drugs.size() > 0) {
            mAddedMedicineAdapter = new AddedMedicineAdapter(this, drugs);
            mGridViewAddedDrugs.setAdapter(mAddedMedicineAdapter);

            // The progress dialog shown here is dismissed by either callback in
            // callAPIToSearchTopFiveMatches; when offline, only a snackbar appears and no request
            // is made.
            mGridViewAddedDrugs.setOnItemClickListener((parent, view, position, id) -> {
                if (mAddedMedicineAdapter != null) {
                    if (AppUtils.isNetworkAvailable(GoodRxActivity.this)) {
                        mProgressDialogSetup.show();
                        mTextViewMedicineName.setText(mAddedMedicineAdapter.getDrugName(position));
                        HashMap<String, Object> optionalProperties = new HashMap<>();
                        optionalProperties.put("Drug Name", mAddedMedicineAdapter.getDrugName(position));
                        AppUtils.logCleverTapEvent(this,"GoodRx Selected From Your Already Added Medicine",optionalProperties);
                        searchForTopFiveMatches(mAddedMedicineAdapter.getDrugName(position));
                    } else {
                        AppUtils.openSnackBar(mParentLayout, getResources().getString(R.string.no_internet_msg_gr));
                    }
                }
            });
        } else {
            mViewDividerLayout.setVisibility(View.GONE);
            mGridListingLayout.setVisibility(View.GONE);
        }
    }

    private void searchForTopFiveMatches(String drugName) {
        if (drugName != null) {
            AppUtils.logCleverTapEvent(this,"Select Medicine Name From GoodRx",null);
            callAPIToSearchTopFiveMatches(drugName);
        }
    }

    private void callAPIToSearchTopFiveMatches(String drugName) {
        DrugNameRequest drugNameRequest = new DrugNameRequest();
        drugNameRequest.setName(drugName);
        // The callback is handed the request only after the request is built, just before it is
        // queued.
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest topFiveMatchesRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getTopMatchesUrl(), TopMatchesResponse.class, drugNameRequest, homeResponse -> {
            mProgressDialogSetup.dismiss();
            // A null or empty list only dismisses the dialog, so the screen stays on the medicine
            // layout and the typed text is kept.
            if (homeResponse.getTopMatches() != null && homeResponse.getTopMatches().size() > 0) {
                // Clearing the text here fires the search watcher's onTextChanged, which cancels
                // any pending drug search before the layouts switch.
                mAutoCompleteMedicineSearch.setText("");
                updateUIForTopMatches(drugName);
                mTopMatchDataLayout.setVisibility(View.VISIBLE);
                mNoCouponsLayout.setVisibility(View.GONE);
                showTopFiveMatches(homeResponse.getTopMatches());
            }

        }, volleyError -> {
            // Every error dismisses the dialog, hides the keyboard and clears the text. Errors
            // with no networkResponse or with a status other than 500 show AppUtils' message in a
            // snackbar.
            mProgressDialogSetup.dismiss();
            AppUtils.hideKeyboard(this);
            mAutoCompleteMedicineSearch.setText("");
            // A server error means no coupons exist for this drug
            if (volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 500) {
                updateUIForTopMatches(drugName);
                mTopMatchDataLayout.setVisibility(View.GONE);
                mNoCouponsLayout.setVisibility(View.VISIBLE);
            } else {
                String errorMsg = AppUtils.getVolleyError(this, volleyError);
                AppUtils.openSnackBar(mParentLayout, errorMsg);
            }
        });


        authExpiredCallback.setRequest(topFiveMatchesRequest);
        ApiService.get().addToRequestQueue(topFiveMatchesRequest);
    }

    /**
     * Switches to the second stage; callers choose which of the match data and no-coupons layouts
     * is visible.
     */
    private void updateUIForTopMatches(String drugName) {
        mIsTopMatchesView = true;
        mMedicineLayout.setVisibility(View.GONE);
        mTopMatchesLayout.setVisibility(View.VISIBLE);
    }

    private void showTopFiveMatches(ArrayList<String> topMatches) {
        if (topMatches != null && topMatches.size() > 0) {
            // Each result set gets a new adapter and click listener, replacing the previous ones.
            mTopMatchesAdapter = new TopMatchesAdapter(this, topMatches);
            mGridViewTopMatches.setAdapter(mTopMatchesAdapter);

            mGridViewTopMatches.setOnItemClickListener((parent, view, position, id) -> {
                if (mTopMatchesAdapter != null) {
                    Intent intent = new Intent(GoodRxActivity.this, ViewCouponActivity.class);
                    // The coupon name at the tapped position is passed as the "DRUG_NAME" extra;
                    // the analytics event is logged after the activity is started.
                    intent.putExtra("DRUG_NAME", mTopMatchesAdapter.getCouponName(position));
                    startActivity(intent);
                    HashMap<String, Object> optionalProperties = new HashMap<>();
                    optionalProperties.put("Drug Name", mTopMatchesAdapter.getCouponName(position));
                    AppUtils.logCleverTapEvent(this,"Select Medicine To View Coupon",optionalProperties);
                }
            });
        }
    }

    private void callDrugSearchAPI(String query) {
        // When offline, every keystroke that calls this shows the snackbar again.
        if (AppUtils.isNetworkAvailable(this)) {
            if (AccessController.getContext() != null) {
                AppUtils.logEvent("DRUG_SEARCHED");
                GenericRequestWithoutAuth drugRequest = new GenericRequestWithoutAuth<>(Request.Method.GET, APIUrls.get().DrugSearch(query), DrugDto.DrugDtoList.class,
                        null, drugListResponse -> {
                    if (drugListResponse != null) {
                        updateSearchDrugAdapter(drugListResponse);
                    }
                }, error -> AppUtils.hideKeyboard(this));

                // The "DRUG_SEARCH_API" tag is what the search watcher's onTextChanged cancels by,
                // so only the latest query's response normally arrives; on error the adapter is
                // left unchanged.
                ApiService.get().addToRequestQueue("DRUG_SEARCH_API", drugRequest);
            }
        } else {
            AppUtils.openSnackBar(mParentLayout, getResources().getString(R.string.no_internet_msg_gr));
        }
    }

    private void updateSearchDrugAdapter(DrugDto.DrugDtoList drugListResponse) {
        // An empty response gets a single placeholder entry holding the no-result string, so the
        // dropdown still shows a message. The selection callback recognises it by a
        // case-insensitive match and only clears the text.
        if (drugListResponse.size() == 0) {
            DrugDto drugDto = new DrugDto();
            drugDto.setDisplayName(getString(R.string.no_result_found_gr));
            drugListResponse.add(drugDto);
        }
        if (AccessController.getContext() != null) {
            mFindMedicineAdapter = new FindMedicineAdapter(GoodRxActivity.this, R.layout.view_find_drug, drugListResponse, drugDto -> {
                if (drugDto.getDisplayName().equalsIgnoreCase(getString(R.string.no_result_found_gr))) {
                    mAutoCompleteMedicineSearch.setText("");
                } else {
                    AppUtils.hideKeyboard(GoodRxActivity.this);
                    mProgressDialogSetup.show();
                    // The heading shows the decoded display name, while the top-matches request
                    // and the analytics event use the raw display name.
                    mTextViewMedicineName.setText(AppUtils.getDecodedString(drugDto.getDisplayName()));
                    HashMap<String, Object> optionalProperties = new HashMap<>();
                    if (drugDto.getDisplayName() != null) {
                        optionalProperties.put("Drug Name", drugDto.getDisplayName());
                    }

                    AppUtils.logCleverTapEvent(GoodRxActivity.this,"Searched Medicine on Medicine Coupon Initial Screen",optionalProperties);
                    searchForTopFiveMatches(drugDto.getDisplayName());
                }
            });
        }
        // The fresh adapter is attached to the search box on every response, replacing the one
        // from the previous query.
        if (mAutoCompleteMedicineSearch != null && mFindMedicineAdapter != null) {
            mAutoCompleteMedicineSearch.setAdapter(mFindMedicineAdapter);
            mFindMedicineAdapter.notifyDataSetChanged();
        }
    }
}
