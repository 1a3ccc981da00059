/*
 * Shows one day's food diary: a calorie ring and totals, four meal rows, macronutrient and
 * micronutrient lists, and three nutrient slots whose names come from nutritionParameterList.
 * onCreate binds the views, builds the parameter list and attaches listeners. Each onResume resets
 * the view to today and posts a dashboard request through ApiService. A successful response is
 * kept in globalFoodDashboardDTO and fanned out by updateDashboardData to every widget. The date
 * arrows shift the shared calendar by one day and fetch again, and meal rows pass the viewed date
 * on under the preference key "SELECTED_DATE".
 */
package com.mitalix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitalix.R;
import com.mitalix.adapter.MacronutritionListAdapter;
import com.mitalix.adapter.MicronutritionListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.fragments.FoodExportReportBottomSheetFragment;
import com.mitalix.model.FoodDashboardRequest;
import com.mitalix.model.FoodDashboardResponseDTO;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.MacronutrientsDto;
import com.mitalix.model.MicronutrientsDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.utils.DateTimeUtils;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This activity brings food dashboard.
 * This dashboard shows the details about the food consumed by user in particular date.
 * This food dashboard includes data about the micronutrients and the macronutrients.
 * User can add the food which he is taken in the last meal by this dashboard using select food options.
 * There is a export report option available here in the actionbar.
 */
public class FoodDashboardActivity extends AppCompatActivity {

    //TextView
    private TextView mTextViewTodaysDate, mTextViewRemainingCalories, mTextViewLunchCalories, mTextViewSnackCalories, mTextViewDinnerCalories, mTextViewBreakFastCalories, mTextViewFirstResult, mTextViewSecondResult, mTextViewThirdResult;
    /**
     * The first, second and third parameter views show the names at indexes 0, 1 and 2 of
     * nutritionParameterList, and the result views declared above show that nutrient's consumed
     * amount; setNutritionInformation keeps each name and value in the same slot.
     */
    private TextView mTextViewTotalCalories, mTextViewConsumedCalories, mTextViewFirstParameter, mTextViewSecondParameter, mTextViewThirdParameter;

    //ImageView
    private ImageView mImageViewAddLunch, mImageViewAddDinner, mImageViewAddBreakfast, mImageViewAddSnacks, mImageViewLunchArrow, mImageViewPreviousDate, mImageViewBreakFastArrow, mImageViewExpandDashboard;
    /**
     * Each meal has an add icon and an arrow icon, and after a response only one of each pair is
     * visible, chosen by whether that meal's calories are above zero. mImageViewNextDate is hidden
     * whenever the viewed day is today, so the user cannot move into future days.
     */
    private ImageView mImageViewNextDate, mImageViewDinnerArrow, mImageViewMyDietPlan, mImageViewSnackArrow, mImageViewConfigureFood, mImageViewDoDonts;

    //RecyclerView
    private RecyclerView mRecyclerViewMicronutrients, mRecyclerViewMacronutrients;

    //LinearLayout
    private LinearLayout mLayoutSnacks, mLayoutBreakfast, mLayoutDashboard, mLayoutDinner, mLayoutDownArrow, mLayoutExpandedDashboard, mLayoutLunch, mLayoutCloseDashboard, mParentLayout, mLayoutMyNutritionPlan;

    /**
     * Created as not cancelable in initializeIds. It is shown before each dashboard request and
     * dismissed by both the success and the error listener, so it covers the screen while a
     * request is in flight.
     */
    private ProgressDialogSetup mProgressDialogSetup;

    //RelativeLayout
    private RelativeLayout mLayoutMyNutritionPlans, mLayoutDoAndDonts, mLayoutNoMicronutrients, mLayoutNoMacronutrients;


    /**
     * Refers to this activity and serves as the Context when starting the web view and nutrition
     * plans screens.
     */
    private Context context = this;
    /**
     * The viewed day as a label in the "dd MMMM" pattern: two-digit day and full month name, with
     * no year. It is also the text handed to AppUtils.getConvertedDate when an arrow fetches
     * another day.
     */
    private String formattedDate;
    /**
     * The same day as formattedDate in "yyyy-MM-dd" form. It is rewritten together with
     * formattedDate, and it is the value stored under "SELECTED_DATE" and compared with today by
     * the next-date check.
     */
    private String selectedDate;
    /**
     * No Locale is passed, so month names follow the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM");
    private SimpleDateFormat yyMMDDFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * The day on view. setDateToTheTextView replaces it with the current time, and the arrows add
     * or subtract one calendar day. The time of day therefore stays at the moment it was created.
     */
    private Calendar calendar;
    /**
     * Filled by getUserDetails from the stored login response and read by showDialogBox. It stays
     * null when no login details or no UserDTO are stored.
     */
    private UserDto mUserDto;
    /**
     * Null until the first successful dashboard response; every handler that reads it checks
     * for null.
     */
    private FoodDashboardResponseDTO globalFoodDashboardDTO;
    /**
     * Names of the three nutrients shown in the parameter slots, in slot order. Saved preferences
     * take priority, then the intent extra, then the default Carbs, Protein, Fat. It is also
     * passed on to ConfigureFoodActivity.
     */
    private ArrayList<String> nutritionParameterList;
    /**
     * Parsed copy of the saved preference list. Its entries are copied into
     * nutritionParameterList, which is what the rest of the class reads.
     */
    private ArrayList<String> savedNutritionList;
    /**
     * Set on the first backward step and never cleared in this class. Only that first step in the
     * activity's lifetime labels the day with "Yesterday ".
     */
    private boolean isPrevious = false;
    /**
     * mProgressBar is the calorie ring fed by getCalculatedDegree. The other three belong to the
     * parameter slots and are filled by getPercentageForNutritionalInfoParameter.
     */
    private ProgressBar mProgressBar, mProgressBarFirstParameter, mProgressBarSecondParameter, mProgressBarThirdParameter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before setupToolbar and initializeIds call findViewById,
        // or they get null views.
        setContentView(R.layout.activity_food_dashboard);
        setupToolbar();
        // Runs before initializeIds because createNutritionParameterList falls back to the
        // defaults only when the intent supplied no list.
        getArguments(getIntent());
        initializeIds();
        getUserDetails();
        intercomDisable();
        // Must follow initializeIds, since it attaches listeners to the view fields bound there.
        setupClickEvents();
        // Only the date label is set here. The dashboard request is sent from onResume, which runs
        // right after onCreate and sets the date again.
        setDateToTheTextView();

