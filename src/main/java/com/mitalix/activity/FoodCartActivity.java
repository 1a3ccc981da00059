/*
 * Runs a per-meal food cart screen. The cart is kept as a JSON list through ApplicationPreferences
 * under TRACKING_FOOD_LIST, is re-read from there to draw the tracking rows, and is posted to the
 * meal-cart endpoint to show total calories and macronutrient and micronutrient lists. The cart is
 * seeded from the launching intent with one food, a saved meal, or an existing meal id whose
 * contents are fetched from the server. Typing in the search box queries the food search API;
 * tapping a result opens AddFoodQuantityActivity with request code 100, and the foods it returns
 * are appended, saved and re-totalled. Two lists run side by side: foodListResponse, parsed from
 * preferences with names intact, and foodDataModelList, whose names are cleared in place before
 * each meal-cart request.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.gson.reflect.TypeToken;
import com.mitalix.R;
import com.mitalix.adapter.MacronutritionListAdapter;
import com.mitalix.adapter.MacronutritionMealcartDetailListAdapter;
import com.mitalix.adapter.MicronutritionListAdapter;
import com.mitalix.adapter.MicronutritionMealcartDetailListAdapter;
import com.mitalix.adapter.SearchFoodListAdapter;
import com.mitalix.adapter.YourTrackingFoodListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.AddMealRequest;
import com.mitalix.model.AddMealResponse;
import com.mitalix.model.FoodDataModel;
import com.mitalix.model.FoodRecipeNutritionList;
import com.mitalix.model.FoodRecipeNutritionListDTO;
import com.mitalix.model.MacronutrientsDto;
import com.mitalix.model.MealCartDetailRequest;
import com.mitalix.model.MealCartDetailResponseDTO;
import com.mitalix.model.MealCartResponse;
import com.mitalix.model.MicronutrientsDto;
import com.mitalix.model.SavedMacroNutrientsDTO;
import com.mitalix.model.SavedMealModel;
import com.mitalix.model.SavedMicroNutrientsDTO;
import com.mitalix.model.SearchFoodDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the RvClickListener of both the search-result adapter and the tracking-list
 * adapter, so a row tap from either list arrives in rv_click, told apart by its event string.
 */
public class FoodCartActivity extends AppCompatActivity implements RvClickListener {

    private AutoCompleteTextView mAutoCompleteTextView;
    /**
     * Cart as last parsed from the TRACKING_FOOD_LIST preference by showTrackingList. It still
     * holds food names, so it feeds the tracking adapter and the analytics food names, and each
     * reparse replaces it with a fresh list.
     */
    private List<FoodDataModel> foodListResponse;
    /**
     * Latest search result. rv_click reads the tapped entry from it by adapter position, so it
     * must be the same list given to the current SearchFoodListAdapter.
     */
    private List<SearchFoodDTO> searchFoodDTOList;
    /**
     * Meal type taken from the intent, used in the toolbar title, as the request's meal name and
     * in analytics.
     */
    private String foodType;
    /**
     * Starts as a single space, which callAddMealAPI sends as is; the save-as-meal dialog replaces
     * it with the typed name.
     */
    private String userMealName = " ";
    private boolean isSavedFood;
    private boolean isRecentFood;
    /**
     * Set from the isFromSavedMeal extra; selects the branch of callGetMealCartDetails that builds
     * the cart from savedMealModel.
     */
    private boolean isFromSavedMeal = false;
    /**
     * Zero when the intent carries no MEAL_ID, which marks a new cart. It is positive for an
     * existing meal and becomes null after an existing meal is posted with an empty cart.
     */
    private Long mealId;
    /**
     * Parsed from the SAVED_FOOD_OBJECT extra; the first saved-meal pass of callGetMealCartDetails
     * reads it and needs it to be set.
     */
    private SavedMealModel savedMealModel;
    private List<FoodDataModel> intentFoodModelList;
    /**
     * Becomes true on the first user interaction and stays true, so text changes made before any
     * user input do not start a search.
     */
    private boolean userIsInteracting;

