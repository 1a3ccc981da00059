/*
 * Lets the user choose exactly three of six nutrition parameters and set a total calorie figure,
 * then sends the calories to the server and returns the choice to the food dashboard. The starting
 * selection and calories arrive as intent extras. The selection list is kept in one field that
 * each tap toggles, and it later travels both in the dashboard intent and, as JSON, in the app
 * preferences. Each parameter has a tappable row and two icons, an add icon and an added icon, and
 * exactly one of the two is visible to show whether it is selected. The calorie value goes into
 * the request URL together with the stored user id, and only a successful response moves on to the
 * dashboard.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.AddMealResponse;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigureFoodActivity extends AppCompatActivity {

    /**
     * Tappable rows, one per parameter; each row's listener toggles that parameter in the
     * selection.
     */
    private LinearLayout mLayoutFat, mLayoutCarbs, mLayoutFiber, mLayoutProtein, mLayoutPrebiotic, mLayoutProbiotic;
    private EditText mEditextTotalConfigureCalories;
    /**
     * Unselected markers, visible while the matching parameter is not in the selection.
     */
    private ImageView mImageViewAddFat,mImageViewAddCarbs,mImageViewAddFiber, mImageViewAddProtein, mImageViewAddProbiotic, mImageViewAddPrebiotic;
    /**
     * Selected markers, always set to the opposite visibility of the matching add icon.
     */
    private ImageView mImageViewAddedFat, mImageViewAddedCarbs, mImageViewAddedFiber, mImageViewAddedProtein, mImageViewAddedProbiotic, mImageViewAddedPrebiotic;
    /**
     * Current selection of parameter constants, taken from the NUTRITION_ARRAY extra and changed
     * in place by the toggles; the toggles never grow it past three, and Done accepts it only at
     * exactly three.
     */
    private ArrayList<String> nutritionParmeterList;
    private LinearLayout mParentLayout;
    private ProgressDialogSetup mProgressDialogSetup;
    private Button mButtonDone;
    /**
     * Calorie total from the TOTAL_CALORIES extra, or 0 when that extra is absent; it is null
     * until getArguments runs.
     */
    private Long totalCalories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configure_food);
        setupToolbar();
        initializationIds();
        // Resets every parameter to unselected before getArguments marks the incoming ones, so the
        // icons reflect only the passed list.
        clearAllDoneMark();
        setupClickEvents();
        // Must run after initializationIds, because it writes into the calorie field and icons
        // that method looks up.
        getArguments(getIntent());
        AppUtils.hideSoftKeyboard(this);

        // Logs the page-open event with no extra properties.
        AppUtils.logCleverTapEvent(this, Constants.CONFIGURE_PAGE_OPENED_ON_FOOD_DIARY, null);
    }

    /**
     * Wires each row to its toggle and the Done button to validation and submission.
     */
    private void setupClickEvents() {
        mLayoutFat.setOnClickListener(v -> {
            checkForFat();
        });
        mLayoutCarbs.setOnClickListener(v -> {
            checkForCarbs();
        });
        mLayoutFiber.setOnClickListener(v-> {
            checkForFiber();
        });
        mLayoutProtein.setOnClickListener(v-> {
           checkForProtein();
        });
        mLayoutPrebiotic.setOnClickListener(v -> {
           checkForPrebiotic();
        });
        mLayoutProbiotic.setOnClickListener(v -> {
            checkForProbiotic();
        });

        mButtonDone.setOnClickListener(v-> {
            // Submission needs exactly three parameters; with two or four selected, only the toast
            // appears and nothing is sent.
            if(nutritionParmeterList == null || nutritionParmeterList.size() != 3) {
                Toast.makeText(this, "Please select valid number of nutritional parameter", Toast.LENGTH_SHORT).show();
            } else if (mEditextTotalConfigureCalories.getText().toString().isEmpty()) {
                // The field takes digits only, so an empty field is the one text that cannot be parsed.
                Toast.makeText(this, R.string.enter_value, Toast.LENGTH_SHORT).show();
            } else {
                // The analytics event records the raw calorie text and the selected list before
                // the request is made, so it is logged even if the request later fails.
                HashMap<String, Object> map = new HashMap<>();
                map.put("calories", mEditextTotalConfigureCalories.getText().toString());
                map.put("nutritionList", nutritionParmeterList);
                AppUtils.logCleverTapEvent(this, Constants.FOOD_DIARY_CONFIGURE_PAGE_FORM_SUBMITTED, map);

                // Parses the same text to an int, e.g. "1800" becomes 1800, which then goes into
                // the request URL.
                callCaloriesConfiguration(Integer.parseInt(mEditextTotalConfigureCalories.getText().toString()));
            }
        });
    }

    /**
     * Posts the calorie total for the stored user and, on success, hands the selection back to the
     * dashboard. The progress dialog was made non-cancelable in initializationIds, so the screen
     * stays blocked until one of the two callbacks dismisses it.
     */
    private void callCaloriesConfiguration(int calories) {
        mProgressDialogSetup.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(ConfigureFoodActivity.this);
        // The body argument is an empty string; the calorie value and user id travel only in the
        // URL built by APIUrls, and the response is parsed into AddMealResponse.
        GenericRequest<AddMealResponse> updateCalorieRequest = new GenericRequest<AddMealResponse>(Request.Method.POST, APIUrls.
                get().getUpdateTotalConfigurationCaloriesUrl(ApplicationPreferences.get().getUserDetails().getUserDTO().getId(),
                calories), AddMealResponse.class, "",(AddMealResponse addMealResponse) -> {
            mProgressDialogSetup.dismiss();
            Log.e("configurationParams_log", " = " + new Gson().toJson(addMealResponse));
            // The server's message is shown in a snackbar before the dashboard is started.
            AppUtils.openSnackBar(mParentLayout, addMealResponse.getMessage());
            sendListBackToDashboard();
        }, (VolleyError error) -> {
            mProgressDialogSetup.dismiss();
            // On failure the user stays on this screen with the selection intact and can press
            // Done again.
            String message = AppUtils.getVolleyError(ConfigureFoodActivity.this, error);
            AppUtils.openSnackBar(mParentLayout, message);
            Log.e("configurationParams_error", " = " + error.getMessage());
        });
        // The callback is given the request before it is queued, so it holds the same request
        // object that is sent.
        authExpiredCallback.setRequest(updateCalorieRequest);
        ApiService.get().addToRequestQueue(updateCalorieRequest);
    }

    /**
     * Puts all six parameters into the unselected state: added icons hidden, add icons shown.
     */
    private void clearAllDoneMark() {
        mImageViewAddedFat.setVisibility(View.GONE);
        mImageViewAddedCarbs.setVisibility(View.GONE);
        mImageViewAddedFiber.setVisibility(View.GONE);
        mImageViewAddedProbiotic.setVisibility(View.GONE);
        mImageViewAddedProtein.setVisibility(View.GONE);
        mImageViewAddedPrebiotic.setVisibility(View.GONE);
        mImageViewAddFat.setVisibility(View.VISIBLE);
        mImageViewAddCarbs.setVisibility(View.VISIBLE);
        mImageViewAddFiber.setVisibility(View.VISIBLE);
        mImageViewAddProtein.setVisibility(View.VISIBLE);
        mImageViewAddProbiotic.setVisibility(View.VISIBLE);
        mImageViewAddPrebiotic.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the dashboard with the selection as an extra and also persists it, so the dashboard
     * and later reads of NUTRITION_LIST see the same list. This activity itself is not finished
     * here.
     */
    private void sendListBackToDashboard() {
        Intent intent = new Intent(ConfigureFoodActivity.this, FoodDashboardActivity.class);
        intent.putExtra(Constants.NUTRITION_ARRAY, nutritionParmeterList);
        saveToPreference(nutritionParmeterList);
        startActivity(intent);
    }

    /**
     * Stores the list as a JSON string array, e.g. three selected constants become a three-element
     * JSON array; a null list leaves the stored value untouched.
     */
    private void saveToPreference(ArrayList<String> nutritionParmeterList) {
        if (nutritionParmeterList != null) {
            String jsonList = new Gson().toJson(nutritionParmeterList);
            ApplicationPreferences.get().saveStringValue(Constants.NUTRITION_LIST, jsonList);
        }
    }

    /**
     * A selected parameter is removed and shown unselected; an unselected one is added only while
     * fewer than three are chosen. With three already picked, a tap on another parameter does
     * nothing. E.g. with fat, carbs and fiber selected, a tap on protein is ignored, while a tap
     * on fat drops the count to two.
     */
    private void checkForFat() {
        if (nutritionParmeterList.contains(Constants.FAT)) {
            nutritionParmeterList.remove(Constants.FAT);
            mImageViewAddFat.setVisibility(View.VISIBLE);
            mImageViewAddedFat.setVisibility(View.GONE);
        } else if (nutritionParmeterList.size() < 3) {
            nutritionParmeterList.add(Constants.FAT);
            mImageViewAddFat.setVisibility(View.GONE);
            mImageViewAddedFat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle rule as checkForFat, applied to carbs.
     */
    private void checkForCarbs() {
        if (nutritionParmeterList.contains(Constants.CARBS)) {
            nutritionParmeterList.remove(Constants.CARBS);
            mImageViewAddCarbs.setVisibility(View.VISIBLE);
            mImageViewAddedCarbs.setVisibility(View.GONE);
        } else if (nutritionParmeterList.size() < 3) {
            nutritionParmeterList.add(Constants.CARBS);
            mImageViewAddCarbs.setVisibility(View.GONE);
            mImageViewAddedCarbs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle rule as checkForFat, applied to fiber.
     */
    private void checkForFiber() {
        if (nutritionParmeterList.contains(Constants.FIBER)) {
            nutritionParmeterList.remove(Constants.FIBER);
            mImageViewAddFiber.setVisibility(View.VISIBLE);
            mImageViewAddedFiber.setVisibility(View.GONE);
        } else if (nutritionParmeterList.size() < 3) {
            nutritionParmeterList.add(Constants.FIBER);
            mImageViewAddFiber.setVisibility(View.GONE);
            mImageViewAddedFiber.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle rule as checkForFat, applied to protein.
     */
    private void checkForProtein() {
        if (nutritionParmeterList.contains(Constants.PROTEIN)) {
            nutritionParmeterList.remove(Constants.PROTEIN);
            mImageViewAddProtein.setVisibility(View.VISIBLE);
            mImageViewAddedProtein.setVisibility(View.GONE);
        } else if (nutritionParmeterList.size() < 3) {
            nutritionParmeterList.add(Constants.PROTEIN);
            mImageViewAddProtein.setVisibility(View.GONE);
            mImageViewAddedProtein.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle rule as checkForFat, applied to prebiotic.
     */
    private void checkForPrebiotic() {
        if (nutritionParmeterList.contains(Constants.PREBIOTIC)) {
            nutritionParmeterList.remove(Constants.PREBIOTIC);
            mImageViewAddPrebiotic.setVisibility(View.VISIBLE);
            mImageViewAddedPrebiotic.setVisibility(View.GONE);
        } else if (nutritionParmeterList.size() < 3) {
            nutritionParmeterList.add(Constants.PREBIOTIC);
            mImageViewAddPrebiotic.setVisibility(View.GONE);
            mImageViewAddedPrebiotic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle rule as checkForFat, applied to probiotic; only the order of the two visibility
     * calls differs.
     */
    private void checkForProbiotic() {
        if (nutritionParmeterList.contains(Constants.PROBIOTIC)) {
            nutritionParmeterList.remove(Constants.PROBIOTIC);
            mImageViewAddedProbiotic.setVisibility(View.GONE);
            mImageViewAddProbiotic.setVisibility(View.VISIBLE);
        } else if (nutritionParmeterList.size() < 3) {
            nutritionParmeterList.add(Constants.PROBIOTIC);
            mImageViewAddProbiotic.setVisibility(View.GONE);
            mImageViewAddedProbiotic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view and prepares the progress dialog; the other methods rely on these fields
     * being set first.
     */
    private void initializationIds() {
        mButtonDone = findViewById(R.id.button_done);
        mParentLayout = findViewById(R.id.parent_view_configuration);
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(this);
        mProgressDialogSetup.setCancelable(false);
        mImageViewAddFat = findViewById(R.id.imageview_add_fat);
        mImageViewAddCarbs = findViewById(R.id.imageview_add_carbs);
        mImageViewAddFiber = findViewById(R.id.imageview_add_fiber);
        mImageViewAddProtein = findViewById(R.id.imageview_add_protein);
        mImageViewAddProbiotic = findViewById(R.id.imageview_add_probiotic);
        mImageViewAddPrebiotic = findViewById(R.id.imageview_add_prebiotic);
        mLayoutFat = findViewById(R.id.layout_fat);
        mLayoutCarbs = findViewById(R.id.layout_carbs);
        mLayoutFiber = findViewById(R.id.layout_fiber);
        mLayoutProtein = findViewById(R.id.layout_protin);
        mLayoutPrebiotic = findViewById(R.id.layout_prebiotic);
        mLayoutProbiotic = findViewById(R.id.layout_probiotic);
        mImageViewAddedFat = findViewById(R.id.imageview_added_fat);
        mImageViewAddedCarbs = findViewById(R.id.imageview_added_carbs);
        mImageViewAddedFiber = findViewById(R.id.imageview_added_fiber);
        mImageViewAddedProtein = findViewById(R.id.imageview_added_protein);
        mImageViewAddedProbiotic = findViewById(R.id.imageview_added_probiotic);
        mImageViewAddedPrebiotic = findViewById(R.id.imageview_added_prebiotic);
        mEditextTotalConfigureCalories = findViewById(R.id.editext_configure_total_calories);
        // totalCalories has not been read from the intent yet at this point; getArguments later
        // overwrites this text with the value it reads.
        mEditextTotalConfigureCalories.setText(totalCalories + "");
    }

    /**
     * Reads the starting selection and calories from the launching intent, marks the selection in
     * the icons and fills the calorie field.
     */
    private void getArguments(Intent argument) {
        if (argument == null) return;
        nutritionParmeterList = (ArrayList<String>) getIntent().getSerializableExtra(Constants.NUTRITION_ARRAY);
        // A missing TOTAL_CALORIES extra gives 0, so the field shows "0".
        totalCalories = getIntent().getLongExtra(Constants.TOTAL_CALORIES, 0L);
        updateConfigurationUI(nutritionParmeterList);
        mEditextTotalConfigureCalories.setText(totalCalories + "");
        Log.e("totalCalories_log", " = " + totalCalories);
        Log.e("nutritionParmeterList_log", " = " + new Gson().toJson(nutritionParmeterList));
    }

    /**
     * Marks each listed parameter as selected, changing only icons and never the list. Carbs,
     * protein, fat and probiotic match case-insensitively. Prebiotic and fiber match when the
     * entry contains the constant's text with exact case. Entries that match none are skipped.
     */
    private void updateConfigurationUI(ArrayList<String> nutritionParmeterList) {
        // A null list leaves every icon in the unselected state set by clearAllDoneMark.
        if (nutritionParmeterList == null) return;
        for (int i = 0; i < nutritionParmeterList.size(); i++) {
            if (nutritionParmeterList.get(i).equalsIgnoreCase(Constants.CARBS)) {
                Log.e("carbs_log", " = ");
                mImageViewAddCarbs.setVisibility(View.GONE);
                mImageViewAddedCarbs.setVisibility(View.VISIBLE);
            } else if (nutritionParmeterList.get(i).equalsIgnoreCase(Constants.PROTEIN)) {
                Log.e("protein", " = ");
                mImageViewAddedProtein.setVisibility(View.VISIBLE);
                mImageViewAddProtein.setVisibility(View.GONE);
            } else if (nutritionParmeterList.get(i).equalsIgnoreCase(Constants.FAT)) {
                Log.e("fat", " = ");
                mImageViewAddedFat.setVisibility(View.VISIBLE);
                mImageViewAddFat.setVisibility(View.GONE);
            } else if (nutritionParmeterList.get(i).equalsIgnoreCase(Constants.PROBIOTIC)) {
                Log.e("probiotic", " = ");
                mImageViewAddedProbiotic.setVisibility(View.VISIBLE);
                mImageViewAddProbiotic.setVisibility(View.GONE);
            } else if (nutritionParmeterList.get(i).contains(Constants.PREBIOTIC)) {
                Log.e("prebiotic", " = ");
                mImageViewAddedPrebiotic.setVisibility(View.VISIBLE);
                mImageViewAddPrebiotic.setVisibility(View.GONE);
            } else if (nutritionParmeterList.get(i).contains(Constants.FIBER)) {
                Log.e("fiber", " = ");
                mImageViewAddedFiber.setVisibility(View.VISIBLE);
                mImageViewAddFiber.setVisibility(View.GONE);
            }
        }
    }

    /**
     * setSupportActionBar runs first, so the getSupportActionBar calls below return this toolbar's
     * action bar.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle(getString(R.string.configure_dashboard));
        toolbar.setTitleTextColor(ContextCompat.getColor(this,R.color.grayish_brown));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen; the item is still passed to the superclass, and its
        // result is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
