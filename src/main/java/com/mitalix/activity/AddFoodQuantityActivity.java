/*
 * Lets the user pick a quantity and a portion for one food, fetches that portion's nutrition from
 * the server and adds the result to a meal. onCreate reads the food and its flags from the intent,
 * then posts a portion request. That response fills the portion spinner, and each real portion
 * choice posts a nutrition request whose response is cached and shown as calories, type chips and
 * nutrient lists. A quantity change rescales from the cached response. The add button packs
 * everything into a FoodDataModel and either returns it to the caller or opens FoodCartActivity.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.FoodPortionSpinnerAdapter;
import com.mitalix.adapter.MacronutritionListAdapter;
import com.mitalix.adapter.MicronutritionListAdapter;
import com.mitalix.adapter.NutritionTypeListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.FoodDataModel;
import com.mitalix.model.FoodPortionDescriptionDTO;
import com.mitalix.model.FoodPortionDescriptionRequest;
import com.mitalix.model.MacronutrientsDto;
import com.mitalix.model.MicronutrientsDto;
import com.mitalix.model.NutritionalInformationDTO;
import com.mitalix.model.NutritionalInfromationRequest;
import com.mitalix.model.RecentMealModel;
import com.mitalix.model.SearchFoodDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements RvClickListener so that the type, macronutrient and micronutrient adapters built
 * below can all register this activity as their click listener.
 */
public class AddFoodQuantityActivity extends AppCompatActivity implements RvClickListener {