        //Handling analytics
        AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.FOOD_DIARY_DASHBOARD_SCREEN_OPENED, null);
    }

    /**
     * This method sets user details to the global user Object.
     */
    private void getUserDetails() {
        List<UserDto> userDtoList = new ArrayList<>();
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        // When nothing is stored, or the stored response has no UserDTO, mUserDto keeps its
        // previous value, which is null on the first call.
        if (loginResponse != null) {
            UserDto mUserDto = loginResponse.getUserDTO();
            if (mUserDto != null) {
                userDtoList.add(mUserDto);
                this.mUserDto = mUserDto;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen goes back to today. A day reached with the arrows is not
        // kept after another screen has been opened and closed.
        setDateToTheTextView();
        // The date comes from AppUtils helpers for today, not from selectedDate, so this request
        // is independent of the calendar field.
        callDashboardAPI(AppUtils.getBackendFormattedDate(AppUtils.getTodayDate()));
    }

    /**
     * This method get the arguments from the intent.
     *
     * @param intent
     */
    private void getArguments(final Intent intent) {
        if (intent != null) {
            // The cast is unchecked and yields null when the caller put no NUTRITION_ARRAY extra.
            // createNutritionParameterList then decides whether preferences or defaults fill the
            // list.
            nutritionParameterList = (ArrayList<String>) intent.getSerializableExtra(Constants.NUTRITION_ARRAY);
            Log.e("nutritionParameterList_log", " = " + nutritionParameterList);
        }
    }

    /**
     * This method creates the nutrition parameter list shown on the dashboard,
     * from the saved preferences or with the default Carbs, Protein and Fat.
     */
    private void createNutritionParameterList() {
        String nutritionListString = ApplicationPreferences.get().getStringValue(Constants.NUTRITION_LIST);
        Log.e("nutritionListString", " = " + nutritionListString);
        // matches("") is true only for the empty string, so both a missing and an empty stored
        // value take the else branch.
        if (nutritionListString != null && !nutritionListString.matches("")) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic type List<String> at runtime, so
            // Gson builds a list of strings rather than an untyped list.
            Type nutritionType = new TypeToken<List<String>>() {
            }.getType();
            savedNutritionList = gson.fromJson(nutritionListString, nutritionType);
            Log.e("savedNutritionList_log", " = " + nutritionListString);


            // The saved list replaces any list that came through the intent. It is copied into a
            // fresh ArrayList because the field is declared as ArrayList, while Gson returns a
            // List.
            if (savedNutritionList != null) {
                nutritionParameterList = new ArrayList<>();
                for (int i = 0; i < savedNutritionList.size(); i++) {
                    nutritionParameterList.add(savedNutritionList.get(i));
                }
            }
        } else {
            // An intent list is kept as it is. Defaults are added only when neither preferences
            // nor the intent supplied a list, and they give setNutritionInformation the three
            // entries it reads.
            if (nutritionParameterList == null) {
                nutritionParameterList = new ArrayList<>();
                nutritionParameterList.add("Carbs");
                nutritionParameterList.add("Protein");
                nutritionParameterList.add("Fat");
            }
        }
    }

    /**
     * This method hit the get dashboard data API.
     */
    private void callDashboardAPI(String mealDate) {
        FoodDashboardRequest foodDashboardRequest = new FoodDashboardRequest();
        foodDashboardRequest.setMealDate(mealDate);
        // The user id is read from the stored login details on every call rather than from
        // mUserDto.
        foodDashboardRequest.setUserId(ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
        // This JSON is only logged. The request object itself is handed to GenericRequest below.
        String jsonInString = new Gson().toJson(foodDashboardRequest);
        Log.e("FoodDashRequest_log", " 176 = " + jsonInString);
        // Shown before queuing. Both the success and the error listener dismiss it, so a response
        // of either kind releases the screen.
        mProgressDialogSetup.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest request = new GenericRequest<FoodDashboardResponseDTO>(Request.Method.POST, APIUrls.get().getDashboardData(), FoodDashboardResponseDTO.class, foodDashboardRequest,
                new Response.Listener<FoodDashboardResponseDTO>() {
                    @Override
                    public void onResponse(FoodDashboardResponseDTO responseDTO) {
                        mProgressDialogSetup.dismiss();
                        String jsonInString = new Gson().toJson(responseDTO);
                        Log.e("FoodDashResponseDTO_log", " 186 = " + jsonInString);
                        // Stored before updateDashboardData runs, so click handlers read the same
                        // response that fills the widgets. On error the field keeps the last
                        // successful response, which may belong to a previously viewed day.
                        globalFoodDashboardDTO = responseDTO;
                        updateDashboardData(responseDTO);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mProgressDialogSetup.dismiss();
                        // AppUtils turns the Volley error into a message, which is shown in a
                        // snackbar anchored to the root layout.
                        String errorMessage = AppUtils.getVolleyError(FoodDashboardActivity.this, error);
                        AppUtils.openSnackBar(mParentLayout, errorMessage);
                        Log.e("FoodDashResponseDTO_log", " 195 = " + error.getMessage());
                    }
                });

        // The auth callback is given the request before it is queued.
        callback.setRequest(request);
        // Volley delivers the listeners on the main thread, so they can touch views directly.
        ApiService.get().addToRequestQueue(request);

    }


    /**
     * This method is used to update the global values which we are get from the dashboard API.
     */
    private void updateDashboardData(FoodDashboardResponseDTO globalFoodDashboardDTO) {
        // The ring percentage comes from the total and consumed calories. For example, 2000 and
        // 1250.7 give 62, and a null or zero value gives 0.
        mProgressBar.setProgress(getCalculatedDegree(globalFoodDashboardDTO.getTotalCalories(), globalFoodDashboardDTO.getConsumedCalories()));
        // Macronutrients are ordered by AppUtils.sortNutrientByParentName before reaching the
        // adapter.
        List<MacronutrientsDto> macronutritionList = AppUtils.sortNutrientByParentName(globalFoodDashboardDTO.getMacroNutrients());
        setMacroNutrientsAdapter(macronutritionList);
        setMicroNutrientsAdapter(globalFoodDashboardDTO.getMicroNutrients());
        // A meal label is shown only for a positive calorie value, rounded to the nearest whole
        // number. 412.6 becomes "413" followed by a space and Constants.KCAL. Zero or null hides
        // the label, and the matching add icon appears instead.
        if (globalFoodDashboardDTO.getLunchCalorie() != null && globalFoodDashboardDTO.getLunchCalorie() > 0) {
            mTextViewLunchCalories.setVisibility(View.VISIBLE);
            mTextViewLunchCalories.setText(Math.round(globalFoodDashboardDTO.getLunchCalorie()) + " " + Constants.KCAL);
        } else {
            mTextViewLunchCalories.setVisibility(View.GONE);
        }

        if (globalFoodDashboardDTO.getSnacksCalorie() != null && globalFoodDashboardDTO.getSnacksCalorie() > 0) {
            mTextViewSnackCalories.setVisibility(View.VISIBLE);
            mTextViewSnackCalories.setText(Math.round(globalFoodDashboardDTO.getSnacksCalorie()) + " " + Constants.KCAL);
        } else {
            mTextViewSnackCalories.setVisibility(View.GONE);
        }

        if (globalFoodDashboardDTO.getDinnerCalorie() != null && globalFoodDashboardDTO.getDinnerCalorie() > 0) {
            mTextViewDinnerCalories.setVisibility(View.VISIBLE);
            mTextViewDinnerCalories.setText(Math.round(globalFoodDashboardDTO.getDinnerCalorie()) + " " + Constants.KCAL);
        } else {
            mTextViewDinnerCalories.setVisibility(View.GONE);
        }

        if (globalFoodDashboardDTO.getBreakfastCalorie() != null && globalFoodDashboardDTO.getBreakfastCalorie() > 0) {
            mTextViewBreakFastCalories.setVisibility(View.VISIBLE);
            mTextViewBreakFastCalories.setText(Math.round(globalFoodDashboardDTO.getBreakfastCalorie()) + " " + Constants.KCAL);
        } else {
            mTextViewBreakFastCalories.setVisibility(View.GONE);
        }

        // The total is a Long and is shown without rounding. When it is null, the label keeps
        // whatever text it had before.
        if (globalFoodDashboardDTO.getTotalCalories() != null) {
            mTextViewTotalCalories.setText(globalFoodDashboardDTO.getTotalCalories() + "");
        }


        // The consumed figure is rounded, so 1250.7 shows as 1251. A null value shows 0.
        if (globalFoodDashboardDTO.getConsumedCalories() != null) {
            mTextViewConsumedCalories.setText("" + Math.round(globalFoodDashboardDTO.getConsumedCalories()));
        } else {
            mTextViewConsumedCalories.setText("0");
        }

        // Remaining calories truncate instead of rounding. With a total of 2000 and 1250.7
        // consumed, the label reads 750 while consumed reads 1251. Eating past the total gives a
        // negative number, e.g. 2000 and 2300.0 give -300.
        if (globalFoodDashboardDTO.getTotalCalories() != null && globalFoodDashboardDTO.getConsumedCalories() != null) {
            mTextViewRemainingCalories.setText(getRemainingCalories(globalFoodDashboardDTO.getTotalCalories(), globalFoodDashboardDTO.getConsumedCalories()) + "");
        } else {
            mTextViewRemainingCalories.setText("" + globalFoodDashboardDTO.getTotalCalories());
        }

        // These three assignments fill the slots in default order: carbs first, protein second,
        // fat third. setNutritionInformation at the end overwrites every slot whose chosen name it
        // recognises.
        if (globalFoodDashboardDTO.getFat() != null) {
            mTextViewThirdResult.setText("" + globalFoodDashboardDTO.getFat());
        } else {
            mTextViewThirdResult.setText("0");
        }

        if (globalFoodDashboardDTO.getCarbs() != null) {
            mTextViewFirstResult.setText("" + globalFoodDashboardDTO.getCarbs());
        } else {
            mTextViewFirstResult.setText("0");
        }

        if (globalFoodDashboardDTO.getProtein() != null) {
            mTextViewSecondResult.setText("" + globalFoodDashboardDTO.getProtein());
        } else {
            mTextViewSecondResult.setText("0");
        }


        // The arrow methods test the same calorie condition as the labels above, so a label and
        // its arrow appear together.
        setLunchCaloriesArrow(globalFoodDashboardDTO);
        setSnackCaloriesArrow(globalFoodDashboardDTO);
        setDinnerCaloriesArrow(globalFoodDashboardDTO);
        setBreakFastCaloriesArrow(globalFoodDashboardDTO);
        setMyNutritionPlanVisibility(globalFoodDashboardDTO);
        // Runs last so that the configured slot texts win over the fixed carbs, protein and fat
        // assignments above.
        setNutritionInformation(globalFoodDashboardDTO, nutritionParameterList);
    }


    private void setMyNutritionPlanVisibility(FoodDashboardResponseDTO globalFoodDashboardDTO) {

        // The nutrition plans button is shown for all users.
        mLayoutMyNutritionPlans.setVisibility(View.VISIBLE);
    }

    /**
     * This method sets the nutrition information parameters i.e. Carbs, Protein, Fat, from the nutrition parameter list.
     *
     * @param globalFoodDashboardDTO
     * @param nutritionParameterList
     */
    private void setNutritionInformation(final FoodDashboardResponseDTO globalFoodDashboardDTO, final ArrayList<String> nutritionParameterList) {
        // Reads indexes 0 to 2, so the list must hold at least three names. Any further entries
        // are not shown.
        mTextViewFirstParameter.setText(nutritionParameterList.get(0));
        mTextViewSecondParameter.setText(nutritionParameterList.get(1));
        mTextViewThirdParameter.setText(nutritionParameterList.get(2));
        // Each slot is resolved on its own. If the list repeats a name, the same nutrient fills
        // more than one slot.
        setFirstParameterResult(globalFoodDashboardDTO, nutritionParameterList.get(0));
        setSecondParameterResult(globalFoodDashboardDTO, nutritionParameterList.get(1));
        setThirdParameterResult(globalFoodDashboardDTO, nutritionParameterList.get(2));
    }


    private void setFirstParameterResult(final FoodDashboardResponseDTO globalFoodDashboardDTO, String first_parameter_name) {
        // Names are compared without regard to case against six constants. When the value is
        // non-null, the slot shows it and its bar is updated. When it is null, the text becomes
        // "0" and the bar keeps its previous progress. An unknown name changes nothing, so the
        // default text from updateDashboardData stays.
        Log.e("First_ParameterName", " = " + first_parameter_name);
        if (first_parameter_name.equalsIgnoreCase(Constants.CARBS)) {
            if (first_parameter_name.equalsIgnoreCase(Constants.CARBS) && globalFoodDashboardDTO.getCarbs() != null) {
                mTextViewFirstResult.setText("" + globalFoodDashboardDTO.getCarbs());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.CARBS, 1);
            } else {
                mTextViewFirstResult.setText("0");
            }
        } else if (first_parameter_name.equalsIgnoreCase(Constants.PROTEIN)) {
            if (first_parameter_name.equalsIgnoreCase(Constants.PROTEIN) && globalFoodDashboardDTO.getProtein() != null) {
                mTextViewFirstResult.setText("" + globalFoodDashboardDTO.getProtein());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PROTEIN, 1);
            } else {
                mTextViewFirstResult.setText("0");
            }
        } else if (first_parameter_name.equalsIgnoreCase(Constants.FAT)) {
            if (first_parameter_name.equalsIgnoreCase(Constants.FAT) && globalFoodDashboardDTO.getFat() != null) {
                mTextViewFirstResult.setText("" + globalFoodDashboardDTO.getFat());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.FAT, 1);
            } else {
                mTextViewFirstResult.setText("0");
            }
        } else if (first_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC)) {
            if (first_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC) && globalFoodDashboardDTO.getProbiotic() != null) {
                mTextViewFirstResult.setText("" + globalFoodDashboardDTO.getProbiotic());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PROBIOTIC, 1);
            } else {
                mTextViewFirstResult.setText("0");
            }
        } else if (first_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC)) {
            if (first_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC) && globalFoodDashboardDTO.getPrebiotic() != null) {
                mTextViewFirstResult.setText("" + globalFoodDashboardDTO.getPrebiotic());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PREBIOTIC, 1);
            } else {
                mTextViewFirstResult.setText("0");
            }
        } else if (first_parameter_name.equalsIgnoreCase(Constants.FIBER)) {
            if (first_parameter_name.equalsIgnoreCase(Constants.FIBER) && globalFoodDashboardDTO.getFiber() != null) {
                mTextViewFirstResult.setText("" + globalFoodDashboardDTO.getFiber());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.FIBER, 1);
            } else {
                mTextViewFirstResult.setText("0");
            }
        }
    }

    /**
     * This method sets progressbar dynamically in nutritional info parameters
     *
     * @param globalFoodDashboardDTO
     * @param nutritional_parameter_name
     * @param parameter_position
     */
    private void setProgressBarWithCheck(final FoodDashboardResponseDTO globalFoodDashboardDTO, final String nutritional_parameter_name, final int parameter_position) {
        // Positions 1, 2 and 3 select a bar; any other number is ignored.
        if (parameter_position == 1) {
            setFirstParameterProgress(globalFoodDashboardDTO, nutritional_parameter_name);
        } else if (parameter_position == 2) {
            setSecondParameterProgress(globalFoodDashboardDTO, nutritional_parameter_name);
        } else if (parameter_position == 3) {
            setThirdParameterProgress(globalFoodDashboardDTO, nutritional_parameter_name);
        }


    }

    /**
     * @param globalFoodDashboardDTO
     * @param nutritional_parameter_name
     */
    private void setThirdParameterProgress(FoodDashboardResponseDTO globalFoodDashboardDTO, String nutritional_parameter_name) {
        // Each nutrient pairs its daily total getter with its consumed getter. For example, fat
        // with a total of 66.67 and 10.6 consumed sets the bar to 15. A name outside the six
        // leaves the bar unchanged.
        if (nutritional_parameter_name.equalsIgnoreCase(Constants.CARBS)) {
            mProgressBarThirdParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalCarbs(), globalFoodDashboardDTO.getCarbs()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PROTEIN)) {
            mProgressBarThirdParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalProtien(), globalFoodDashboardDTO.getProtein()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.FAT)) {
            mProgressBarThirdParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalFat(), globalFoodDashboardDTO.getFat()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC)) {
            mProgressBarThirdParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalProbiotic(), globalFoodDashboardDTO.getProbiotic()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC)) {
            mProgressBarThirdParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalPrebiotic(), globalFoodDashboardDTO.getPrebiotic()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.FIBER)) {
            mProgressBarThirdParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalFiber(), globalFoodDashboardDTO.getFiber()));
        }
    }

    /**
     * @param globalFoodDashboardDTO
     * @param nutritional_parameter_name
     */
    private void setSecondParameterProgress(FoodDashboardResponseDTO globalFoodDashboardDTO, String nutritional_parameter_name) {
        // Same nutrient-to-getter mapping as the third bar, applied to the second slot's bar.
        if (nutritional_parameter_name.equalsIgnoreCase(Constants.CARBS)) {
            mProgressBarSecondParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalCarbs(), globalFoodDashboardDTO.getCarbs()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PROTEIN)) {
            mProgressBarSecondParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalProtien(), globalFoodDashboardDTO.getProtein()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.FAT)) {
            mProgressBarSecondParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalFat(), globalFoodDashboardDTO.getFat()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC)) {
            mProgressBarSecondParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalProbiotic(), globalFoodDashboardDTO.getProbiotic()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC)) {
            mProgressBarSecondParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalPrebiotic(), globalFoodDashboardDTO.getPrebiotic()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.FIBER)) {
            mProgressBarSecondParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalFiber(), globalFoodDashboardDTO.getFiber()));
        }
    }

    /**
     * @param globalFoodDashboardDTO
     * @param nutritional_parameter_name
     */
    private void setFirstParameterProgress(FoodDashboardResponseDTO globalFoodDashboardDTO, String nutritional_parameter_name) {
        // Same mapping, applied to the first slot's bar.
        if (nutritional_parameter_name.equalsIgnoreCase(Constants.CARBS)) {
            mProgressBarFirstParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalCarbs(), globalFoodDashboardDTO.getCarbs()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PROTEIN)) {
            mProgressBarFirstParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalProtien(), globalFoodDashboardDTO.getProtein()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.FAT)) {
            mProgressBarFirstParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalFat(), globalFoodDashboardDTO.getFat()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC)) {
            mProgressBarFirstParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalProbiotic(), globalFoodDashboardDTO.getProbiotic()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC)) {
            mProgressBarFirstParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalPrebiotic(), globalFoodDashboardDTO.getPrebiotic()));
        } else if (nutritional_parameter_name.equalsIgnoreCase(Constants.FIBER)) {
            mProgressBarFirstParameter.setProgress(getPercentageForNutritionalInfoParameter(globalFoodDashboardDTO.getTotalFiber(), globalFoodDashboardDTO.getFiber()));
        }
    }


    private void setSecondParameterResult(final FoodDashboardResponseDTO globalFoodDashboardDTO, String second_parameter_name) {
        // Same rules as setFirstParameterResult, writing to the second result view and the second
        // bar.
        Log.e("Second_ParameterName", " = " + second_parameter_name);
        if (second_parameter_name.equalsIgnoreCase(Constants.CARBS)) {
            if (second_parameter_name.equalsIgnoreCase(Constants.CARBS) && globalFoodDashboardDTO.getCarbs() != null) {
                mTextViewSecondResult.setText("" + globalFoodDashboardDTO.getCarbs());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.CARBS, 2);
            } else {
                mTextViewSecondResult.setText("0");
            }
        } else if (second_parameter_name.equalsIgnoreCase(Constants.PROTEIN)) {
            if (second_parameter_name.equalsIgnoreCase(Constants.PROTEIN) && globalFoodDashboardDTO.getProtein() != null) {
                mTextViewSecondResult.setText("" + globalFoodDashboardDTO.getProtein());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PROTEIN, 2);
            } else {
                mTextViewSecondResult.setText("0");
            }
        } else if (second_parameter_name.equalsIgnoreCase(Constants.FAT)) {
            if (second_parameter_name.equalsIgnoreCase(Constants.FAT) && globalFoodDashboardDTO.getFat() != null) {
                mTextViewSecondResult.setText("" + globalFoodDashboardDTO.getFat());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.FAT, 2);
            } else {
                mTextViewSecondResult.setText("0");
            }
        } else if (second_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC)) {
            if (second_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC) && globalFoodDashboardDTO.getProbiotic() != null) {
                mTextViewSecondResult.setText("" + globalFoodDashboardDTO.getProbiotic());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PROBIOTIC, 2);
            } else {
                mTextViewSecondResult.setText("0");
            }
        } else if (second_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC)) {
            if (second_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC) && globalFoodDashboardDTO.getPrebiotic() != null) {
                mTextViewSecondResult.setText("" + globalFoodDashboardDTO.getPrebiotic());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PREBIOTIC, 2);
            } else {
                mTextViewSecondResult.setText("0");
            }
        } else if (second_parameter_name.equalsIgnoreCase(Constants.FIBER)) {
            if (second_parameter_name.equalsIgnoreCase(Constants.FIBER) && globalFoodDashboardDTO.getFiber() != null) {
                mTextViewSecondResult.setText("" + globalFoodDashboardDTO.getFiber());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.FIBER, 2);
            } else {
                mTextViewSecondResult.setText("0");
            }
        }
    }

    private void setThirdParameterResult(final FoodDashboardResponseDTO globalFoodDashboardDTO, String third_parameter_name) {
        // Same rules as setFirstParameterResult, writing to the third result view and the third
        // bar.
        Log.e("Third_ParameterName", " = " + third_parameter_name);
        if (third_parameter_name.equalsIgnoreCase(Constants.CARBS)) {
            if (third_parameter_name.equalsIgnoreCase(Constants.CARBS) && globalFoodDashboardDTO.getCarbs() != null) {
                mTextViewThirdResult.setText("" + globalFoodDashboardDTO.getCarbs());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.CARBS, 3);
            } else {
                mTextViewThirdResult.setText("0");
            }
        } else if (third_parameter_name.equalsIgnoreCase(Constants.PROTEIN)) {
            if (third_parameter_name.equalsIgnoreCase(Constants.PROTEIN) && globalFoodDashboardDTO.getProtein() != null) {
                mTextViewThirdResult.setText("" + globalFoodDashboardDTO.getProtein());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PROTEIN, 3);
            } else {
                mTextViewThirdResult.setText("0");
            }
        } else if (third_parameter_name.equalsIgnoreCase(Constants.FAT)) {
            if (third_parameter_name.equalsIgnoreCase(Constants.FAT) && globalFoodDashboardDTO.getFat() != null) {
                mTextViewThirdResult.setText("" + globalFoodDashboardDTO.getFat());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.FAT, 3);
            } else {
                mTextViewThirdResult.setText("0");
            }
        } else if (third_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC)) {
            if (third_parameter_name.equalsIgnoreCase(Constants.PROBIOTIC) && globalFoodDashboardDTO.getProbiotic() != null) {
                mTextViewThirdResult.setText("" + globalFoodDashboardDTO.getProbiotic());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PROBIOTIC, 3);
            } else {
                mTextViewThirdResult.setText("0");
            }
        } else if (third_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC)) {
            if (third_parameter_name.equalsIgnoreCase(Constants.PREBIOTIC) && globalFoodDashboardDTO.getPrebiotic() != null) {
                mTextViewThirdResult.setText("" + globalFoodDashboardDTO.getPrebiotic());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.PREBIOTIC, 3);
            } else {
                mTextViewThirdResult.setText("0");
            }
        } else if (third_parameter_name.equalsIgnoreCase(Constants.FIBER)) {
            if (third_parameter_name.equalsIgnoreCase(Constants.FIBER) && globalFoodDashboardDTO.getFiber() != null) {
                mTextViewThirdResult.setText("" + globalFoodDashboardDTO.getFiber());
                setProgressBarWithCheck(globalFoodDashboardDTO, Constants.FIBER, 3);
            } else {
                mTextViewThirdResult.setText("0");
            }
        }
    }


    /**
     * This method sets the arrow against the dinner textview
     *
     * @param globalFoodDashboardDTO
     */
    private void setDinnerCaloriesArrow(FoodDashboardResponseDTO globalFoodDashboardDTO) {
        // Dinner with calories above zero shows the arrow; otherwise it shows the add icon. Which
        // screen a tap opens is decided separately, by the dinner id.
        if (globalFoodDashboardDTO.getDinnerCalorie() != null && globalFoodDashboardDTO.getDinnerCalorie() > 0) {
            mImageViewAddDinner.setVisibility(View.GONE);
            mImageViewDinnerArrow.setVisibility(View.VISIBLE);
        } else {
            mImageViewDinnerArrow.setVisibility(View.GONE);
            mImageViewAddDinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method sets the arrow against the snack textview
     *
     * @param globalFoodDashboardDTO
     */
    private void setSnackCaloriesArrow(FoodDashboardResponseDTO globalFoodDashboardDTO) {
        // Same toggle for snacks, keyed on snack calories.
        if (globalFoodDashboardDTO.getSnacksCalorie() != null && globalFoodDashboardDTO.getSnacksCalorie() > 0) {
            mImageViewAddSnacks.setVisibility(View.GONE);
            mImageViewSnackArrow.setVisibility(View.VISIBLE);
        } else {
            mImageViewSnackArrow.setVisibility(View.GONE);
            mImageViewAddSnacks.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This method sets the arrow against the lunch textview
     *
     * @param globalFoodDashboardDTO
     */
    private void setLunchCaloriesArrow(FoodDashboardResponseDTO globalFoodDashboardDTO) {

        // Same toggle for lunch, keyed on lunch calories.
        if (globalFoodDashboardDTO.getLunchCalorie() != null && globalFoodDashboardDTO.getLunchCalorie() > 0) {
            mImageViewAddLunch.setVisibility(View.GONE);
            mImageViewLunchArrow.setVisibility(View.VISIBLE);
        } else {
            mImageViewAddLunch.setVisibility(View.VISIBLE);
            mImageViewLunchArrow.setVisibility(View.GONE);
        }
    }

    /**
     * This method sets the arrow against the Breakfast textview
     *
     * @param globalFoodDashboardDTO
     */
    private void setBreakFastCaloriesArrow(FoodDashboardResponseDTO globalFoodDashboardDTO) {
        // Same toggle for breakfast, keyed on breakfast calories.
        if (globalFoodDashboardDTO.getBreakfastCalorie() != null && globalFoodDashboardDTO.getBreakfastCalorie() > 0) {
            mImageViewAddBreakfast.setVisibility(View.GONE);
            mImageViewBreakFastArrow.setVisibility(View.VISIBLE);

        } else {
            mImageViewAddBreakfast.setVisibility(View.VISIBLE);
            mImageViewBreakFastArrow.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter which needs to be added to the macro recycler view
     * It includes name of the macronutrient and against the macronutrient it shows percentage of circle.
     *
     * @param food_Nutrients_List
     */
    private void setMacroNutrientsAdapter(List<MacronutrientsDto> food_Nutrients_List) {
        // A new layout manager and adapter are created on every response, replacing the previous
        // day's list. A null or empty list hides the recycler and shows the placeholder layout.
        if (food_Nutrients_List != null && !food_Nutrients_List.isEmpty()) {
            mRecyclerViewMacronutrients.setVisibility(View.VISIBLE);
            mLayoutNoMacronutrients.setVisibility(View.GONE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerViewMacronutrients.setLayoutManager(linearLayoutManager);
            MacronutritionListAdapter macronutritionListAdapter = new MacronutritionListAdapter(FoodDashboardActivity.this, food_Nutrients_List, 0, 0);
            mRecyclerViewMacronutrients.setAdapter(macronutritionListAdapter);
        } else {
            mLayoutNoMacronutrients.setVisibility(View.VISIBLE);
            mRecyclerViewMacronutrients.setVisibility(View.GONE);
        }
    }

    /**
     * This method set adapter to the Micronutrition recycler which we created.
     * It shows list of the micronutrients consumed by user with its particular range of consumed value.
     *
     * @param micronutriant_List
     */
    private void setMicroNutrientsAdapter(List<MicronutrientsDto> micronutriant_List) {
        // Same pattern as the macronutrient list: a fresh adapter for non-empty data, and the
        // placeholder layout for null or empty data.
        if (micronutriant_List != null && !micronutriant_List.isEmpty()) {
            mLayoutNoMicronutrients.setVisibility(View.GONE);
            mRecyclerViewMicronutrients.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            mRecyclerViewMicronutrients.setLayoutManager(linearLayoutManager);
            MicronutritionListAdapter micronutritionListAdapter = new MicronutritionListAdapter(this, micronutriant_List, 0, 0);
            mRecyclerViewMicronutrients.setAdapter(micronutritionListAdapter);

        } else {
            mLayoutNoMicronutrients.setVisibility(View.VISIBLE);
            mRecyclerViewMicronutrients.setVisibility(View.GONE);
        }

    }

    /**
     * This method get the remaining calorie consumed by the user.
     *
     * @param total_calories
     * @param consumed_calories
     * @return
     */
    private int getRemainingCalories(Long total_calories, Double consumed_calories) {
        // Both values are truncated toward zero before subtracting: 2000 and 1250.7 give 2000 -
        // 1250 = 750. Callers must pass non-null values, because the unboxing calls would throw
        // otherwise.
        return total_calories.intValue() - consumed_calories.intValue();
    }

    /**
     * This method set the date to todays date in the dashboard on opening by default.
     */
    private void setDateToTheTextView() {
        // A fresh Calendar discards any day offset made with the arrows.
        calendar = Calendar.getInstance();
        Log.e("Current_time => ", " " + calendar.getTime());
        formattedDate = dateFormat.format(calendar.getTime());
        selectedDate = yyMMDDFormat.format(calendar.getTime());
        // Only this method adds the "Today, " prefix. Arriving at today with the next arrow shows
        // the bare date.
        mTextViewTodaysDate.setText("Today, " + formattedDate);
        // Today is the latest reachable day, so the forward arrow is hidden.
        mImageViewNextDate.setVisibility(View.GONE);
    }


    /**
     * This method disables the floating chat button for Intercom.
     */
    private void intercomDisable() {
        // Hides Intercom's floating launcher while this screen is in use.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    /**
     * This method initialize the id s of the created view.
     */
    private void initializeIds() {
        // Runs before any view lookup because it needs only the intent list from getArguments and
        // the stored preferences.
        createNutritionParameterList();
        mLayoutMyNutritionPlans = findViewById(R.id.layout_my_nutrition_plans);
        mLayoutNoMacronutrients = findViewById(R.id.layout_no_macronutrients);
        mLayoutNoMicronutrients = findViewById(R.id.layout_no_micronutrients);
        mProgressBar = findViewById(R.id.progress_bar);
        mProgressBarFirstParameter = findViewById(R.id.progress_bar_first_parameter);
        mProgressBarThirdParameter = findViewById(R.id.progress_bar_third_parameter);
        mProgressBarSecondParameter = findViewById(R.id.progress_bar_second_parameter);
        // Not cancelable, so the user cannot dismiss it while a dashboard request is pending. Only
        // the listeners in callDashboardAPI close it.
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        mProgressDialogSetup.setCancelable(false);
        mLayoutDoAndDonts = findViewById(R.id.layout_do_donts);
        mParentLayout = findViewById(R.id.parent_view_dashboard);
        mLayoutMyNutritionPlans = findViewById(R.id.layout_my_nutrition_plans);
        mImageViewSnackArrow = findViewById(R.id.imageview_snack_arrow);
        mImageViewLunchArrow = findViewById(R.id.imageview_lunch_arrow);
        mImageViewDinnerArrow = findViewById(R.id.imageview_dinner_arrow);
        mImageViewBreakFastArrow = findViewById(R.id.imageview_breakfast_arrow);
        mImageViewDoDonts = findViewById(R.id.imageview_do_donts);
        mImageViewAddLunch = findViewById(R.id.imageview_add_lunch);
        mImageViewNextDate = findViewById(R.id.imageview_next_date);
        mImageViewAddSnacks = findViewById(R.id.imageview_add_snack);
        mImageViewAddDinner = findViewById(R.id.imageview_add_dinner);
        mImageViewMyDietPlan = findViewById(R.id.imageview_my_diet_plan);
        mImageViewAddBreakfast = findViewById(R.id.imageview_add_brekfast);
        mImageViewPreviousDate = findViewById(R.id.imageview_previous_date);
        mImageViewConfigureFood = findViewById(R.id.imageview_configure_food);
        mImageViewExpandDashboard = findViewById(R.id.imageview_expand_dashboard);
        mLayoutLunch = findViewById(R.id.layout_lunch);
        mLayoutSnacks = findViewById(R.id.layout_snack);
        mLayoutDinner = findViewById(R.id.layout_dinner);
        mLayoutBreakfast = findViewById(R.id.layout_breakfast);
        mLayoutDashboard = findViewById(R.id.layout_dashboard);
        mLayoutDownArrow = findViewById(R.id.layout_down_arrow);
        mLayoutCloseDashboard = findViewById(R.id.layout_close_dashboard);
        mLayoutExpandedDashboard = findViewById(R.id.layout_expanded_dashboard);
        mTextViewTodaysDate = findViewById(R.id.textview_date);
        mTextViewFirstResult = findViewById(R.id.textview_first_result);
        mTextViewThirdResult = findViewById(R.id.textview_third_result);
        mTextViewSecondResult = findViewById(R.id.textview_second_result);
        mTextViewLunchCalories = findViewById(R.id.textview_lunch_calories);
        mTextViewSnackCalories = findViewById(R.id.textview_snack_calories);
        mTextViewDinnerCalories = findViewById(R.id.textview_dinner_calories);
        mTextViewBreakFastCalories = findViewById(R.id.textview_breakfast_calories);
        mTextViewFirstParameter = findViewById(R.id.textview_first_parameter);
        mTextViewThirdParameter = findViewById(R.id.textview_third_parameter);
        mTextViewSecondParameter = findViewById(R.id.textview_second_parameter);
        mTextViewTotalCalories = findViewById(R.id.textview_total_calories);
        mTextViewConsumedCalories = findViewById(R.id.textview_consumed_calories);
        mTextViewRemainingCalories = findViewById(R.id.textview_remaining_calories);
        mRecyclerViewMacronutrients = findViewById(R.id.recyclerview_dashboard_macronutrients);
        mRecyclerViewMicronutrients = findViewById(R.id.recyclerview_dashboard_micronutrients);
    }

    /**
     * This method opens the Configure food activity where we can choose which parameter to set.
     */
    private void openConfigureFoodActivity() {
        Intent intent;
        // Passes the current slot names and the total calories of the last response. Before any
        // response has arrived, 0 is sent as the total.
        if (globalFoodDashboardDTO != null) {
            intent = new Intent(FoodDashboardActivity.this, ConfigureFoodActivity.class);
            intent.putExtra(Constants.NUTRITION_ARRAY, nutritionParameterList);
            intent.putExtra(Constants.TOTAL_CALORIES, globalFoodDashboardDTO.getTotalCalories());
            startActivity(intent);
        } else {
            intent = new Intent(FoodDashboardActivity.this, ConfigureFoodActivity.class);
            intent.putExtra(Constants.NUTRITION_ARRAY, nutritionParameterList);
            intent.putExtra(Constants.TOTAL_CALORIES, 0);
            startActivity(intent);
        }
    }

    /**
     * This method handles the all click events of particular views present in the file.
     */
    private void setupClickEvents() {
        // Opens the rules PDF only when the last response carries its URL. With no response yet,
        // or no URL, the informational dialog appears instead.
        mLayoutDoAndDonts.setOnClickListener(view -> {

            if (globalFoodDashboardDTO != null && globalFoodDashboardDTO.getRulesPDFUrl() != null) {
                openDoDontsPDF();
            } else {
                showDialogBox();
            }
        });

        // Whether the plans screen or the dialog appears is decided in openNutritionPlansActivity
        // from the last response.
        mLayoutMyNutritionPlans.setOnClickListener((view) -> {
            openNutritionPlansActivity();
        });

        // Steps forward one day and fetches it. This arrow is visible only while the viewed day is
        // before today.
        mImageViewNextDate.setOnClickListener(view -> {
            getNextDate();
        });

        // Steps back one day and fetches it. No lower bound is applied to how far back the user
        // can go.
        mImageViewPreviousDate.setOnClickListener(view -> {

            getPreviousDate();
        });
        // Collapses the expanded panel back to the compact dashboard.
        mLayoutCloseDashboard.setOnClickListener(view -> {
            closeDashboard();
        });

        // Shows the expanded panel and hides the compact one.
        mImageViewExpandDashboard.setOnClickListener(view -> {
            expandDashboard();
        });
        // Opens the screen where the three slot nutrients are chosen.
        mImageViewConfigureFood.setOnClickListener(view -> {
            openConfigureFoodActivity();
        });

        mLayoutLunch.setOnClickListener(view -> {
            // The screen depends on the meal id in the last response, not on the calorie value
            // that drives the icons. An existing meal opens the cart; otherwise, or before any
            // response, the add-food screen opens. The analytics event is logged the same way in
            // both cases.
            if (globalFoodDashboardDTO != null && globalFoodDashboardDTO.getLunchId() != null) {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Meal Name", Constants.ADD_LUNCH);
                AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN, eventValue);
                openFoodCart(Constants.ADD_LUNCH);
            } else {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Meal Name", Constants.ADD_LUNCH);
                AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN, eventValue);
                openAddFoodActivity(Constants.ADD_LUNCH);
            }
        });

        // Same rule for snacks, keyed on the snacks id.
        mLayoutSnacks.setOnClickListener(view -> {
            if (globalFoodDashboardDTO != null && globalFoodDashboardDTO.getSnacksId() != null) {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Meal Name", Constants.ADD_SNACKS);
                AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN, eventValue);
                openFoodCart(Constants.ADD_SNACKS);
            } else {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Meal Name", Constants.ADD_SNACKS);
                AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN, eventValue);
                openAddFoodActivity(Constants.ADD_SNACKS);
            }
        });

        // Same rule for dinner, keyed on the dinner id.
        mLayoutDinner.setOnClickListener(view -> {
            if (globalFoodDashboardDTO != null && globalFoodDashboardDTO.getDinnerId() != null) {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Meal Name", Constants.ADD_DINNER);
                AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN, eventValue);
                openFoodCart(Constants.ADD_DINNER);
            } else {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Meal Name", Constants.ADD_DINNER);
                AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN, eventValue);
                openAddFoodActivity(Constants.ADD_DINNER);
            }
        });

        // Same rule for breakfast, keyed on the breakfast id.
        mLayoutBreakfast.setOnClickListener(view -> {
            if (globalFoodDashboardDTO != null && globalFoodDashboardDTO.getBreakfastId() != null) {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Meal Name", Constants.ADD_BREAKFAST);
                AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN, eventValue);
                openFoodCart(Constants.ADD_BREAKFAST);
            } else {
                HashMap<String, Object> eventValue = new HashMap<>();
                eventValue.put("Meal Name", Constants.ADD_BREAKFAST);
                AppUtils.logCleverTapEvent(FoodDashboardActivity.this, Constants.MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN, eventValue);
                openAddFoodActivity(Constants.ADD_BREAKFAST);
            }

        });

    }

    private void openNutritionPlansActivity() {
        // Reads the last response's flag; the dialog is shown when there is no plan or no response yet.
        if (globalFoodDashboardDTO != null && globalFoodDashboardDTO.isNutritionPlan()) {
            context.startActivity(new Intent(FoodDashboardActivity.this, MyNutritionPlansActivity.class));
        } else {
            showDialogBox();
        }
    }

    private void showDialogBox() {
        if (mUserDto.getTenantConfigurationDTO() != null && mUserDto.getTenantConfigurationDTO().getIbduser()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FoodDashboardActivity.this);
            // Both branches inflate the same popup layout.
            View alertDialogView = getLayoutInflater().inflate(R.layout.layout_food_diary_popup, null);
            Button mButtonOk = alertDialogView.findViewById(R.id.button_ok);
            TextView text_title = alertDialogView.findViewById(R.id.textview_title);
            builder.setView(alertDialogView);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // With setCancelable(false), a back press or an outside tap does not close the dialog;
            // only the OK button dismisses it.
            alertDialog.setCancelable(false);

            mButtonOk.setOnClickListener((mView) -> {
                alertDialog.dismiss();
            });
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FoodDashboardActivity.this);
            View alertDialogView = getLayoutInflater().inflate(R.layout.layout_food_diary_popup, null);
            Button mButtonOk = alertDialogView.findViewById(R.id.button_ok);
            TextView text_title = alertDialogView.findViewById(R.id.textview_title);
            builder.setView(alertDialogView);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // Same non-cancelable behaviour as the other branch.
            alertDialog.setCancelable(false);

            mButtonOk.setOnClickListener((mView) -> {
                alertDialog.dismiss();
            });
        }

    }

    /**
     * This method open the food cart activity from the dashboard view. Once user has added the food.
     *
     * @param mealName
     */
    private void openFoodCart(String mealName) {
        // Reached only when the last response carries this meal's id, so globalFoodDashboardDTO is
        // non-null below.
        Intent intent = new Intent(this, FoodCartActivity.class);
        intent.putExtra(Constants.FOOD_TYPE, mealName);
        // The cart screen receives the viewed date through preferences rather than the intent. The
        // key "SELECTED_DATE" is the same literal written by openAddFoodActivity and by the date
        // arrows.
        ApplicationPreferences.get().saveStringValue("SELECTED_DATE", AppUtils.getDateInFormatForFoodDiary(selectedDate));

        // The meal id is attached only when mealName equals one of these literals, ignoring case,
        // and the matching id is non-null. Otherwise the cart opens with FOOD_TYPE but without
        // MEAL_ID.
        if (mealName.equalsIgnoreCase("Breakfast") && globalFoodDashboardDTO.getBreakfastId() != null) {
            intent.putExtra(Constants.MEAL_ID, globalFoodDashboardDTO.getBreakfastId());
        } else if (mealName.equalsIgnoreCase("Lunch") && globalFoodDashboardDTO.getLunchId() != null) {
            intent.putExtra(Constants.MEAL_ID, globalFoodDashboardDTO.getLunchId());
        } else if (mealName.equalsIgnoreCase("Snack") && globalFoodDashboardDTO.getSnacksId() != null) {
            intent.putExtra(Constants.MEAL_ID, globalFoodDashboardDTO.getSnacksId());
        } else if (mealName.equalsIgnoreCase("Dinner") && globalFoodDashboardDTO.getDinnerId() != null) {
            intent.putExtra(Constants.MEAL_ID, globalFoodDashboardDTO.getDinnerId());
        }


        startActivity(intent);
    }

    /**
     * This method opens the pdf which we are getting from the API i.e. Do or Donts
     */
    private void openDoDontsPDF() {
        // Reached only after the click handler has confirmed a non-null rules URL. The web view
        // receives its title and address through the "TITLE" and "URL" extras.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", "Do and Donts");
        intent.putExtra("URL", globalFoodDashboardDTO.getRulesPDFUrl());
        startActivity(intent);
    }

    /**
     * This method opens the pdf which we are getting from the API i.e. my nutrition plan
     */
    private void openDietPlanPDF() {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("TITLE", "My Diet Plan");
        intent.putExtra("URL", globalFoodDashboardDTO.getMyNutritionPlan());
        startActivity(intent);
    }

    /**
     * This method get the next date.
     * First set dateformat to the calendar objects.
     * Secondly get the next date by adding 1 to the current date and show in the textView.
     */
    private void getNextDate() {
        //here i am adding 1 to the selected date in this code to get next Date
        calendar.add(Calendar.DATE, 1);
        // Both date strings are recomputed from the shifted calendar, so the label, selectedDate
        // and the fetch stay on the same day.
        formattedDate = dateFormat.format(calendar.getTime());
        selectedDate = yyMMDDFormat.format(calendar.getTime());
        // Saved at once, so a meal screen opened next uses the newly viewed day.
        ApplicationPreferences.get().saveStringValue("SELECTED_DATE", AppUtils.getDateInFormatForFoodDiary(selectedDate));
        Log.v("NEXT DATE : ", formattedDate);
        // The label carries no "Today, " prefix, even when this step returns to today.
        mTextViewTodaysDate.setText(formattedDate);
        Date date = new Date();

        Date initDate = new Date(date.getYear(), date.getMonth(), date.getDay() + 1);
        Log.e("My_Date_is", " " + selectedDate);
        Log.e("Today_Date_is", " " + DateTimeUtils.getCurrentDate());
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date initDate2 = formatter.parse(selectedDate);
            Date today_date = formatter.parse(DateTimeUtils.getCurrentDate());
            String diffrence = String.valueOf(DateTimeUtils.getDaysInTwoDate(selectedDate));
            String difference = DateTimeUtils.daysDiffernceFoodDashboard(DateTimeUtils.getCurrentDate(), selectedDate);
            Log.e("dateDifferenceLog", ":" + diffrence + "   : diffIn TwoDate : " + difference);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // DateTimeUtils compares today's date string with selectedDate; a result of zero means the
        // viewed day is today.
        String diffrence = DateTimeUtils.daysDiffernceFoodDashboard(DateTimeUtils.getCurrentDate(), selectedDate);
        // The next arrow is hidden once the selected date is today again, so the user cannot step
        // past today. DateTimeUtils must return a plain integer string, or parseInt throws
        // NumberFormatException.
        if (selectedDate != null && Integer.parseInt(diffrence) == 0) {
            mImageViewNextDate.setVisibility(View.GONE);
        }

        // i am here passing the next date to fetch next dashboard data
        callDashboardAPI(AppUtils.getConvertedDate(formattedDate));

    }

    /**
     * This method get the previous date.
     * First set dateformat to the calendar objects.
     * Secondly get the previous date by subtracting 1 to the current date and show in the textView.
     */
    private void getPreviousDate() {
        //here i am subtracting 1 from the selected date in this code to get previous Date
        calendar.add(Calendar.DATE, -1);
        // Same recomputation as in getNextDate, after subtracting one calendar day.
        formattedDate = dateFormat.format(calendar.getTime());
        selectedDate = yyMMDDFormat.format(calendar.getTime());
        // Stored right away, for the same reason as in getNextDate.
        ApplicationPreferences.get().saveStringValue("SELECTED_DATE", AppUtils.getDateInFormatForFoodDiary(selectedDate));
        Log.v("PREVIOUS DATE : ", formattedDate);
        // onCreate and onResume always start at today, so the first backward step lands on
        // yesterday. After that, isPrevious stays true, and later backward steps show the bare
        // date even when they land on yesterday again.
        if (!isPrevious) {
            isPrevious = true;
            mTextViewTodaysDate.setText("Yesterday " + formattedDate);
        } else {
            mTextViewTodaysDate.setText(formattedDate);
        }
        Log.e("calender_previous", " = " + System.currentTimeMillis() + "calender_objec =" + calendar.getTimeInMillis());

        // setting the visibility of next date to visible
        mImageViewNextDate.setVisibility(View.VISIBLE);

        // i am here passing the previous date to fetch previous dashboard data
        callDashboardAPI(AppUtils.getConvertedDate(formattedDate));

    }

    /**
     * This method closes the expanded dashboard and opens the normal view of dashboard.
     */
    private void closeDashboard() {
        // The compact dashboard and its down-arrow row come back, and the expanded panel goes
        // away, reversing expandDashboard.
        mLayoutDownArrow.setVisibility(View.VISIBLE);
        mLayoutDashboard.setVisibility(View.VISIBLE);
        mLayoutExpandedDashboard.setVisibility(View.GONE);
    }

    /**
     * This method opens the expanded dashboard view.
     */
    private void expandDashboard() {
        // The expanded panel replaces both the compact dashboard and its down-arrow row; only one
        // view is on screen at a time.
        mLayoutDownArrow.setVisibility(View.GONE);
        mLayoutDashboard.setVisibility(View.GONE);
        mLayoutExpandedDashboard.setVisibility(View.VISIBLE);
    }

    /**
     * This method open the add food activity for the particular user.
     * This is called when user didn't add data earlier for given meal and when he chooses any meal from the dashboard.
     *
     * @param foodType
     */

    private void openAddFoodActivity(String foodType) {
        Intent mIntent = new Intent(FoodDashboardActivity.this, AddFoodMainActivity.class);
        mIntent.putExtra(Constants.FOOD_TYPE, foodType);
        // The date is written to preferences first and then read back into an extra under the same
        // key, so the add-food screen can use either source.
        ApplicationPreferences.get().saveStringValue("SELECTED_DATE", AppUtils.getDateInFormatForFoodDiary(selectedDate));
        mIntent.putExtra("SELECTED_DATE", ApplicationPreferences.get().getStringValue("SELECTED_DATE"));
        startActivity(mIntent);
    }

    /**
     * Setup the appbar with the given title.
     * This method adds toolbar to the activity.
     */
    private void setupToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle(getString(R.string.food_diary));
        // The title colour is set on the Toolbar itself, after the title text has been set through
        // the action bar.
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts MainActivity with the "food" extra set to true. This method does not finish
        // this activity, and the result of super is returned for every item.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(FoodDashboardActivity.this, MainActivity.class);
            intent.putExtra("food", true);
            startActivity(intent);

        } else if (item.getItemId() == R.id.export_report) {
            // The export item comes from the menu inflated in onCreateOptionsMenu.
            showBottomSheetForExportReport();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * This method opens the export food report bottom sheet dialog fragment
     */
    private void showBottomSheetForExportReport() {
        FoodExportReportBottomSheetFragment foodExportReportBottomSheetFragment = new FoodExportReportBottomSheetFragment();
        // The fragment has not been added yet, so its getTag() is null and the sheet is shown
        // without a tag.
        foodExportReportBottomSheetFragment.show(getSupportFragmentManager(), foodExportReportBottomSheetFragment.getTag());
    }

    /**
     * This method gives the calculated degree which we need to set to the progressbar
     *
     * @param total_calories
     * @param consumed_calories
     * @return
     */
    private int getCalculatedDegree(final Long total_calories, final Double consumed_calories) {
        int percentage = 0;
        // A null, zero or negative value on either side leaves the result at 0. A day with nothing
        // eaten, or no calorie target, therefore shows an empty ring and never divides by zero.
        if (total_calories != null && consumed_calories != null && total_calories > 0 && consumed_calories > 0) {
            int totalCalorie = total_calories.intValue();
            int consumedCalorie = consumed_calories.intValue();
            // Integer math throughout, truncated once at the end. With a total of 2000 and 1250.7
            // consumed the result is 1250 * 100 / 2000 = 62, and with 550 and 189 it is 34.
            if (totalCalorie > 0) {
                // Consumption above the total gives more than 100, e.g. 2500 * 100 / 2000 = 125.
                // ProgressBar clamps any value above its max.
                percentage = consumedCalorie * 100 / totalCalorie;
            }
        }

        return percentage;
    }

    /**
     * This method calculates percentage for the nutritional parameters
     *
     * @param total_parameter_value
     * @param consumed_parameter_value
     * @return
     */
    private int getPercentageForNutritionalInfoParameter(final Double total_parameter_value, final Double consumed_parameter_value) {
        int percentage = 0;

        // A null, zero or negative total or consumed value returns 0, so the bar is empty and no
        // division by zero happens.
        if (total_parameter_value != null && consumed_parameter_value != null && total_parameter_value > 0 && consumed_parameter_value > 0) {
            if (total_parameter_value != null && consumed_parameter_value != null && total_parameter_value > 0 && consumed_parameter_value > 0) {
                // Grams are compared unrounded, as totals can be a few grams (probiotic 1 g) and
                // are truncated to a whole percentage only at the end. With a total of 300 and
                // 150.9 consumed this gives 50; with 66.67 g and 10.6 g, 15.
                percentage = (int) (consumed_parameter_value * 100 / total_parameter_value);
            }
            Log.e("percentage_log", " = " + percentage);
        }

        return percentage;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.food_dashboard_export_report_menu, menu);
        // Returning true shows the inflated menu, which holds the export report item.
        return true;
    }

}
