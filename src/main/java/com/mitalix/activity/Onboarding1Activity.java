/*
 * Shows a list of conditions from a GET request, lets the user pick one, and moves on to the next
 * onboarding step. onCreate binds the views, wires the buttons and queues the request. The
 * response is kept in a field and drives the adapter. Adapter clicks come back through rv_click,
 * which records the picked position, id and name in fields and preferences. Next then uses that
 * position to open either the questions screen or the last screen. onResume rebuilds the list from
 * the saved condition id once a response has been stored.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.OnboardingListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.OnboardingConditionListDTO;
import com.mitalix.model.OnboardingConditionsResponseDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.HashMap;
import java.util.List;

public class Onboarding1Activity extends AppCompatActivity implements RvClickListener {

    private Button mButtonNext, mButtonPrevious;
    private ProgressBar mProgresBar;
    private RelativeLayout mParentLayout;
    private RecyclerView mRecyclerViewConditions;
    private TextView mTextViewConditionQuestion, mTextViewSkipAll;
    private ProgressDialogSetup progress;
    /**
     * Holds the whole response once the request succeeds and is null before that; rv_click,
     * saveToSharedPrefrence and openNextOnboardingScreen all index into its getCondition() list
     * with the adapter position.
     */
    private OnboardingConditionsResponseDTO onboardingConditionsResponseDTOList;
    private OnboardingListAdapter onboardingListAdapter;
    /**
     * Stays null until a row is clicked, so the Next button can tell whether a condition has been
     * picked.
     */
    private Long conditionId;
    /**
     * Starts as an empty string and is overwritten in onResume with the saved condition id; the
     * list built after the first response uses whatever value the field holds at that moment.
     */
    private String selectedCondition = "";
    private String name;
    /**
     * Adapter position of the last picked row, 0 by default; openNextOnboardingScreen reads it
     * rather than the id to find the condition.
     */
    private int globalPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding1);
        initialization();
        setupClickEvents();
        callOnboardingConditionsAPI();
    }

    /**
     * <p>
     * Rebuilds the condition list with the saved selected condition, once the conditions are loaded
     */
    @Override
    protected void onResume() {
        super.onResume();
        // CONDITION_ID is written by saveToSharedPrefrence as the picked condition's id in string
        // form, so the adapter is handed an id such as "12" to match against.
        selectedCondition = ApplicationPreferences.get().getStringValue(Constants.CONDITION_ID);
        // On the first resume the response has not arrived yet, so the list is built by the
        // response listener instead; later resumes, for example after coming back from the next
        // screen, rebuild it with the stored selection.
        if (selectedCondition != null && onboardingConditionsResponseDTOList != null) {
            setupOnboardingAdapter(onboardingConditionsResponseDTOList.getCondition(), selectedCondition);
            Log.e("conditionName", " = " + selectedCondition);
        }
    }

    /**
     * <p>
     * In this method the onboarding conditions API is called and the list is shown
     */
    private void callOnboardingConditionsAPI() {
        // progress is created in initialization, which onCreate runs before this call.
        if (progress != null) {
            progress.show();
        }
        // The callback is given the request only after it is built, before queuing, so both error
        // paths can hand it to AppUtils.getVolleyError.
        final AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest<OnboardingConditionsResponseDTO> userRequest =
                new GenericRequest<>(Request.Method.GET, APIUrls.get().getOnboardingConditions(), OnboardingConditionsResponseDTO.class, null,
                        new Response.Listener<OnboardingConditionsResponseDTO>() {
                            @Override
                            public void onResponse(OnboardingConditionsResponseDTO onboardingConditionsResponse) {
                                AppUtils.hideProgressBar(progress);
                                // Stored so that later row clicks and the Next button can look up
                                // a condition by its position.
                                onboardingConditionsResponseDTOList = onboardingConditionsResponse;
                                Log.e("onboaring_log", " = " + new Gson().toJson(onboardingConditionsResponse));
                                mTextViewConditionQuestion.setText(onboardingConditionsResponse.getConditionListQuestion());
                                // Uses the current selectedCondition field, so a condition picked
                                // in an earlier session is shown as selected on first load.
                                setupOnboardingAdapter(onboardingConditionsResponse.getCondition(), selectedCondition);
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.hideProgressBar();
                        AppUtils.hideProgressBar(progress);
                        // The VolleyError is turned into a message string, which is shown in a
                        // snackbar on the root layout.
                        String errorCode = AppUtils.getVolleyError(Onboarding1Activity.this, error, callback);
                        AppUtils.openSnackBar(mParentLayout, errorCode);
                    }
                });
        callback.setRequest(userRequest);
        ApiService.get().addToRequestQueue(userRequest);
    }

    /**
     * <p>
     * In this method OnboardingListAdapter get initialized and set to recycler view
     */
    private void setupOnboardingAdapter(List<OnboardingConditionListDTO> condition, String selectedCondition) {
        // A fresh layout manager and adapter are made on every call, so each rebuild replaces the
        // old adapter. The onboardingListAdapter field always points at the one rv_click
        // refreshes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerViewConditions.setLayoutManager(layoutManager);
        onboardingListAdapter = new OnboardingListAdapter(this, condition, selectedCondition);
        mRecyclerViewConditions.setAdapter(onboardingListAdapter);
        onboardingListAdapter.setRvClickListener(Onboarding1Activity.this);
    }

    /**
     * <p>
     * In this method the click events of the buttons are set up
     */
    private void setupClickEvents() {
        mButtonPrevious.setOnClickListener(view -> {
            openPrevious();
        });
        mTextViewSkipAll.setOnClickListener(view -> {
            skipAllAndOpenHomeScreen();
        });
        mButtonNext.setOnClickListener(view -> {
            // conditionId is only set in rv_click, so Next does nothing but show a message until a
            // row has been tapped.
            if (conditionId != null) {
                openNextOnboardingScreen(conditionId);
            } else {
                AppUtils.openSnackBar(mParentLayout, "Please select condition");
            }
        });
    }

    private void openPrevious() {
        finish();
    }

    /**
     * <p>
     * Opens the questions screen if the selected condition has onboarding questions, otherwise the last screen
     */
    private void openNextOnboardingScreen(Long mId) {
        // The flag on the condition at globalPosition decides the route. If it is true, the
        // questions screen opens; if it is false, the flow jumps to the last screen with
        // isFromOnboardingOne set to true.
        if (onboardingConditionsResponseDTOList.getCondition().get(globalPosition).isOnBoardingQuestion()) {
            Intent intent = new Intent(Onboarding1Activity.this, Onboarding2Activity.class);
            intent.putExtra(Constants.PARAMETER_ID, mId);
            intent.putExtra("Condition Name", name);
            // Event properties for the click; here isFromOnboardingOne goes only into the event
            // map, as false, and not into the intent.
            HashMap<String, Object> prodviewAction = new HashMap<>();
            prodviewAction.put("Condition Name", name);
            prodviewAction.put("isFromOnboardingOne", false);
            ApplicationPreferences.get().saveStringValue(Constants.CONDITION_NAME, name);
            AppUtils.logCleverTapEvent(this, Constants.Clicked_On_Next_Button_On_Onboarding_Screen_1, prodviewAction);
            // Copies the condition's own name into its selected-condition value on the in-memory
            // response before leaving.
            onboardingConditionsResponseDTOList.getCondition().get(globalPosition).setSelectedCondition(onboardingConditionsResponseDTOList.getCondition().get(globalPosition).getName());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } else {
            Intent intent = new Intent(Onboarding1Activity.this, Onboarding5Activity.class);
            intent.putExtra(Constants.PARAMETER_ID, mId);
            intent.putExtra("Condition Name", name);
            intent.putExtra("isFromOnboardingOne", true);
            // This branch logs only the condition name, while the intent carries the id, the name
            // and the isFromOnboardingOne flag.
            HashMap<String, Object> prodviewAction = new HashMap<>();
            prodviewAction.put("Condition Name", name);
            ApplicationPreferences.get().saveStringValue(Constants.CONDITION_NAME, name);
            AppUtils.logCleverTapEvent(this, Constants.Clicked_On_Next_Button_On_Onboarding_Screen_1, prodviewAction);
            onboardingConditionsResponseDTOList.getCondition().get(globalPosition).setSelectedCondition(onboardingConditionsResponseDTOList.getCondition().get(globalPosition).getName());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

    }

    /**
     * Called from rv_click. String.valueOf writes a null subscription message as the text "null".
     */
    private void saveToSharedPrefrence(int position) {
        ApplicationPreferences.get().saveStringValue(Constants.SUBSCRIPTION_MESSAGE,
                String.valueOf(onboardingConditionsResponseDTOList.getSubscriptionMessage()));
        // The id is saved as a string, for example 12 becomes "12", which onResume reads back as
        // selectedCondition.
        ApplicationPreferences.get().saveStringValue(Constants.CONDITION_ID,
                String.valueOf(onboardingConditionsResponseDTOList.getCondition().get(position).getId()));
    }

    /**
     * <p>
     * Skips the onboarding questions and opens the last onboarding screen
     */
    private void skipAllAndOpenHomeScreen() {
        // Opens the last screen with no extras, so no condition id or name is passed along.
        Intent intent = new Intent(Onboarding1Activity.this, Onboarding5Activity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void initialization() {
        mButtonNext = findViewById(R.id.button_next);
        mProgresBar = findViewById(R.id.custom_progressbar);
        mParentLayout = findViewById(R.id.parent_onboarding);
        mButtonPrevious = findViewById(R.id.button_previous);
        progress = ProgressDialogSetup.getProgressDialog(this);
        mTextViewSkipAll = findViewById(R.id.textview_skip_all);
        mRecyclerViewConditions = findViewById(R.id.recyclerview_conditions);
        mTextViewConditionQuestion = findViewById(R.id.textview_condition_question);
        // This first step sets the progress bar to 25; the next screens set 50 and 75.
        mProgresBar.setProgress(25);
    }

    /**
     * <p>
     * This onclick listener get called when is any click on adapter is performed
     */
    @Override
    public void rv_click(int position, int checked, String listerName) {
        Log.e("position_log", " = " + position);
        // Only clicks tagged with PARAMETER_ID change the selection; any other tag is ignored.
        if (listerName.equalsIgnoreCase(Constants.PARAMETER_ID)) {
            globalPosition = position;
            conditionId = onboardingConditionsResponseDTOList.getCondition().get(position).getId();
            name = onboardingConditionsResponseDTOList.getCondition().get(position).getName();
            // Saves the name under CONDITION_NAME and the id under SELECTED_ONBOARDING_CONDITION,
            // plus the condition's thanks text; CONDITION_NAME is written again when Next is
            // pressed.
            ApplicationPreferences.get().saveStringValue(Constants.CONDITION_NAME, name);
            ApplicationPreferences.get().saveStringValue(Constants.SELECTED_ONBOARDING_CONDITION, String.valueOf(conditionId));
            ApplicationPreferences.get().saveStringValue(Constants.THANKS_TEXT, onboardingConditionsResponseDTOList.getCondition().get(position).getThanksMessage());
            saveToSharedPrefrence(position);
            // Redraws every row of the current adapter after a pick.
            onboardingListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the progress dialog when the activity is destroyed, so its window does not
        // outlive the activity.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
