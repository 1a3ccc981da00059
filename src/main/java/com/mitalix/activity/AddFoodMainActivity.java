/*
 * Lets the user pick a food for one meal: a recent/saved fragment fills a frame until the user
 * types, then each edit runs a food search and a result list replaces the frame. The meal type
 * comes from the launching intent and is used for the toolbar title, analytics events and the next
 * screen. Text edits reach callFoodSearchAPI through a TextWatcher, and its success callback
 * stores the list and builds the adapter. A tapped row comes back through rv_click, which looks
 * the item up in that stored list and opens AddFoodQuantityActivity with it as JSON.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.SearchFoodListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.fragments.RecentSavedFoodMainFragment;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.SearchFoodDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import io.intercom.android.sdk.Intercom;

import java.security.AccessController;
import java.util.HashMap;
import java.util.List;

/**
 * Passes itself to each new SearchFoodListAdapter as its RvClickListener, so row taps arrive in
 * rv_click.
 */
public class AddFoodMainActivity extends AppCompatActivity implements RvClickListener {

    /**
     * Static, so every instance of this activity shares it and it holds the value from the intent
     * of the most recently created one.
     */
    public static String foodType;
    private FrameLayout mFrameLayoutFragments;
    private RecyclerView mRecyclerViewFoodSearch;
    /**
     * The last search response; rv_click indexes it by adapter position, which works because the
     * adapter is built from this same list.
     */
    private List<SearchFoodDTO> searchFoodDTOList;
    private AutoCompleteTextView mAutoCompleteSearchView;
    private String searchTextString;
    private String selectedDate;
    /**
     * Starts false and is set true on the first touch or key event, and never reset, so text
     * changes before any user interaction start no search.
     */
    private boolean userIsInteracting;
    private SearchFoodDTO selectedFood;
    private String parameterName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food_main);

        // Intent values must be read first, because setupToolbar puts foodType into the title and
        // the mapping below compares it.
        getIntentValues(getIntent());
        setupToolbar();
        initialilzeIds();
        intercomDisable();
        openRecenSavedFragment();
        getSearchRelatedInitialization();
        AppUtils.hideSoftKeyboard(this);

        // Turns the meal constant into the label sent with the analytics event. For example, a
        // foodType matching Constants.ADD_LUNCH sends "Meal Type" = "Lunch", and an unmatched type
        // sends the empty string.
        if (foodType.equalsIgnoreCase(Constants.ADD_BREAKFAST)) {
            parameterName = "Breakfast";
        } else if (foodType.equalsIgnoreCase(Constants.ADD_LUNCH)) {
            parameterName = "Lunch";
        } else if (foodType.equalsIgnoreCase(Constants.ADD_SNACKS)) {
            parameterName = "Snack";
        } else if (foodType.equalsIgnoreCase(Constants.ADD_DINNER)) {
            parameterName = "Dinner";
        }

        HashMap<String, Object> logEventProperties = new HashMap<>();
        logEventProperties.put("Meal Type", parameterName);
        AppUtils.logCleverTapEvent(this, Constants.ADD_MEAL_SCREEN_OPENED, logEventProperties);
    }

    private void initialilzeIds() {
        mFrameLayoutFragments = findViewById(R.id.containerView_food);
        mRecyclerViewFoodSearch = findViewById(R.id.recyclerview_food_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate too, so each resume puts a fresh fragment into the container in
        // place of the previous one.
        openRecenSavedFragment();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    private void getSearchRelatedInitialization() {

        mAutoCompleteSearchView = findViewById(R.id.autocomplete_food_search);
        // Puts the cursor after any text already in the field.
        mAutoCompleteSearchView.setSelection(mAutoCompleteSearchView.getText().length());
        mAutoCompleteSearchView.setFilters(new InputFilter[]{AppUtils.setInputFilterToRestrictEmoticons()});

        mAutoCompleteSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, before afterTextChanged may queue a new search, so requests
                // for older text are cancelled first.
                AppUtils.cancelAPICalls();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text starts a search. Clearing the field hides the results and brings
                // the fragment back without a request.
                if (userIsInteracting) {
                    searchTextString = mAutoCompleteSearchView.getText().toString();
                    if (searchTextString.length() > 0) {
                        callFoodSearchAPI(mAutoCompleteSearchView.getText().toString());
                    } else {
                        mRecyclerViewFoodSearch.setVisibility(View.GONE);
                        mFrameLayoutFragments.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    private void getIntentValues(Intent intent) {
        if (intent != null) {
            // FOOD_TYPE drives the title, the analytics labels and the extras passed to the next
            // screen.
            foodType = intent.getStringExtra(Constants.FOOD_TYPE);
            selectedDate = intent.getStringExtra("SELECTED_DATE");
            selectedDate = ApplicationPreferences.get().getStringValue("SELECTED_DATE");
        }
    }

    private void intercomDisable() {
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Drawable icon = ContextCompat.getDrawable(AddFoodMainActivity.this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(icon);
        getSupportActionBar().setTitle("Add " + foodType);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));

    }

    private void openRecenSavedFragment() {
        RecentSavedFoodMainFragment recentSavedFoodMainFragment = new RecentSavedFoodMainFragment();
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        // replace removes whatever fragment the container held, so repeated calls leave one
        // fragment, not a stack.
        mFragmentTransaction.replace(R.id.containerView_food, recentSavedFoodMainFragment);
        mFragmentTransaction.commit();
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar back arrow closes this screen. The call still falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The argument is the raw search text, which APIUrls.searchFood turns into the request URL.
     */
    private void callFoodSearchAPI(String url) {

        if (AccessController.getContext() != null) {
            AuthExpiredCallback mAuthExpiredCallback = new AuthExpiredCallback(AddFoodMainActivity.this);
            GenericRequest<SearchFoodDTO.SearchFoodDTOList> searchFoodDTOListGenericRequest = new GenericRequest<>(
                    Request.Method.GET, APIUrls.get().searchFood(url), SearchFoodDTO.SearchFoodDTOList.class, null,
                    (SearchFoodDTO.SearchFoodDTOList searchFoodDTOList) -> {
                        mAuthExpiredCallback.hideProgressBar();
                        // Kept so rv_click can map a tapped position back to its food item.
                        this.searchFoodDTOList = searchFoodDTOList;
                        setupSeachFoodListAdapte(searchFoodDTOList);
                    },
                    (VolleyError error) -> {
                        // On failure the keyboard and progress bar are hidden and the view returns
                        // to the recent/saved fragment.
                        AppUtils.hideKeyboard(AddFoodMainActivity.this);
                        mAuthExpiredCallback.hideProgressBar();
                        mRecyclerViewFoodSearch.setVisibility(View.GONE);
                        mFrameLayoutFragments.setVisibility(View.VISIBLE);
                    }
            );

            // The request is handed to the AuthExpiredCallback before it is queued.
            mAuthExpiredCallback.setRequest(searchFoodDTOListGenericRequest);
            ApiService.get().addToRequestQueue(searchFoodDTOListGenericRequest);

        }

    }

    /**
     * Each response gets a new layout manager and adapter, so the list always shows only the
     * latest results. A null list shows the fragment instead.
     */
    private void setupSeachFoodListAdapte(List<SearchFoodDTO> searchFoodDTO) {

        if (searchFoodDTO != null) {
            mFrameLayoutFragments.setVisibility(View.GONE);
            mRecyclerViewFoodSearch.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddFoodMainActivity.this);
            mRecyclerViewFoodSearch.setLayoutManager(linearLayoutManager);
            SearchFoodListAdapter searchFoodListAdapter = new SearchFoodListAdapter(AddFoodMainActivity.this, searchFoodDTO);
            mRecyclerViewFoodSearch.setAdapter(searchFoodListAdapter);
            searchFoodListAdapter.setRvClickListener(AddFoodMainActivity.this);
        } else {
            mRecyclerViewFoodSearch.setVisibility(View.GONE);
            mFrameLayoutFragments.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void rv_click(int position, int flag, String control_name) {

        // Only taps tagged Constants.SELECTED_FOOD open the quantity screen. Other control names
        // are ignored.
        if (control_name.equalsIgnoreCase(Constants.SELECTED_FOOD)) {

            HashMap<String, Object> logEventProperties = new HashMap<>();
            logEventProperties.put("Food Name", searchFoodDTOList.get(position).getName());
            logEventProperties.put("Meal Name", foodType);
            AppUtils.logCleverTapEvent(AddFoodMainActivity.this, Constants.FOOD_SEARCH_ON_ADD_MEAL_SCREEN, logEventProperties);

            Intent intent = new Intent(this, AddFoodQuantityActivity.class);
            intent.putExtra(Constants.FOOD_TYPE, foodType);
            // The date is read from ApplicationPreferences, not from the selectedDate field.
            intent.putExtra("SELECTED_DATE", ApplicationPreferences.get().getStringValue("SELECTED_DATE"));
            intent.putExtra(Constants.FOOD_NAME, searchFoodDTOList.get(position).getName());
            // The whole DTO is passed to the next activity as a Gson JSON string extra, so
            // AddFoodQuantityActivity must parse it back into a SearchFoodDTO.
            String selectedFoodDto = new Gson().toJson(searchFoodDTOList.get(position));
            intent.putExtra(Constants.SELECTED_FOOD_DTO, selectedFoodDto);
            startActivity(intent);

        }

    }
}