    private RelativeLayout mParentLayout, mLayoutAdd;
    private LinearLayout mLayoutSaveAsMeal, mLayoutFoodCartUI, mLayoutSearchFood;
    private RecyclerView mRecyclerViewYourTrackingFood, mRecyclerViewSearchFood;
    private RecyclerView mRecyclerViewMacronutrients, mRecyclerViewMicronutrients;
    private TextView mTextViewCaloriesCount;
    private YourTrackingFoodListAdapter trackingFoodListAdapter;
    private ProgressDialogSetup mProgressDialogSetup;
    /**
     * Cart list sent to the server. Its entries' names are set to null in place before each
     * meal-cart request, so names for display come from foodListResponse instead.
     */
    private List<FoodDataModel> foodDataModelList;
    private List<FoodDataModel> savedMealFoodList;
    /**
     * Another reference to foodDataModelList at request time, not a copy.
     */
    private List<FoodDataModel> requestFoodDataModelList;
    /**
     * Null until the saved-meal cart has been built once. After that it only points at the current
     * foodDataModelList, which keeps the saved meal from being rebuilt from savedMealModel.
     */
    private List<FoodDataModel> savedMealGlobalList;
    private FoodDataModel foodDataModel;
    private FoodRecipeNutritionList foodRecipeNutritionList;
    private MealCartResponse mealCartResponse;
    private String searchTextString;
    /**
     * Date from the intent's SELECTED_DATE extra, used only in the analytics event; the request
     * date is read from preferences instead.
     */
    private String selectedDate;