    private Spinner mSpinnerQuantity, mSpinnerPortionDiscription;
    private View mParentLayout;
    private FoodPortionDescriptionRequest mFoodPortionDescriptionRequest;
    private NutritionalInfromationRequest nutritionalInfromationRequest;
    /**
     * Last nutrition response for the chosen portion. It is null until the first response arrives,
     * which is why the quantity listener checks it before rescaling. addFoodInList copies
     * calories, nutrients and portion value from it.
     */
    private NutritionalInformationDTO nutritionalInfromationResponseDTO;
    private LinearLayout mLayoutNutritionalInfo, mLayoutType;
    /**
     * Only parameterName gets the initializer, so it starts as an empty string; the other strings
     * start null until the intent, the spinners or getIndex assign them.
     */
    private String foodType, foodName, selectedQuantity, selectedPortionSize, selectedPortionUnit, selectedDate, parameterName = "";
    private RecyclerView mRecyclerViewTypes, mRecyclerViewMacronutrients, mRecyclerViewMicronutrients;
    /**
     * Both foods can be set from the intent. Every request builder and addFoodInList checks
     * selectedFood first and falls back to recentSelectedFood only when selectedFood is null.
     */
    private SearchFoodDTO selectedFood;
    private RecentMealModel recentSelectedFood;
    private ProgressDialogSetup mProgressDialogSetup;
    /**
     * After setPortionDescriptionAdapter runs, this list also holds the "Select" placeholder at
     * index 0, so its indexes line up with the portion spinner positions.
     */
    private List<FoodPortionDescriptionDTO> foodPortionDescriptionDTOList;
    private RelativeLayout mLayoutAdd;
    private boolean isRecentFood, isFromMealCartScreen = false, isFromSavedMealScreen = false;
    private List<FoodDataModel> foodModelReceived;
    private TextView mTextViewCaloriesCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_food_quantity);
        // Order matters. The toolbar title needs foodName from the intent. The portion request
        // needs selectedFood or recentSelectedFood.
        initalizationIds();
        getValueFromIntent(getIntent());
        setupToolbar();
        setupClickEvents();
        callGetPortionDescriptionAPI();


        // Maps the meal constant to a display word, ignoring case. For example, foodType equal to
        // Constants.ADD_LUNCH gives "Lunch". Any other value leaves parameterName as the empty
        // string.
        if (foodType.equalsIgnoreCase(Constants.ADD_BREAKFAST)) {
            parameterName = "Breakfast";
        } else if (foodType.equalsIgnoreCase(Constants.ADD_LUNCH)) {
            parameterName = "Lunch";
        } else if (foodType.equalsIgnoreCase(Constants.ADD_SNACKS)) {
            parameterName = "Snack";
        } else if (foodType.equalsIgnoreCase(Constants.ADD_DINNER)) {
            parameterName = "Dinner";
        }
    }

    private void setupClickEvents() {
        // Nothing can be added until a real portion is selected; addFoodInList checks the portion
        // spinner position itself.
        mLayoutAdd.setOnClickListener(view -> addFoodInList());

        // selectedQuantity is seeded as "1" separately from the spinner's item text, until the
        // listener below copies the spinner value.
        mSpinnerQuantity.setSelection(4);
        selectedQuantity = "1";
        mSpinnerQuantity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is ignored. A quantity chosen before the portion is kept for the
                // nutrition response. A quantity change reuses the cached nutrition response
                // and only rescales the calories and nutrient lists; no new request is sent.
                if (i > 0) {
                    selectedQuantity = adapterView.getItemAtPosition(i).toString();
                }
                if (i > 0 && nutritionalInfromationResponseDTO != null) {
                    setCalories(nutritionalInfromationResponseDTO.getCalories(), adapterView.getItemAtPosition(i).toString(), nutritionalInfromationResponseDTO.getPortionValue());
                    setMacronutrientsAdapter(nutritionalInfromationResponseDTO.getMacroNutrients(), adapterView.getItemAtPosition(i).toString(), nutritionalInfromationResponseDTO.getPortionValue());
                    setMicronutrientsAdapter(nutritionalInfromationResponseDTO.getMicroNutrients(), adapterView.getItemAtPosition(i).toString(), nutritionalInfromationResponseDTO.getPortionValue());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        mSpinnerPortionDiscription.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "Select" placeholder, so it hides the nutrition block instead
                // of sending a request.
                if (i > 0) {
                    mLayoutNutritionalInfo.setVisibility(View.VISIBLE);
                    // Indexing the cached list with the spinner position works because the
                    // placeholder was inserted into this same list object before it was handed to
                    // the adapter.
                    selectedPortionSize = foodPortionDescriptionDTOList.get(i).getServingDescription();
                    selectedPortionUnit = foodPortionDescriptionDTOList.get(i).getPortionUnit();

                    FoodPortionDescriptionDTO newFoodDto = foodPortionDescriptionDTOList.get(i);
                    Log.e("newFoodDto_log", " = "+new Gson().toJson(newFoodDto));

                    // Each real portion choice sends a fresh request. The response replaces the
                    // cached DTO and redraws the calories and lists with the current
                    // selectedQuantity.
                    callGetNutritionalInformation(newFoodDto);
                } else {
                    mLayoutNutritionalInfo.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void addFoodInList() {
        try {
            // A non-zero position means a real portion was chosen. Position 0 only shows a
            // snackbar asking for the portion size.
            if (mSpinnerPortionDiscription.getSelectedItemPosition() != 0) {
                HashMap<String, Object> params = new HashMap<>();

                // Logs the submission as an analytics event through AppUtils, using the field
                // selectedDate that came from the intent.
                params.put("Meal Name", foodType);
                params.put("Food Name", foodName);
                params.put("Quantity", selectedQuantity);
                params.put("Portion Size", selectedPortionSize);
                params.put("Date", this.selectedDate);

                AppUtils.logCleverTapEvent(this, Constants.ADD_FOOD_SCREEN_FORM_SUBMITTED, params);

                FoodDataModel foodDataModel = new FoodDataModel();

                //  set data in food model
                if (selectedFood != null) {
                    foodDataModel.setFoodId(selectedFood.getId());
                    foodDataModel.setName(selectedFood.getName());
                    foodDataModel.setType(selectedFood.getType());
                } else {
                    if (recentSelectedFood != null) {
                        foodDataModel.setFoodId(String.valueOf(recentSelectedFood.getFoodId()));
                        foodDataModel.setName(recentSelectedFood.getFoodName());
                        foodDataModel.setType(recentSelectedFood.getType());
                    }
                }

                foodDataModel.setServingDescription(selectedPortionSize);
                // The quantity text must parse as a double. If it does not, or no nutrition
                // response is cached, the exception is caught below and only printed, so nothing
                // is added and the user sees no message.
                foodDataModel.setQuantity(Double.parseDouble(selectedQuantity));
                foodDataModel.setCalories(nutritionalInfromationResponseDTO.getCalories());
                foodDataModel.setMacronutrientsDtoList(nutritionalInfromationResponseDTO.getMacroNutrients());
                foodDataModel.setMicronutrientsDtoList(nutritionalInfromationResponseDTO.getMicroNutrients());
                foodDataModel.setPortionValue(nutritionalInfromationResponseDTO.getPortionValue());
                foodDataModel.setPortionUnit(selectedPortionUnit);

                // When opened from the meal cart, the single model is wrapped in a new list and
                // returned as the Serializable "result" extra with RESULT_OK, and this screen
                // finishes.
                if (isFromMealCartScreen) {
                    foodModelReceived = new ArrayList<>();
                    foodModelReceived.add(foodDataModel);

                    //  Pass Data Back To Meal Cart Screen
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", (Serializable) foodModelReceived);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    // Otherwise the cart screen is started with the model as a JSON string, and
                    // this activity stays on the back stack.
                    Intent intent = new Intent(this, FoodCartActivity.class);
                    intent.putExtra(Constants.FOOD_TYPE, foodType);
                    intent.putExtra(Constants.IS_RECENT_FOOD, isRecentFood);

                    // This local value comes from ApplicationPreferences, not from the intent's
                    // SELECTED_DATE. It hides the field of the same name within this block.
                    String selectedDate = ApplicationPreferences.get().getStringValue("SELECTED_DATE");
                    intent.putExtra("SELECTED_DATE", selectedDate);
                    String foodDataModelString = new Gson().toJson(foodDataModel);
                    intent.putExtra(Constants.FOOD_MODEL, foodDataModelString);
                    startActivity(intent);
                }
            } else {
                AppUtils.openSnackBar(mParentLayout, "Please select portion size");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void callGetNutritionalInformation(FoodPortionDescriptionDTO foodPortionDescriptionDTO) {

        // Builds the request from the chosen portion's description and unit. If neither food is
        // set, the field keeps whatever request was built before.
        if (selectedFood != null) {
            nutritionalInfromationRequest = new NutritionalInfromationRequest();
            nutritionalInfromationRequest.setId(selectedFood.getId());
            nutritionalInfromationRequest.setDescription(foodPortionDescriptionDTO.getServingDescription());
            nutritionalInfromationRequest.setType(selectedFood.getType());
            nutritionalInfromationRequest.setPortionUnit(foodPortionDescriptionDTO.getPortionUnit());
        } else {
            if (recentSelectedFood != null) {
                nutritionalInfromationRequest = new NutritionalInfromationRequest();
                nutritionalInfromationRequest.setId(String.valueOf(recentSelectedFood.getFoodId()));
                nutritionalInfromationRequest.setDescription(foodPortionDescriptionDTO.getServingDescription());
                nutritionalInfromationRequest.setType(recentSelectedFood.getType());
                nutritionalInfromationRequest.setPortionUnit(foodPortionDescriptionDTO.getPortionUnit());
            }
        }

        Log.e("nutritiona_log", " = " + new Gson().toJson(nutritionalInfromationRequest));

        // The progress dialog was made non-cancelable in initalizationIds, and both callbacks
        // below dismiss it, so the user waits until the server answers.
        mProgressDialogSetup.show();
        AuthExpiredCallback cb = new AuthExpiredCallback(this);
        GenericRequest mNutritionalInfromationRequest =
                new GenericRequest<>(Request.Method.POST, APIUrls.get().getNutritionalInformation(), NutritionalInformationDTO.class, nutritionalInfromationRequest,
                        nutritionalInfromationResponseDTO -> {
                            mProgressDialogSetup.dismiss();
                            this.nutritionalInfromationResponseDTO = nutritionalInfromationResponseDTO;
                            Log.e("Nutritiona", " =  171" + new Gson().toJson(nutritionalInfromationResponseDTO));
                            showNutritionalInformation(nutritionalInfromationResponseDTO);
                        }, volleyError -> {
                    mProgressDialogSetup.dismiss();
                    String errMsg = AppUtils.getVolleyError(this, volleyError);
                    AppUtils.openSnackBar(mParentLayout, errMsg);
                    Log.e("NutritionInfoerror_log", " = "+volleyError.getMessage());
                });
        // The request is handed to the AuthExpiredCallback before it is queued.
        cb.setRequest(mNutritionalInfromationRequest);
        ApiService.get().addToRequestQueue(mNutritionalInfromationRequest);
    }

    private void showNutritionalInformation(NutritionalInformationDTO nutritionalInformationDTO) {

        // Uses the current selectedQuantity: the seeded "1", a spinner choice, or the value
        // getIndex set for a recent food.
        setCalories(nutritionalInformationDTO.getCalories(), selectedQuantity, nutritionalInformationDTO.getPortionValue());
        setTypeAdapter(nutritionalInformationDTO.getType());
        setMacronutrientsAdapter(nutritionalInformationDTO.getMacroNutrients(), selectedQuantity, nutritionalInformationDTO.getPortionValue());
        setMicronutrientsAdapter(nutritionalInformationDTO.getMicroNutrients(), selectedQuantity, nutritionalInformationDTO.getPortionValue());
    }

    /**
     * Scales the calories by quantity over portion value and rounds to a whole number. For
     * example, quantity "2", portion value 1 and 150 calories give (2 / 1) * 150 = 300, shown as
     * "300" plus Constants.KCAL. A quantity of 0 or less shows the unscaled calories with a
     * leading space.
     */
    private void setCalories(Double calorie, String quanity, double portionValue) {
        if (Float.parseFloat(quanity) > 0) {
            double calories = (Float.parseFloat(quanity) / portionValue) * calorie;
            mTextViewCaloriesCount.setText(Math.round(calories) + " " + Constants.KCAL);
            Log.e("calculationCalories_log", " = " + calories);
        } else {
            mTextViewCaloriesCount.setText(" " + Math.round(calorie) + " " + Constants.KCAL);
        }
    }

    /**
     * An empty type list hides the whole type row. Otherwise the types are shown as a horizontal
     * list.
     */
    private void setTypeAdapter(List<String> typeList) {
        if (!typeList.isEmpty()) {
            mLayoutType.setVisibility(View.VISIBLE);
            mRecyclerViewTypes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            NutritionTypeListAdapter mAdapter = new NutritionTypeListAdapter(this, typeList);
            mRecyclerViewTypes.setAdapter(mAdapter);
            mAdapter.setRvClickListener(this);
        } else {
            mLayoutType.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the layout manager and the adapter on every call. It passes the same quantity and
     * portion value pair that setCalories uses, and the nutrients are sorted with
     * AppUtils.sortNutrientByParentName first.
     */
    private void setMacronutrientsAdapter(List<MacronutrientsDto> macronutrients, String quantity, Double portionValue) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewMacronutrients.setLayoutManager(mLayoutManager);
        MacronutritionListAdapter mMacronutritionListAdapter = new MacronutritionListAdapter(this,
                AppUtils.sortNutrientByParentName(macronutrients),
                Float.parseFloat(quantity),
                portionValue
        );
        mRecyclerViewMacronutrients.setAdapter(mMacronutritionListAdapter);
        mMacronutritionListAdapter.setRvClickListener(this);
    }

    /**
     * Same as the macronutrient list, except the micronutrients are passed in server order with no
     * sorting.
     */
    private void setMicronutrientsAdapter(List<MicronutrientsDto> microNutrientsDtoList, String quantity, Double portionValue) {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewMicronutrients.setLayoutManager(mLayoutManager);
        MicronutritionListAdapter mMicronutritionListAdapter = new MicronutritionListAdapter(this,
                microNutrientsDtoList, Float.parseFloat(quantity), portionValue);
        mRecyclerViewMicronutrients.setAdapter(mMicronutritionListAdapter);
        mMicronutritionListAdapter.setRvClickListener(this);
    }

    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Replaces the default up arrow with the app's back drawable; pressing it is handled by
        // onOptionsItemSelected.
        Drawable mDrawable = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(mDrawable);
        getSupportActionBar().setTitle(foodName);
        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    /**
     * Must run right after setContentView, because every later step uses these views or the
     * progress dialog.
     */
    private void initalizationIds() {
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        mProgressDialogSetup.setCancelable(false);
        mLayoutAdd = findViewById(R.id.layout_add);
        mLayoutType = findViewById(R.id.layout_type);
        mParentLayout = findViewById(R.id.parent_view);
        mSpinnerQuantity = findViewById(R.id.spinner_quantity);
        mLayoutNutritionalInfo = findViewById(R.id.layout_nutritional_info);
        mTextViewCaloriesCount = findViewById(R.id.textview_calories_count);
        mSpinnerPortionDiscription = findViewById(R.id.spinner_portion_size);
        mRecyclerViewTypes = findViewById(R.id.recyclerview_types);
        mRecyclerViewMacronutrients = findViewById(R.id.recyclerview_macronutrients);
        mRecyclerViewMicronutrients = findViewById(R.id.recyclerview_micronutrients);
    }

    /**
     * Fetches the portions for the food from the intent. This is the first request of the screen,
     * and every later nutrition request depends on its list.
     */
    private void callGetPortionDescriptionAPI() {
        mFoodPortionDescriptionRequest = new FoodPortionDescriptionRequest();

        if (selectedFood != null) {
            mFoodPortionDescriptionRequest.setId(selectedFood.getId());
            mFoodPortionDescriptionRequest.setType(selectedFood.getType());
        } else {
            if (recentSelectedFood != null) {
                mFoodPortionDescriptionRequest.setId(String.valueOf(recentSelectedFood.getFoodId()));
                mFoodPortionDescriptionRequest.setType(recentSelectedFood.getType());
            }
        }

        Log.e("mFoodPortion", " = 262" + new Gson().toJson(mFoodPortionDescriptionRequest));
        mProgressDialogSetup.show();
        AuthExpiredCallback cb = new AuthExpiredCallback(this);
        GenericRequest mSearchFoodResponse =
                new GenericRequest<>(Request.Method.POST, APIUrls.get().getPortionDescription(),
                        FoodPortionDescriptionDTO.FoodPortionDescriptionDTOList.class, mFoodPortionDescriptionRequest,
                        mFoodPortionDescriptionDTOList -> {
                            mProgressDialogSetup.dismiss();
                            Log.e("FoodPortion", " = 272" + new Gson().toJson(mFoodPortionDescriptionDTOList));
                            // Stores the same list object that setPortionDescriptionAdapter then
                            // changes, so the field also gains the placeholder entry.
                            foodPortionDescriptionDTOList = mFoodPortionDescriptionDTOList;
                            setPortionDescriptionAdapter(mFoodPortionDescriptionDTOList);
                        }, volleyError -> {
                    mProgressDialogSetup.dismiss();
                    String errMsg = AppUtils.getVolleyError(this, volleyError);
                    AppUtils.openSnackBar(mParentLayout, errMsg);
                    Log.e("error_log", " = "+volleyError.getMessage());
                });
        cb.setRequest(mSearchFoodResponse);
        ApiService.get().addToRequestQueue(mSearchFoodResponse);
    }

    private void setPortionDescriptionAdapter(List<FoodPortionDescriptionDTO> foodPortionDescriptionDTOS) {
        // placeholder entry at position 0 so that nothing is selected initially
        FoodPortionDescriptionDTO portionDescriptionDTO = new FoodPortionDescriptionDTO();
        portionDescriptionDTO.setServingId("0");
        portionDescriptionDTO.setServingDescription("Select");
        // Inserting at the front shifts every server portion up by one; that is why both listeners
        // treat position 0 as "nothing chosen".
        foodPortionDescriptionDTOS.add(0, portionDescriptionDTO);
        FoodPortionSpinnerAdapter foodPortionSpinnerAdapter = new FoodPortionSpinnerAdapter(this, foodPortionDescriptionDTOS);
        mSpinnerPortionDiscription.setAdapter(foodPortionSpinnerAdapter);
        // A recent food's quantity and portion are preselected once the portions are known.
        if (recentSelectedFood != null) setrecentSelectedFoodData(recentSelectedFood);
    }

    /**
     * Reads the meal type, food name, date and flags. The food itself arrives as JSON strings
     * parsed with Gson.
     */
    private void getValueFromIntent(Intent mIntent) {
        if (mIntent != null) {
            try {
                Gson gson = new Gson();
                foodType = mIntent.getStringExtra(Constants.FOOD_TYPE);
                foodName = mIntent.getStringExtra(Constants.FOOD_NAME);
                selectedDate = mIntent.getStringExtra("SELECTED_DATE");
                String selectedFoodDTO = mIntent.getStringExtra(Constants.SELECTED_FOOD_DTO);
                String recentFoodObject = mIntent.getStringExtra(Constants.RECENT_FOOD_OBJECT);
                isRecentFood = mIntent.getBooleanExtra(Constants.IS_RECENT_FOOD, false);
                isFromMealCartScreen = mIntent.getBooleanExtra("isFromMealCartScreen", false);
                isFromSavedMealScreen = mIntent.getBooleanExtra("isFromSavedMeal", false);

                Log.e("foodModelReceived_log", " = "+new Gson().toJson(foodModelReceived));

                if (selectedFoodDTO != null) {
                    selectedFood = gson.fromJson(selectedFoodDTO, SearchFoodDTO.class);
                }

                // Both JSON extras can be present; selectedFood still takes priority wherever the
                // two are checked.
                if (recentFoodObject != null) {
                    recentSelectedFood = gson.fromJson(recentFoodObject, RecentMealModel.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Restores the recent meal's quantity and portion on the spinners. Changing the portion
     * selection goes through the listener set in setupClickEvents, which then requests nutrition
     * for that portion.
     */
    private void setrecentSelectedFoodData(RecentMealModel recentMealModel) {
        // The text form of the stored quantity must equal a spinner item's text, ignoring case; if
        // nothing matches, index 0 is used and the quantity listener ignores it.
        mSpinnerQuantity.setSelection(getIndex(mSpinnerQuantity, String.valueOf(recentMealModel.getQuantity()), "isQuantity"));
        mSpinnerPortionDiscription.setSelection(getIndex(mSpinnerPortionDiscription, recentMealModel.getServingDescription(), "isPortionDescription"));
    }


    /**
     * Returns the first position whose item text equals keyPositions, ignoring case, or 0 when
     * nothing matches or the type string is neither "isQuantity" nor "isPortionDescription". As a
     * side effect it writes the matched text to selectedQuantity or selectedPortionSize.
     */
    private int getIndex(Spinner spinner, String keyPositions, String type) {
        int index = 0;
        if (type.equalsIgnoreCase("isQuantity")) {
            for (int i = 0; i < spinner.getCount(); i++) {

                if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(keyPositions)) {
                    selectedQuantity = spinner.getItemAtPosition(i).toString();
                    index = i;
                    break;
                }
            }
        } else if (type.equalsIgnoreCase("isPortionDescription")) {
            for (int i = 0; i < spinner.getCount(); i++) {

                if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(keyPositions)) {
                    // Sets selectedPortionSize straight from the item text, before the portion
                    // listener runs.
                    selectedPortionSize = spinner.getItemAtPosition(i).toString();
                    index = i;
                    break;
                }
            }
        }

        return index;
    }

    /**
     * Receives clicks from the type and nutrient adapters; the body is empty, so those clicks
     * change nothing here.
     */
    @Override
    public void rv_click(int position, int id, String name) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up button closes the screen; the event is still passed on to the
        // superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
