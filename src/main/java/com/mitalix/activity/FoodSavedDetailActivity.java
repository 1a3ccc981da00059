/*
 * Shows a saved meal passed in as JSON, lets the user remove foods from it or search for and add
 * foods, then posts the resulting food list as a meal for today. onCreate binds the views, parses
 * the intent extras and fills the calories, macronutrient, micronutrient and food lists, then
 * wires the search box and the add button. Typing in the search box queries the search API and
 * swaps the meal details for a result list. Picking a result opens the quantity screen, and the
 * foods it returns are appended to the food list of savedFoodDetailObject. Removals and additions
 * change that same list, and callAddMealAPI reads it when sending, so the posted meal reflects
 * every edit made here.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.SavedFoodDetailListAdapter;
import com.mitalix.adapter.SavedFoodDetailMacronutritionListAdapter;
import com.mitalix.adapter.SavedFoodDetailMicronutritionListAdapter;
import com.mitalix.adapter.SearchFoodListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.AddMealResponse;
import com.mitalix.model.AddSavedMealRequest;
import com.mitalix.model.FoodDataModel;
import com.mitalix.model.FoodRecipeNutritionListDTO;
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

import java.security.AccessController;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements RvClickListener so that both the search result adapter and the meal food adapter
 * report their row clicks to rv_click.
 */