    /**
     * Order matters here. The list must exist before getArguments adds the passed food to it,
     * views must be bound before getArguments changes their visibility, and getArguments must
     * persist the cart before showTrackingList reads it back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_cart);
        foodDataModelList = new ArrayList<>();
        initialization();
        getArguments(getIntent());
        setupClickEvents();
        showTrackingList();
        callGetMealCartDetails();
        getSearchRelatedInitialization();
        intercomVisibility();
        AppUtils.hideSoftKeyboard(this);
    }

    private void intercomVisibility() {
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    /**
     * The framework calls this on each touch, key or trackball event; the first call arms the
     * search watcher.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    /**
     * Binds the search box. Each keystroke first calls AppUtils.cancelAPICalls. Once the user has
     * interacted, a non-empty query starts a search, while an empty one swaps the result list back
     * for the cart.
     */
    private void getSearchRelatedInitialization() {
        mAutoCompleteTextView = findViewById(R.id.autocomplete_food_search);
        // Puts the cursor after any existing text.
        mAutoCompleteTextView.setSelection(mAutoCompleteTextView.getText().length());
        mAutoCompleteTextView.setFilters(new InputFilter[]{AppUtils.setInputFilterToRestrictEmoticons()});
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AppUtils.cancelAPICalls();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when rv_click clears the box with setText(""). The flag is already
                // true then, so the empty branch runs and restores the cart view.
                if (userIsInteracting) {
                    searchTextString = mAutoCompleteTextView.getText().toString();
                    if (searchTextString.length() > 0) {
                        // For example, typing "egg" sends three searches, for "e", "eg" and "egg",
                        // with cancelAPICalls run before each one.
                        callFoodSearchAPI(mAutoCompleteTextView.getText().toString());
                    } else {
                        mLayoutSearchFood.setVisibility(View.GONE);
                        mLayoutFoodCartUI.setVisibility(View.VISIBLE);
                        mLayoutAdd.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Sends a GET search for the query. On success the list is kept and shown. On any error the
     * keyboard is hidden, the result panel is hidden, and the cart and Add button are shown again.
     */
    private void callFoodSearchAPI(String mSearchTextString) {
        if (AccessController.getContext() != null) {
            AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(FoodCartActivity.this);
            GenericRequest<SearchFoodDTO.SearchFoodDTOList> genericRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().searchFood(mSearchTextString), SearchFoodDTO.SearchFoodDTOList.class, null,
                    searchFoodDTOList -> {
                        Log.e("response_food_list", " = " + new Gson().toJson(searchFoodDTOList));
                        authExpiredCallback.hideProgressBar();
                        // Kept so rv_click can map a tapped row back to its SearchFoodDTO.
                        this.searchFoodDTOList = searchFoodDTOList;
                        setupSeachFoodListAdapter(searchFoodDTOList);
                    },
                    error -> {
                        AppUtils.hideKeyboard(this);
                        authExpiredCallback.hideProgressBar();
                        mLayoutSearchFood.setVisibility(View.GONE);
                        mLayoutAdd.setVisibility(View.VISIBLE);
                        mLayoutFoodCartUI.setVisibility(View.VISIBLE);
                        Log.e("errrror_log", " = " + error.getMessage());
                    });

            authExpiredCallback.setRequest(genericRequest);
            ApiService.get().addToRequestQueue(genericRequest);
        }
    }

    /**
     * A null list restores the cart view. Otherwise a new adapter is built for each response and
     * the cart panel is hidden behind the results; an empty but non-null list still shows the
     * empty result panel.
     */
    private void setupSeachFoodListAdapter(List<SearchFoodDTO> searchFoodDTOList) {
        if (searchFoodDTOList != null) {
            Log.e("SeachListAdapter_list", "192 = " + new Gson().toJson(searchFoodDTOList));
            mLayoutFoodCartUI.setVisibility(View.GONE);
            mLayoutSearchFood.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mRecyclerViewSearchFood.setLayoutManager(manager);
            SearchFoodListAdapter adapter = new SearchFoodListAdapter(this, searchFoodDTOList);
            mRecyclerViewSearchFood.setAdapter(adapter);
            adapter.setRvClickListener(this);
        } else {
            mLayoutSearchFood.setVisibility(View.GONE);
            mLayoutAdd.setVisibility(View.VISIBLE);
            mLayoutFoodCartUI.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads foodListResponse from the TRACKING_FOOD_LIST preference and rebuilds the tracking
     * adapter. A null or empty string leaves foodListResponse as it was, and any parse error is
     * printed and ignored.
     */
    private void showTrackingList() {
        try {
            String foodListString = ApplicationPreferences.get().getStringValue(Constants.TRACKING_FOOD_LIST);
            Log.e("foodListString", " = " + foodListString);
            if (foodListString != null && !foodListString.matches("")) {
                // A stored "[]" parses to an empty list, which setAdapterYouAreTracking turns into
                // a hidden cart panel.
                foodListResponse = new Gson().fromJson(foodListString, new TypeToken<FoodDataModel.FoodDataModelList>() {
                }.getType());
                if (foodListResponse != null) {
                    Log.e("response_condition_log", " = " + new Gson().toJson(foodListResponse));
                    setAdapterYouAreTracking();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the cart to the meal-cart endpoint for the current user and shows the returned totals.
     * Saved-meal screens always send a request, built on the first pass from savedMealModel. Other
     * screens send only when foodDataModelList is non-empty, so emptying a new cart leaves the
     * last totals on screen.
     */
    private void callGetMealCartDetails() {
        if (isFromSavedMeal) {
            // First pass only. Copies each saved entry's id, type, quantity, name, serving,
            // calories, nutrient lists and portion into a new FoodDataModel.
            if (savedMealGlobalList == null) {
                foodDataModelList = new ArrayList<>();
                for (int savedIndex = 0; savedIndex < savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().size(); savedIndex++) {
                    FoodDataModel foodDataModel = new FoodDataModel();
                    foodDataModel.setFoodId(String.valueOf(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getFoodId()));
                    foodDataModel.setType(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getType());
                    foodDataModel.setQuantity(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getQuantity());
                    foodDataModel.setName(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getFoodName());
                    foodDataModel.setServingDescription(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getServingDescription());
                    foodDataModel.setCalories(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getCalories());
                    foodDataModel.setMicronutrientsDtoList(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getMicroNutrients());
                    foodDataModel.setMacronutrientsDtoList(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getMacroNutrients());
                    foodDataModel.setPortionUnit(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getPortionUnit());
                    foodDataModel.setPortionValue(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList().get(savedIndex).getPortionValue());
                    foodDataModelList.add(foodDataModel);
                }
                // Persisting and redrawing happen before names are nulled below. This way the
                // stored JSON and the reparsed foodListResponse keep the names while the request
                // list loses them.
                savedMealGlobalList = foodDataModelList;
                saveFoodListToPreference(savedMealGlobalList);
                showTrackingList();
                // These are the same objects as in foodDataModelList, since savedMealGlobalList is
                // only another reference to it.
                for (int savedIndex = 0; savedIndex < savedMealGlobalList.size(); savedIndex++) {
                    savedMealGlobalList.get(savedIndex).setName(null);
                }
                Log.e("savedMela_list_if", " = " + 251 + new Gson().toJson(savedMealGlobalList));
                foodRecipeNutritionList = new FoodRecipeNutritionList();
                foodRecipeNutritionList.setFoodRecipeNutritionList(savedMealGlobalList);
            } else {
                // Later passes reuse whatever foodDataModelList now holds, including foods added
                // or removed since the saved meal was loaded.
                savedMealGlobalList = foodDataModelList;
                for (int savedIndex = 0; savedIndex < savedMealGlobalList.size(); savedIndex++) {
                    savedMealGlobalList.get(savedIndex).setName(null);
                }
                Log.e("savedMela_list_else", " = " + 261 + new Gson().toJson(savedMealGlobalList));
                foodRecipeNutritionList = new FoodRecipeNutritionList();
                foodRecipeNutritionList.setFoodRecipeNutritionList(savedMealGlobalList);
            }
            Log.e("savedMealRequest_Object", " = " + 266 + new Gson().toJson(foodRecipeNutritionList));
            // The dialog cannot be cancelled (see initialization), so the screen stays blocked
            // until the response or the error dismisses it.
            mProgressDialogSetup.show();
            AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(FoodCartActivity.this);
            GenericRequest<MealCartResponse> genericRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getMealCart(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()), MealCartResponse.class, foodRecipeNutritionList,
                    response -> {
                        mProgressDialogSetup.dismiss();
                        Log.e("savedMealCart_food", " = " + new Gson().toJson(response));
                        updateNutritionalInformation(response);
                    },
                    error -> {
                        mProgressDialogSetup.dismiss();
                        String errorMsg = AppUtils.getVolleyError(FoodCartActivity.this, error);
                        AppUtils.openSnackBar(mParentLayout, errorMsg);
                        Log.e("savedMealCart_food", " = " + error.getMessage());
                    });

            authExpiredCallback.setRequest(genericRequest);
            ApiService.get().addToRequestQueue(genericRequest);
        } else {
            if (!isFromSavedMeal) {
                Log.e("foodDataModelList_304", " = " + new Gson().toJson(foodDataModelList));
                if (foodDataModelList != null && !foodDataModelList.isEmpty()) {
                    // This is the same list, so nulling names here also clears them in
                    // foodDataModelList.
                    requestFoodDataModelList = foodDataModelList;
                    for (int index = 0; index < requestFoodDataModelList.size(); index++) {
                        requestFoodDataModelList.get(index).setName(null);
                    }
                    FoodRecipeNutritionList foodRecipeNutritionList = new FoodRecipeNutritionList();
                    foodRecipeNutritionList.setFoodRecipeNutritionList(requestFoodDataModelList);
                    Log.e("mealCartRequest_Object", " = " + 304 + new Gson().toJson(foodRecipeNutritionList));
                    mProgressDialogSetup.show();
                    AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(FoodCartActivity.this);
                    GenericRequest<MealCartResponse> genericRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getMealCart(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()), MealCartResponse.class, foodRecipeNutritionList,
                            response -> {
                                mProgressDialogSetup.dismiss();
                                Log.e("MealCart_food", " = " + new Gson().toJson(response));
                                updateNutritionalInformation(response);
                            },
                            error -> {
                                mProgressDialogSetup.dismiss();
                                String errorMsg = AppUtils.getVolleyError(FoodCartActivity.this, error);
                                AppUtils.openSnackBar(mParentLayout, errorMsg);
                                Log.e("NutritionInfoerror_log", " = " + error.getMessage());
                            });

                    authExpiredCallback.setRequest(genericRequest);
                    ApiService.get().addToRequestQueue(genericRequest);
                }
            }
        }
    }

    /**
     * Asks the server for the contents of an existing meal by user id and mealId, and passes the
     * reply to checkForResponseAndSaveFoodListAndGetCartDetails. It runs from getArguments only
     * when mealId is positive.
     */
    private void callExisitingMealCartDetailAPI() {
        MealCartDetailRequest request = new MealCartDetailRequest();
        request.setUserId(ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
        request.setUserMealId(mealId);
        mProgressDialogSetup.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(FoodCartActivity.this);
        GenericRequest<MealCartDetailResponseDTO> genericRequest = new GenericRequest<>(Request.Method.POST,
                APIUrls.get().getMealCartDetails(),
                MealCartDetailResponseDTO.class,
                request,
                mealCartDetailResponseDTO -> {
                    mProgressDialogSetup.dismiss();
                    Log.e("detail_mealId_response", " = " + new Gson().toJson(mealCartDetailResponseDTO));
                    checkForResponseAndSaveFoodListAndGetCartDetails(mealCartDetailResponseDTO);
                },
                error -> {
                    mProgressDialogSetup.dismiss();
                    String errorMsg = AppUtils.getVolleyError(FoodCartActivity.this, error);
                    AppUtils.openSnackBar(mParentLayout, errorMsg);
                    Log.e("NutritionInfoerror_log", " = " + error.getMessage());
                });

        authExpiredCallback.setRequest(genericRequest);
        ApiService.get().addToRequestQueue(genericRequest);
    }

    /**
     * Replaces foodDataModelList with a fresh list built from the meal's entries, persists it with
     * names, redraws the tracking list and then requests totals. A null reply is ignored. An
     * exception while reading it is printed and nothing is saved or requested, though
     * foodDataModelList may already hold the entries copied so far.
     */
    private void checkForResponseAndSaveFoodListAndGetCartDetails(MealCartDetailResponseDTO mealCartDetailResponseDTO) {
        if (mealCartDetailResponseDTO != null) {
            try {
                foodDataModelList = new ArrayList<>();
                for (int index = 0; index < mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().size(); index++) {
                    FoodDataModel foodDataModel = new FoodDataModel();
                    foodDataModel.setType(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getType());
                    foodDataModel.setName(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getFoodName());
                    foodDataModel.setQuantity(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getQuantity());
                    foodDataModel.setCalories(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getCalories());
                    foodDataModel.setFoodId(String.valueOf(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getFoodId()));
                    foodDataModel.setMacronutrientsDtoList(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getMacroNutrients());
                    foodDataModel.setMicronutrientsDtoList(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getMicroNutrients());
                    foodDataModel.setServingDescription(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getServingDescription());
                    foodDataModel.setPortionUnit(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getPortionUnit());
                    foodDataModel.setPortionValue(mealCartDetailResponseDTO.getMealNutritionDetail().getFoodRecipeNutritionList().get(index).getPortionValue());
                    foodDataModelList.add(foodDataModel);
                }
                Log.e("foodDataModelList_394", " = " + new Gson().toJson(foodDataModelList));
                // Saving before callGetMealCartDetails matters: that call nulls the names in
                // foodDataModelList, and the stored copy is where the tracking rows get their
                // names.
                saveFoodListToPreference(foodDataModelList);
                showTrackingList();
                callGetMealCartDetails();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds saved micronutrient DTOs with MicronutritionMealcartDetailListAdapter, passing 0.0f as
     * its third argument; a new layout manager and adapter are set on each call.
     */
    private void setDetailMealCartMicronutrientsAdapter(List<SavedMicroNutrientsDTO> micronutrientsDtoList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerViewMicronutrients.setLayoutManager(manager);
        MicronutritionMealcartDetailListAdapter adapter = new MicronutritionMealcartDetailListAdapter(this, micronutrientsDtoList, 0.0f);
        mRecyclerViewMicronutrients.setAdapter(adapter);
    }

    /**
     * Same as the micronutrient variant, for saved macronutrient DTOs.
     */
    private void setDetailMealCartMacronutrientsAdapter(List<SavedMacroNutrientsDTO> macronutrientsDtoList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerViewMacronutrients.setLayoutManager(manager);
        MacronutritionMealcartDetailListAdapter adapter = new MacronutritionMealcartDetailListAdapter(this, macronutrientsDtoList, 0.0f);
        mRecyclerViewMacronutrients.setAdapter(adapter);
    }

    /**
     * A null response leaves the calories and nutrient lists unchanged.
     */
    private void updateNutritionalInformation(MealCartResponse response) {
        if (response != null) {
            /**** Set calories ****/
            setCalories(response.getCalories());
            /**** Setup macronutrition list ****/
            setMacronutrientsAdapter(response.getMacroNutrients());
            /**** Setup micronutrition list ****/
            setMicronutrientsAdapter(response.getMicroNutrients());
        }
    }

    private void setMacronutrientsAdapter(List<MacronutrientsDto> macronutrientsDtoList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerViewMacronutrients.setLayoutManager(manager);
        // Macronutrients are reordered by AppUtils.sortNutrientByParentName before binding, while
        // micronutrients below are bound in server order.
        MacronutritionListAdapter adapter = new MacronutritionListAdapter(this, AppUtils.sortNutrientByParentName(macronutrientsDtoList), 0.0f, 0.0);
        mRecyclerViewMacronutrients.setAdapter(adapter);
    }

    private void setMicronutrientsAdapter(List<MicronutrientsDto> micronutrientsDtoList) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerViewMicronutrients.setLayoutManager(manager);
        MicronutritionListAdapter adapter = new MicronutritionListAdapter(this, micronutrientsDtoList, 0.0f, 0.0);
        mRecyclerViewMicronutrients.setAdapter(adapter);
    }

    /**
     * Rounds to the nearest whole number before adding the unit; for example, 412.6 becomes "413 "
     * followed by Constants.KCAL. A null value cannot be unboxed and throws.
     */
    private void setCalories(Double calories) {
        mTextViewCaloriesCount.setText(Math.round(calories) + " " + Constants.KCAL);
    }

    /**
     * Reads all launch extras and seeds the cart. A FOOD_MODEL extra takes priority over
     * SAVED_FOOD_OBJECT. With FOOD_MODEL the food is added and persisted at once, while a saved
     * meal is only parsed here and turned into a cart later by callGetMealCartDetails.
     */
    private void getArguments(Intent intent) {
        if (intent != null) {
            foodType = intent.getStringExtra(Constants.FOOD_TYPE);
            // A missing MEAL_ID yields 0, so mealId is non-null from here on until callAddMealAPI
            // may clear it.
            mealId = intent.getLongExtra(Constants.MEAL_ID, 0);
            selectedDate = intent.getStringExtra("SELECTED_DATE");
            String foodObjectString = intent.getStringExtra(Constants.FOOD_MODEL);
            String savedFoodObjectString = intent.getStringExtra(Constants.SAVED_FOOD_OBJECT);
            isSavedFood = intent.getBooleanExtra(Constants.IS_FROM_SAVED, false);
            isRecentFood = intent.getBooleanExtra(Constants.IS_RECENT_FOOD, false);
            isFromSavedMeal = intent.getBooleanExtra("isFromSavedMeal", false);
            setupToolbar(foodType);
            Log.e("selectedDate", " = " + selectedDate);
            Log.e("mealID", " = " + mealId);
            // The detail request is only queued here. When its reply arrives, it replaces
            // foodDataModelList and the stored list with the server's copy.
            if (mealId > 0) {
                callExisitingMealCartDetailAPI();
            }
            if (foodObjectString != null) {
                Gson gson = new Gson();
                mLayoutAdd.setVisibility(View.VISIBLE);
                mLayoutFoodCartUI.setVisibility(View.VISIBLE);
                foodDataModel = gson.fromJson(foodObjectString, FoodDataModel.class);
                // foodDataModelList was created in onCreate before this call, so the add does not
                // hit null.
                foodDataModelList.add(foodDataModel);
                saveFoodListToPreference(foodDataModelList);
                setupToolbar(foodType);
                Log.e("foodDataModel_log", " = " + new Gson().toJson(foodDataModelList));
            } else if (savedFoodObjectString != null) {
                Gson gson = new Gson();
                mLayoutAdd.setVisibility(View.VISIBLE);
                mLayoutFoodCartUI.setVisibility(View.VISIBLE);
                savedMealModel = gson.fromJson(savedFoodObjectString, SavedMealModel.class);
                Log.e("savedDataModel_log", " = " + new Gson().toJson(savedMealModel));
            }
        }
    }

    /**
     * Writes the list as JSON under TRACKING_FOOD_LIST, overwriting the previous cart. A null list
     * writes nothing, and an empty list writes "[]".
     */
    private void saveFoodListToPreference(List<FoodDataModel> foodListResponse) {
        if (foodListResponse != null) {
            String strFoodRecipeList = new Gson().toJson(foodListResponse);
            ApplicationPreferences.get().saveStringValue(Constants.TRACKING_FOOD_LIST, strFoodRecipeList);
        }
    }

    /**
     * Sets the toolbar with a back arrow and the title foodName plus " Cart"; for example, "Lunch"
     * gives "Lunch Cart". It is called again after a meal name is entered.
     */
    private void setupToolbar(String foodName) {
        Toolbar toolbar = findViewById(R.id.toolbar_cart);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable backButton = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(backButton);
        getSupportActionBar().setTitle(foodName + " Cart");
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    /**
     * Add posts the cart and then opens MainActivity. Save as meal only asks for a name, which is
     * sent with the next add-meal request.
     */
    private void setupClickEvents() {
        mLayoutAdd.setOnClickListener(view -> {
            callAddMealAPI(mealId,true);
        });

        mLayoutSaveAsMeal.setOnClickListener(view -> {
            showDialogBoxForMealName();
        });
    }

    /**
     * Builds and posts the add-meal request. The meal id is the field's value when positive and
     * null otherwise, the date comes from the SELECTED_DATE preference, and mealDelete is true
     * only when the non-null cart is empty. Names are read from foodListResponse, which must
     * already be loaded, because the entries in foodDataModelList may have had their names nulled.
     */
    private void callAddMealAPI(Long mealId,boolean isNavigateToMain) {
        AddMealRequest request = new AddMealRequest();
        // A null or empty name is sent as an empty string. The default single space is neither, so
        // it goes out unchanged.
        if (userMealName == null || userMealName.matches("")) {
            request.setUserMealName("");
        } else {
            request.setUserMealName(userMealName);
        }
        if (mealId != null && mealId > 0) {
            request.setMealId(this.mealId);
        } else {
            request.setMealId(null);
        }
        request.setMealName(foodType);
        Log.e("add_meal_date", " = " + ApplicationPreferences.get().getStringValue("SELECTED_DATE"));
        request.setMeal_date(ApplicationPreferences.get().getStringValue("SELECTED_DATE"));
        request.setUserId(ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
        Log.e("foodDataModelList_log", " 526 = " + new Gson().toJson(foodDataModelList));
        // For example, removing the last food from an existing meal leaves foodDataModelList
        // empty, so mealDelete is true and an empty list is sent.
        if (foodDataModelList != null && foodDataModelList.isEmpty()) {
            request.setMealDelete(true);
        } else {
            request.setMealDelete(false);
        }
        request.setFoodRecipeNutritionList(foodDataModelList);
        Log.e("add_meal_request_object", " = " + new Gson().toJson(request));
        List<String> foodNameList = new ArrayList<>();
        // Builds the food names for the analytics event, joined with commas; foods named Rice and
        // Dal give "Rice,Dal".
        for (int index = 0; index < foodListResponse.size(); index++) {
            foodNameList.add(foodListResponse.get(index).getName());
        }
        String join;
        // String.join exists only from API 26; TextUtils.join gives the same result on older
        // devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            join = String.join(",", foodNameList);
        } else {
            join = TextUtils.join(",", foodNameList);
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("Meal Name", foodType);
        params.put("userMealName", userMealName);
        params.put("Food Name", join);
        params.put("Date", selectedDate);
        // The event is logged before the request is queued, so it is recorded even when the
        // request then fails.
        AppUtils.logCleverTapEvent(this, Constants.ADD_MEAL_FORM_SUBMITTED, params);
        mProgressDialogSetup.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(FoodCartActivity.this);
        GenericRequest<AddMealResponse> genericRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getAddMealUrl(), AddMealResponse.class, request,
                response -> {
                    mProgressDialogSetup.dismiss();
                    Log.e("addMeal_response", " 566 = " + new Gson().toJson(response));
                    // This checks the mealId parameter captured when the request was built, not
                    // the field. A cart that has never been saved (id 0) only goes back to the
                    // main screen below.
                    if (mealId != null && mealId == 0) {
                    } else if (foodDataModelList.isEmpty()) {
                        // Reached when an existing meal was posted with an empty cart. The field
                        // is cleared so later requests send a null meal id, and the empty cart
                        // panels are hidden.
                        this.mealId = null;
                        mLayoutAdd.setVisibility(View.GONE);
                        mLayoutFoodCartUI.setVisibility(View.GONE);
                    } else {
                        // Existing meal with foods left: refresh the totals for what remains.
                        callGetMealCartDetails();
                    }
                    // True for the Add button and false for removals, so removing a row keeps the
                    // user on this screen.
                    if (isNavigateToMain){
                        openMainActivity();
                    }
                },
                error -> {
                    mProgressDialogSetup.dismiss();
                    String errorMsg = AppUtils.getVolleyError(FoodCartActivity.this, error);
                    AppUtils.openSnackBar(mParentLayout, errorMsg);
                    Log.e("addMeal_error", " = " + error.getMessage());
                });

        authExpiredCallback.setRequest(genericRequest);
        ApiService.get().addToRequestQueue(genericRequest);
    }

    private void openMainActivity() {
        Intent intent = new Intent(FoodCartActivity.this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a cancelable dialog for a meal name. Save stores the typed text, which may be empty,
     * and retitles the toolbar with it; closing the dialog any other way keeps the previous name.
     */
    private void showDialogBoxForMealName() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(FoodCartActivity.this);
        final View contactPopupView = getLayoutInflater().inflate(R.layout.layout_save_as_meal_dialog, null);
        Button button_save = contactPopupView.findViewById(R.id.button_save);
        EditText editText_meal_name = contactPopupView.findViewById(R.id.editext_meal_name);
        dialogBuilder.setView(contactPopupView);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
        dialog.setCancelable(true);
        button_save.setOnClickListener(v -> {
            userMealName = editText_meal_name.getText().toString();
            setupToolbar(userMealName);
            dialog.dismiss();
        });
    }

    /**
     * Binds the views and the progress dialog. It must run before getArguments and the click
     * setup, which use these fields, and the dialog is made so the user cannot cancel it.
     */
    private void initialization() {
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(FoodCartActivity.this);
        mProgressDialogSetup.setCancelable(false);
        mLayoutAdd = findViewById(R.id.layout_add);
        mParentLayout = findViewById(R.id.parent_view);
        mLayoutSaveAsMeal = findViewById(R.id.layout_save_as_meal);
        mRecyclerViewYourTrackingFood = findViewById(R.id.recyclerview_you_are_tracking);
        mLayoutFoodCartUI = findViewById(R.id.layout_food_cart);
        mLayoutSearchFood = findViewById(R.id.layout_recyclerview_list);
        mRecyclerViewSearchFood = findViewById(R.id.recyclerview_food_search);
        mTextViewCaloriesCount = findViewById(R.id.textview_calories_count);
        mRecyclerViewMacronutrients = findViewById(R.id.recyclerview_macronutrients_cart);
        mRecyclerViewMicronutrients = findViewById(R.id.recyclerview_micronutrients_cart);
    }

    /**
     * Builds a new tracking adapter over foodListResponse each time, or hides the cart panel when
     * the list is empty. Callers must have loaded foodListResponse first.
     */
    private void setAdapterYouAreTracking() {
        if (!foodListResponse.isEmpty()) {
            mLayoutFoodCartUI.setVisibility(View.VISIBLE);
            Log.e("fooDataNewModel", " = " + new Gson().toJson(foodListResponse));
            LinearLayoutManager manager = new LinearLayoutManager(this);
            mRecyclerViewYourTrackingFood.setLayoutManager(manager);
            trackingFoodListAdapter = new YourTrackingFoodListAdapter(this, foodListResponse);
            mRecyclerViewYourTrackingFood.setAdapter(trackingFoodListAdapter);
            trackingFoodListAdapter.setRvClickListener(this);
        } else {
            mLayoutFoodCartUI.setVisibility(View.GONE);
        }
    }

    /**
     * The toolbar back arrow closes this screen without posting the cart.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * SELECTED_FOOD comes from the search list and REMOVE_FOOD from the tracking list. In each
     * case, position indexes the list that adapter was built from.
     */
    @Override
    public void rv_click(int position, int data, String event) {
        if (event.equalsIgnoreCase(Constants.SELECTED_FOOD)) {
            // Clearing the box triggers the text watcher's empty branch, which hides the results
            // and shows the cart again.
            mAutoCompleteTextView.setText("");
            mAutoCompleteTextView.dismissDropDown();
            Intent intent = new Intent(FoodCartActivity.this, AddFoodQuantityActivity.class);
            intent.putExtra(Constants.FOOD_TYPE, foodType);
            intent.putExtra(Constants.FOOD_NAME, searchFoodDTOList.get(position).getName());
            intent.putExtra("isFromMealCartScreen", true);
            intent.putExtra(Constants.SELECTED_FOOD_DTO, new Gson().toJson(searchFoodDTOList.get(position)));
            // Request code 100 is the one onActivityResult checks for the returned foods.
            startActivityForResult(intent, 100);
        } else if (event.equalsIgnoreCase(Constants.REMOVE_FOOD)) {
            removeFoodFromTrackingList(position);
        }
    }

    /**
     * Removes the row at position from foodDataModelList and foodListResponse, saves
     * foodListResponse (which keeps names), redraws, then updates the server. A new cart with
     * mealId 0 is only re-totalled through the meal-cart endpoint, while an existing or cleared
     * meal is re-posted with callAddMealAPI without leaving the screen. For example, cart [A, B,
     * C] with position 1 leaves [A, C].
     */
    private void removeFoodFromTrackingList(int position) {
        if (mealId != null && mealId == 0) {
            if (isFromSavedMeal) {
                Log.e("isFromSaveMeal", " = " + "true");
                foodDataModelList.remove(position);
                foodListResponse.remove(position);
                saveFoodListToPreference(foodListResponse);
                showTrackingList();
                trackingFoodListAdapter.notifyDataSetChanged();
            } else {
                Log.e("isFromSaveMeal", " = " + "false");
                foodDataModelList.remove(position);
                foodListResponse.remove(position);
                saveFoodListToPreference(foodListResponse);
                showTrackingList();
                trackingFoodListAdapter.notifyDataSetChanged();
            }
            // For an empty new cart that is not from a saved meal, this sends nothing, so the
            // totals keep their last values.
            callGetMealCartDetails();
        } else {
            foodDataModelList.remove(position);
            foodListResponse.remove(position);
            saveFoodListToPreference(foodListResponse);
            showTrackingList();
            trackingFoodListAdapter.notifyDataSetChanged();
            callAddMealAPI(mealId, false);
        }
    }

    /**
     * Handles the foods returned by AddFoodQuantityActivity under request code 100 with RESULT_OK.
     * They are appended to foodListResponse, which then becomes foodDataModelList, and the list is
     * saved, redrawn and re-totalled. Any failure, such as missing data or a foodListResponse that
     * was never loaded, is printed and the result is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {

                    // The "result" extra is cast unchecked to a list of FoodDataModel; a null
                    // extra makes the loop throw into the catch.
                    intentFoodModelList = (List<FoodDataModel>) data.getSerializableExtra("result");
                    for (FoodDataModel foodDataModel : intentFoodModelList) {
                        foodListResponse.add(foodDataModel);
                    }
                    // Both fields refer to one list until showTrackingList reparses
                    // foodListResponse from the saved JSON.
                    foodDataModelList = foodListResponse;
                    Log.e("foodDataModel_list_onActivity", " = " + new Gson().toJson(foodListResponse));
                    saveFoodListToPreference(foodListResponse);
                    showTrackingList();
                    // Saving before this call keeps the names in the stored copy, because
                    // callGetMealCartDetails nulls them in foodDataModelList.
                    callGetMealCartDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