public class FoodSavedDetailActivity extends AppCompatActivity implements RvClickListener {
    /**
     * Holds the latest search response, which is the same list the search adapter shows, so
     * rv_click can index it by adapter position.
     */
    private List<SearchFoodDTO> searchFoodDTOList;
    private AutoCompleteTextView mAutoCompleteTextView;
    private LinearLayout mLayoutSearchView, mLayoutFoodDetails;
    private RecyclerView mRecyclerViewSearchFood, mRecyclerViewMealList, mRecyclerViewMacronutrients, mRecyclerViewMicronutrients;
    private TextView mTextViewCaloriesCount;
    private ProgressDialogSetup mProgressDialogSetup;
    private RelativeLayout mLayoutAdd, mParentLayout;
    /**
     * Set only when the SAVED_FOOD_OBJECT extra is present; the add, remove and activity result
     * paths all read its food list.
     */
    private SavedMealModel savedFoodDetailObject;
    private String searchTextString;
    /**
     * Becomes true on the first touch or key event and is never reset, so text changes after that
     * point, including the setText("") in rv_click, reach afterTextChanged's search logic.
     */
    private boolean userIsInteracting;
    /**
     * Meal name from the FOOD_TYPE extra; it is used as the toolbar title, passed on to the
     * quantity screen and sent as the meal name.
     */
    private String foodType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_saved_detail);
        // Views must be bound before getArguments, because setupReceivedData writes into them.
        initialization();
        getArguments(getIntent());
        getSearchRelatedInitialization();
        setupClickEvents();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        userIsInteracting = true;
    }

    private void getSearchRelatedInitialization() {
        mAutoCompleteTextView = findViewById(R.id.autocomplete_food_search);
        // Places the cursor after any existing text.
        mAutoCompleteTextView.setSelection(mAutoCompleteTextView.getText().length());
        mAutoCompleteTextView.setFilters(new InputFilter[]{AppUtils.setInputFilterToRestrictEmoticons()});
        mAutoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, ahead of the search that afterTextChanged starts for that
                // same edit.
                AppUtils.cancelAPICalls();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only search for text changes made after the user has interacted with the screen
                if (userIsInteracting) {
                    searchTextString = mAutoCompleteTextView.getText().toString();
                    // An empty query does not search; it hides the results and shows the meal
                    // details again, e.g. deleting "egg" down to "" just swaps the layouts back.
                    if (searchTextString.length() > 0) {
                        callFoodSearchAPI(mAutoCompleteTextView.getText().toString());
                    } else {
                        mLayoutSearchView.setVisibility(View.GONE);
                        mLayoutFoodDetails.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void callFoodSearchAPI(String searchFood) {
        // The request is only built and queued when AccessController.getContext() returns
        // non-null.
        if (AccessController.getContext() != null) {
            AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
            GenericRequest<SearchFoodDTO.SearchFoodDTOList> searchFoodRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().searchFood(searchFood), SearchFoodDTO.SearchFoodDTOList.class, null,
                    response -> {
                        Log.e("response_food_list", " = " + new Gson().toJson(response));
                        // hideProgressBar is called on both outcomes, on the callback object the
                        // request is registered with below.
                        authExpiredCallback.hideProgressBar();
                        searchFoodDTOList = response;
                        setupSeachFoodListAdapter(response);
                    }, error -> {
                AppUtils.hideKeyboard(this);
                authExpiredCallback.hideProgressBar();
                mLayoutSearchView.setVisibility(View.GONE);
                mLayoutFoodDetails.setVisibility(View.VISIBLE);
                Log.e("errrror_log", " = " + error.getMessage());
            });
            // setRequest has to follow construction, because the request does not exist until the
            // constructor returns, while the lambdas already capture authExpiredCallback.
            authExpiredCallback.setRequest(searchFoodRequest);
            ApiService.get().addToRequestQueue(searchFoodRequest);
        }
    }

    private void setupSeachFoodListAdapter(List<SearchFoodDTO> searchFoodDTOList) {
        // A null response shows the meal details instead of an empty result list.
        if (searchFoodDTOList != null) {
            Log.e("saved_search_food_list", " = " + new Gson().toJson(searchFoodDTOList));
            mLayoutFoodDetails.setVisibility(View.GONE);
            mLayoutSearchView.setVisibility(View.VISIBLE);
            // A new layout manager and adapter are created for each response, replacing the
            // previous results.
            RecyclerView.LayoutManager mManager1 = new LinearLayoutManager(this);
            mRecyclerViewSearchFood.setLayoutManager(mManager1);
            SearchFoodListAdapter adapter = new SearchFoodListAdapter(this, searchFoodDTOList);
            mRecyclerViewSearchFood.setAdapter(adapter);
            adapter.setRvClickListener(this);
        } else {
            mLayoutSearchView.setVisibility(View.GONE);
            mLayoutFoodDetails.setVisibility(View.VISIBLE);
        }
    }

    private void setupClickEvents() {
        mLayoutAdd.setOnClickListener(v -> callAddMealAPI());
    }

    /**
     * Builds the request from foodType, today's date in backend format, the stored user id, and
     * one FoodDataModel for each food currently in the meal.
     */
    private void callAddMealAPI() {
        AddSavedMealRequest addSavedMealRequest = new AddSavedMealRequest();
        addSavedMealRequest.setMealName(foodType);
        addSavedMealRequest.setMeal_date(AppUtils.getBackendFormattedDate(AppUtils.getTodayDate()));
        addSavedMealRequest.setUserId(ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
        List<FoodDataModel> foodDataModelList = new ArrayList<>();
        // Reads the live food list, so foods removed or added on this screen are what gets sent;
        // an empty list sends a meal with no foods.
        for (int i = 0; i < savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().size(); i++) {
            FoodDataModel model = new FoodDataModel();
            model.setCalories(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getCalories());
            model.setMacronutrientsDtoList(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getMacroNutrients());
            // The food id is converted to a String for FoodDataModel.
            model.setFoodId(String.valueOf(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getFoodId()));
            model.setServingDescription(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getServingDescription());
            model.setQuantity(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getQuantity());
            model.setMicronutrientsDtoList(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getMicroNutrients());
            model.setType(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getType());
            model.setPortionUnit(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getPortionUnit());
            model.setPortionValue(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().get(i).getPortionValue());
            foodDataModelList.add(model);
        }

        addSavedMealRequest.setFoodRecipeNutritionList(foodDataModelList);
        Log.e("add_saved_meal_request_object", " = " + new Gson().toJson(addSavedMealRequest));
        // The dialog was made non-cancelable in initialization, so it stays up until the success
        // or error callback dismisses it.
        mProgressDialogSetup.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<AddMealResponse> addMealRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getAddMealUrl(), AddMealResponse.class, addSavedMealRequest,
                response -> {
                    mProgressDialogSetup.dismiss();
                    Log.e("addSaved_meal_response", " = " + new Gson().toJson(response));
                    AppUtils.openSnackBar(mParentLayout, response.getMessage());
                    // On success, MainActivity is started; this activity is not finished here.
                    startActivity(new Intent(this, MainActivity.class));
                }, error -> {
            mProgressDialogSetup.dismiss();
            // The error text comes from AppUtils.getVolleyError and is shown in a snackbar, and
            // the screen stays open so the user can send again.
            String errorMsg = AppUtils.getVolleyError(this, error);
            AppUtils.openSnackBar(mParentLayout, errorMsg);
            Log.e("addSaved_Meal_error", " = " + error.getMessage());
        });
        authExpiredCallback.setRequest(addMealRequest);
        ApiService.get().addToRequestQueue(addMealRequest);
    }

    private void getArguments(Intent intent) {
        if (intent != null) {
            Gson gson = new Gson();
            String savedFoodDetailString = intent.getStringExtra(Constants.SAVED_FOOD_OBJECT);
            foodType = intent.getStringExtra(Constants.FOOD_TYPE);
            // The toolbar is set up whether or not a meal extra is present, so the title shows in
            // both cases.
            setupToolbar(foodType);
            if (savedFoodDetailString != null) {
                // Gson maps the JSON extra onto SavedMealModel; the views are filled only when the
                // extra exists.
                savedFoodDetailObject = gson.fromJson(savedFoodDetailString, SavedMealModel.class);
                setupToolbar(foodType);
                setupReceivedData(savedFoodDetailObject);
            }
        }
    }

    private void setupReceivedData(SavedMealModel savedMealModel) {
        // All four sections come from getMealNutritionDetail. The calories are the meal total
        // stored there and are set only here, so removing or adding foods later does not change
        // the displayed total.
        setupCalories(savedMealModel.getMealNutritionDetail().getCalories());
        setupMacronutrients(savedMealModel.getMealNutritionDetail().getMacroNutrients());
        setupMicronutrients(savedMealModel.getMealNutritionDetail().getMicroNutrients());
        setupFoodListAdapter(savedMealModel.getMealNutritionDetail().getFoodRecipeNutritionList());
    }

    private void setupCalories(Double calories) {
        // String concatenation of the Double, e.g. 350.5 becomes "350.5kcal".
        mTextViewCaloriesCount.setText(calories + "kcal");
    }

    private void setupMacronutrients(List<SavedMacroNutrientsDTO> macroNutrientsDTOS) {
        RecyclerView.LayoutManager mManager = new LinearLayoutManager(this);
        mRecyclerViewMacronutrients.setLayoutManager(mManager);
        SavedFoodDetailMacronutritionListAdapter adapter = new SavedFoodDetailMacronutritionListAdapter(this, macroNutrientsDTOS);
        mRecyclerViewMacronutrients.setAdapter(adapter);
    }

    private void setupMicronutrients(List<SavedMicroNutrientsDTO> microNutrientsDTOS) {
        RecyclerView.LayoutManager mManager = new LinearLayoutManager(this);
        mRecyclerViewMicronutrients.setLayoutManager(mManager);
        SavedFoodDetailMicronutritionListAdapter adapter = new SavedFoodDetailMicronutritionListAdapter(this, microNutrientsDTOS);
        mRecyclerViewMicronutrients.setAdapter(adapter);
    }

    private void setupFoodListAdapter(List<FoodRecipeNutritionListDTO> foodList) {
        RecyclerView.LayoutManager mManager = new LinearLayoutManager(this);
        mRecyclerViewMealList.setLayoutManager(mManager);
        SavedFoodDetailListAdapter adapter = new SavedFoodDetailListAdapter(this, foodList);
        mRecyclerViewMealList.setAdapter(adapter);
        // The meal adapter reports its REMOVE_FOOD clicks to rv_click.
        adapter.setRvClickListener(this);
    }

    private void setupToolbar(String foodType) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar that was just installed by setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle(foodType);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    private void initialization() {
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        // A non-cancelable dialog prevents the user from dismissing it while the add-meal request
        // is running.
        mProgressDialogSetup.setCancelable(false);
        mLayoutAdd = findViewById(R.id.layout_add);
        mParentLayout = findViewById(R.id.parent_saved_food);
        mTextViewCaloriesCount = findViewById(R.id.textview_calories_count);
        mLayoutFoodDetails = findViewById(R.id.layout_food_detail);
        mLayoutSearchView = findViewById(R.id.layout_recyclerview_search_list);
        mRecyclerViewSearchFood = findViewById(R.id.recyclerview_food_search);
        mRecyclerViewMealList = findViewById(R.id.recyclerview_meal_list);
        mRecyclerViewMacronutrients = findViewById(R.id.recyclerview_saved_detail_macronutrients);
        mRecyclerViewMicronutrients = findViewById(R.id.recyclerview_saved_detail_micronutrients);
    }

    @Override
    public void rv_click(int pos, int type, String action) {
        // Case-insensitive match. pos is the adapter position of the clicked row: a search result
        // for SELECTED_FOOD, a food of the meal for REMOVE_FOOD.
        if (action.equalsIgnoreCase(Constants.SELECTED_FOOD)) {
            // Clearing the box triggers afterTextChanged with empty text, which hides the results
            // and shows the meal details again before the quantity screen opens.
            mAutoCompleteTextView.setText("");
            Intent intent = new Intent(this, AddFoodQuantityActivity.class);
            intent.putExtra(Constants.FOOD_TYPE, foodType);
            intent.putExtra(Constants.FOOD_NAME, searchFoodDTOList.get(pos).getName());
            intent.putExtra("isFromMealCartScreen", true);
            intent.putExtra(Constants.SELECTED_FOOD_DTO, new Gson().toJson(searchFoodDTOList.get(pos)));
            // Request code 100 must match the check in onActivityResult.
            startActivityForResult(intent, 100);
        } else if (action.equalsIgnoreCase(Constants.REMOVE_FOOD)) {
            removeFoodFromFoodList(pos);
        }
    }

    private void removeFoodFromFoodList(int pos) {
        // Removes the food by position and rebuilds the adapter, e.g. removing pos 1 from [A, B,
        // C] leaves [A, C] on screen and in the list that callAddMealAPI sends.
        savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().remove(pos);
        setupFoodListAdapter(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The quantity screen returns the chosen food under "result"; it joins the meal's foods.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Each returned FoodDataModel is converted back into a FoodRecipeNutritionListDTO,
            // mirroring the field copy in callAddMealAPI and also copying the name. The adapter is
            // rebuilt once after all foods are added.
            for (FoodDataModel food : (List<FoodDataModel>) data.getSerializableExtra("result")) {
                FoodRecipeNutritionListDTO recipe = new FoodRecipeNutritionListDTO();
                recipe.setFoodId(food.getFoodId());
                recipe.setFoodName(food.getName());
                recipe.setType(food.getType());
                recipe.setQuantity(food.getQuantity());
                recipe.setServingDescription(food.getServingDescription());
                recipe.setCalories(food.getCalories());
                recipe.setMacroNutrients(food.getMacronutrientsDtoList());
                recipe.setMicroNutrients(food.getMicronutrientsDtoList());
                recipe.setPortionUnit(food.getPortionUnit());
                recipe.setPortionValue(food.getPortionValue());
                savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList().add(recipe);
            }
            setupFoodListAdapter(savedFoodDetailObject.getMealNutritionDetail().getFoodRecipeNutritionList());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen, and the call still falls through to the superclass.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if an add-meal request is still showing it, so the dialog does not
        // outlive the screen.
        if (mProgressDialogSetup != null) {
            mProgressDialogSetup.dismiss();
        }
    }
}
