/*
 * Shows the symptoms for one condition during onboarding, lets the user give each one a severity,
 * and forwards the choices to Onboarding5Activity. onResume fills the list from a JSON copy cached
 * in ApplicationPreferences, or fetches it with a Volley GET when that copy is missing or empty.
 * The adapter then reports taps back through rv_click. Selections build up in the static
 * symptomArrayList, which outlives this screen, and in updatedValues, which feeds one analytics
 * event per entry when Next is pressed. initializeIds must run before the list is shown, because
 * the loaders use the RecyclerView and parent layout it looks up.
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitalix.R;
import com.mitalix.adapter.OnboardingSymptomsListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.OnboardingSymptomResponseDTO;
import com.mitalix.model.OnboardingSymptomsRequest;
import com.mitalix.model.SymptomCleverTap;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the RvClickListener for its own adapter, so list taps arrive in rv_click below.
 */
public class Onboarding4Activity extends AppCompatActivity implements RvClickListener {
    private Button mButtonNext,mButtonPrevious4;
    private ProgressDialogSetup progress;
    private ProgressBar mProgressBar4;
    private RelativeLayout mParentLayout;
    private RecyclerView mRecyclerViewSymptoms;
    private TextView mTextViewSkipAll;
    private Long conditionId;
    private String conditionName;
    /**
     * Static, so the last request built stays reachable after the activity is gone.
     * addSymptomRequestObjectInList overwrites it for each new symptom before appending it to
     * symptomArrayList.
     */
    public static OnboardingSymptomsRequest onboardingSymptomRequest;
     /**
      * Static selection list, sent as JSON to the next screen. Because it is static, it keeps
      * entries from earlier visits to this screen until they are removed, and its entries are
      * matched by parameter id.
      */
     public static List<OnboardingSymptomsRequest> symptomArrayList = new ArrayList();
     private SymptomCleverTap symptomCleverTapRequest;
     /**
      * The symptom list currently on screen, from the cache or the network. Positions passed to
      * rv_click index into it, and saveToSharedPreference writes it back.
      */
     OnboardingSymptomResponseDTO.OnboardingSymptomList onBoardingSymptomResponse ;
     /**
      * Name and severity pairs for analytics, appended on each add or severity change and pruned
      * by name on remove. Next logs one event per element.
      */
     private List<SymptomCleverTap> updatedValues = new ArrayList<>();
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding4);
        // Views come first, then the condition id and name, then listeners. The list itself is
        // loaded in onResume, not here.
        initializeIds();
        getArguments(getIntent());
        setupClickEvents();
    }

    /**
     * Prefers the cached copy: it parses the saved JSON when present and requests the list from
     * the server otherwise.
     */
    private void showSymptomsList() {
        try{
            // This key holds the list serialized by saveToSharedPreference, so returning to this
            // screen restores the last list shown instead of refetching it.
            String stringValue = ApplicationPreferences.get().getStringValue(Constants.SYMPTOMS_LIST_ONBOARDING);
            if (stringValue == null || stringValue.matches("")) {
                callSymptomsOnboardingScreen();
            } else {
                // The anonymous TypeToken subclass keeps the list's element type available to Gson
                // at runtime.
                Type type = new TypeToken<OnboardingSymptomResponseDTO.OnboardingSymptomList>() {
                }.getType();
                onBoardingSymptomResponse = new Gson().fromJson(stringValue, type);
                 Log.e("onboarding_symptom_object"," "+new Gson().toJson(onBoardingSymptomResponse));
                 // If Gson yields null, nothing is shown and no request is made. An empty list
                 // falls through to the network fetch.
                 if(onBoardingSymptomResponse!=null){
                     if(onBoardingSymptomResponse!=null && !onBoardingSymptomResponse.isEmpty()){
                         setupOnboardingSymptomsList(onBoardingSymptomResponse);
                     }else{
                         callSymptomsOnboardingScreen();
                     }
                 }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen rebuilds the adapter from the cache,
        // which holds the list saved by Next or Previous.
        showSymptomsList();
    }

    private void setupClickEvents() {

        // Skip passes only the condition id. The selection list and the condition name are not put
        // on this intent.
        mTextViewSkipAll.setOnClickListener(v -> {
            Intent skipIntent = new Intent(Onboarding4Activity.this, Onboarding5Activity.class);
            skipIntent.putExtra(Constants.PARAMETER_ID, conditionId);
            startActivity(skipIntent);
        });

         mButtonNext.setOnClickListener(v -> {
            Intent intent = new Intent(Onboarding4Activity.this, Onboarding5Activity.class);
             // The static list is serialized at tap time, so the intent carries exactly the
             // selections present at that moment.
             intent.putExtra(Constants.ONBORDING_SYMPTOM,new Gson().toJson(symptomArrayList));
              intent.putExtra(Constants.PARAMETER_ID, conditionId);
            intent.putExtra("Condition Name",conditionName);
             Log.e("updateValues_log"," = "+new Gson().toJson(updatedValues));
             // Caches the current list before leaving, so onResume can restore it without a
             // network call.
             saveToSharedPreference();
             // Each element gives one event, so a symptom whose severity was set twice yields two
             // events, one with each severity.
             if(!updatedValues.isEmpty()){
                 for(int i=0;i<updatedValues.size();i++){
                     HashMap<String,Object> propertyMap = new HashMap<String ,Object>();
                     propertyMap.put("Condition Name",conditionName);
                     propertyMap.put("Symptom Name",updatedValues.get(i).getName());
                     propertyMap.put("Severity",updatedValues.get(i).getSeverityLevel());
                     AppUtils.logCleverTapEvent(Onboarding4Activity.this,Constants.Clicked_On_Next_Button_On_Onboarding_Screen_4,propertyMap);

                 }
             }

            startActivity(intent);
            // Replaces the default transition for the startActivity just above with a fade.
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        });

        mButtonPrevious4.setOnClickListener(v -> {
            // Previous also caches the list, but it leaves symptomArrayList unchanged and logs no
            // events.
            saveToSharedPreference();
            finish();
        });

    }

    private void saveToSharedPreference() {
         // Nothing is written when no list has loaded yet, so any earlier cached copy is kept.
         if(onBoardingSymptomResponse!=null){
             String onboardingSymptomsListLocally = new Gson().toJson(onBoardingSymptomResponse);
             ApplicationPreferences.get().saveStringValue(Constants.SYMPTOMS_LIST_ONBOARDING,onboardingSymptomsListLocally);

         }
    }

    private void getArguments(Intent intent) {
        if (intent != null) {
            // Defaults to 0 when the extra is absent. That id then goes into the request URL and
            // the extras for the next screen.
            conditionId = intent.getLongExtra(Constants.PARAMETER_ID, 0);
        }
        // The name is only forwarded to the next screen and attached to analytics events.
        conditionName = intent.getStringExtra("Condition Name");

    }

    private void callSymptomsOnboardingScreen() {
        // progress is created in initializeIds, so it exists whenever this runs from onResume.
        if (progress != null) {
            progress.show();
        }
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(Onboarding4Activity.this);

        GenericRequest<OnboardingSymptomResponseDTO.OnboardingSymptomList> userMedicineListRequest = new GenericRequest<>(Request.Method.GET,
                APIUrls.get().getUserOnboardingSymptomsList(conditionId), OnboardingSymptomResponseDTO.OnboardingSymptomList.class, null, userOnBoardingDto -> {
            AppUtils.hideProgressBar(progress);
             // Stored before display, so later rv_click positions and saveToSharedPreference refer
             // to this same list.
             onBoardingSymptomResponse = userOnBoardingDto;
            Log.e("onbording_symptoms"," = "+new Gson().toJson(userOnBoardingDto));
             setupOnboardingSymptomsList(userOnBoardingDto);


        }, volleyError -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            // AppUtils builds the message with the auth callback. It is shown in a snackbar on the
            // parent layout, and the list on screen is left as it was.
            String errorMessage = AppUtils.getVolleyError(Onboarding4Activity.this, volleyError, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, errorMessage);
        });

        // The request is attached to the callback before it is queued, so the callback holds it by
        // the time any response arrives.
        authExpiredCallback.setRequest(userMedicineListRequest);
        ApiService.get().addToRequestQueue(userMedicineListRequest);
    }

    /**
     * A new layout manager and adapter are built on every call, so each load replaces whatever the
     * RecyclerView showed.
     */
    private void setupOnboardingSymptomsList(List<OnboardingSymptomResponseDTO> response) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerViewSymptoms.setLayoutManager(layoutManager);
        OnboardingSymptomsListAdapter adapter = new OnboardingSymptomsListAdapter(Onboarding4Activity.this, response);
        mRecyclerViewSymptoms.setAdapter(adapter);
        // Clicks from the adapter route to rv_click below.
        adapter.setRvClickListener(Onboarding4Activity.this);
    }

    private void initializeIds() {
        mButtonNext = findViewById(R.id.button_next_4);
        mButtonPrevious4 = findViewById(R.id.button_previous_4);
        progress = ProgressDialogSetup.getProgressDialog(this);
        mProgressBar4 = findViewById(R.id.custom_progressbar_4);
        mRecyclerViewSymptoms = findViewById(R.id.recyclerview_symtomps_onboard);
        mParentLayout = findViewById(R.id.parent_onboarding_4);
        mTextViewSkipAll = findViewById(R.id.textview_skip_all_4);
        mProgressBar4.setProgress(100);
    }

    /**
     * position indexes onBoardingSymptomResponse and severity is the severity choice. Action
     * strings other than add and remove are ignored.
     */
    @Override
    public void rv_click(int position, int severity, String action) {
        // equalsIgnoreCase is called on action itself, so a null action throws here instead of
        // being ignored.
        if (action.equalsIgnoreCase(Constants.UPDATE_SYMPTOM_ADD)) {
            addSymptomInUpdateList(position, severity);
        } else if (action.equalsIgnoreCase(Constants.UPDATE_SYMPTOM_REMOVE)) {
            removeItemFromList(position);
        }
    }

    private void removeItemFromList(int position) {
        try{
            // Finds the first entry whose id equals the tapped symptom's parameter id and removes
            // it. It also drops every analytics pair carrying that symptom's name.
            if (!symptomArrayList.isEmpty()) {
                for (int i = 0; i < symptomArrayList.size(); i++) {
                    if (symptomArrayList.get(i).getId().equals(onBoardingSymptomResponse.get(position).getParameterId())) {
                        symptomArrayList.remove(i);
                        updatedValues.removeIf(u -> u.getName().equals(onBoardingSymptomResponse.get(position).getParameterName()));
                        break;
                    }
                }

            }

            // A second identical pass removes one more entry with the same id. For a list holding
            // A, B, A, removing A leaves only B.
            if(!symptomArrayList.isEmpty()){
                for(int j=0;j<symptomArrayList.size();j++){
                    if(symptomArrayList.get(j).getId().equals(onBoardingSymptomResponse.get(position).getParameterId())){
                        symptomArrayList.remove(j);
                        updatedValues.removeIf(u -> u.getName().equals(onBoardingSymptomResponse.get(position).getParameterName()));
                        break;

                    }


                }
            }
        }catch (Exception e){
            // An out-of-range position or a null id is only printed. Entries removed before the
            // failure stay removed.
            e.printStackTrace();
        }
    }

    /**
     * position is the index in onBoardingSymptomResponse and severity the chosen severity. A symptom
     * already in symptomArrayList (matched by parameter id) is updated in place; otherwise a new
     * entry is appended.
     */
    private void addSymptomInUpdateList(int position, int severity) {

        Log.e("value_log"," = "+severity);
        // Nothing happens when the loaded list is empty.
        if(!onBoardingSymptomResponse.isEmpty() && onBoardingSymptomResponse!=null){
            if(symptomArrayList!=null && !symptomArrayList.isEmpty()){
              boolean isItemAvailable = false;
                for(OnboardingSymptomsRequest item : symptomArrayList){
                    // Matching is by parameter id. Each matched entry gets a fresh recorded date
                    // and, for severity 1 to 5, the measurement value at index severity minus 1.
                    if(item.getId().equals(onBoardingSymptomResponse.get(position).getParameterId())){
                     item.setRecordedDate(AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()+" "+AppUtils.getCurrentTime()));
                     isItemAvailable = true;
                    // For example, severity 2 with five measurement values sets the second value
                    // as the item's level and appends a new pair with that value to updatedValues.
                    // Any earlier pair for this symptom stays in place.
                    if(severity == 1){
                     symptomCleverTapRequest = new SymptomCleverTap();
                     symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                     symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(0));
                        updatedValues.add(symptomCleverTapRequest);
                        item.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(0));
                    }else if(severity == 2){
                        symptomCleverTapRequest = new SymptomCleverTap();
                        symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                        symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(1));
                        updatedValues.add(symptomCleverTapRequest);
                        item.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(1));
                    }else if(severity == 3){
                        symptomCleverTapRequest = new SymptomCleverTap();
                        symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                        symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(2));
                        updatedValues.add(symptomCleverTapRequest);
                        item.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(2));
                    }else if(severity == 4){
                        symptomCleverTapRequest = new SymptomCleverTap();
                        symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                        symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(3));
                        updatedValues.add(symptomCleverTapRequest);
                        item.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(3));
                    }else if(severity==5){
                        symptomCleverTapRequest = new SymptomCleverTap();
                        symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                        symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(4));
                        updatedValues.add(symptomCleverTapRequest);
                        item.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(4));
                    }

                    }
                }
                // A new entry is built only when no entry matched. A null or empty list skips the
                // scan and comes straight to this call.
                if(!isItemAvailable){
                    addSymptomRequestObjectInList(severity,position);
                }


            }else{
                addSymptomRequestObjectInList(severity,position);
            }
        }
    }


    /**
     * Builds a new request entry for a symptom not yet in symptomArrayList, plus one analytics
     * entry in updatedValues. For example, severity = 3 stores getMeasurementValues().get(2) as the
     * severity of both.
     */
    private void addSymptomRequestObjectInList(int severity, int position) {
             try{
                 // A symptom without measurement values adds nothing to either list.
                 if(onBoardingSymptomResponse.get(position).getMeasurementValues() !=null && !onBoardingSymptomResponse.get(position).getMeasurementValues().isEmpty()){

                     // severity 1..5 picks measurement value 0..4
                     if(severity == 1){
                         // Every branch builds the same request from the parameter id, the current
                         // date and time in backend format, and the chosen level, plus a matching
                         // analytics pair.
                         onboardingSymptomRequest = new OnboardingSymptomsRequest();
                         onboardingSymptomRequest.setId(onBoardingSymptomResponse.get(position).getParameterId());
                         onboardingSymptomRequest.setRecordedDate(AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()+" "+AppUtils.getCurrentTime()));
                         onboardingSymptomRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(0));
                         symptomCleverTapRequest = new SymptomCleverTap();
                         symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                         symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(0));
                         updatedValues.add(symptomCleverTapRequest);
                     }else if(severity == 2){
                         onboardingSymptomRequest = new OnboardingSymptomsRequest();
                         onboardingSymptomRequest.setId(onBoardingSymptomResponse.get(position).getParameterId());
                         onboardingSymptomRequest.setRecordedDate(AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()+" "+AppUtils.getCurrentTime()));
                         onboardingSymptomRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(1));
                         symptomCleverTapRequest = new SymptomCleverTap();
                         symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                         symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(1));
                         updatedValues.add(symptomCleverTapRequest);
                     }else if(severity == 3){
                         onboardingSymptomRequest = new OnboardingSymptomsRequest();
                         onboardingSymptomRequest.setId(onBoardingSymptomResponse.get(position).getParameterId());
                         onboardingSymptomRequest.setRecordedDate(AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()+" "+AppUtils.getCurrentTime()));
                         onboardingSymptomRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(2));
                         symptomCleverTapRequest = new SymptomCleverTap();
                         symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                         symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(2));
                         updatedValues.add(symptomCleverTapRequest);
                     }else if(severity == 4){
                         onboardingSymptomRequest = new OnboardingSymptomsRequest();
                         onboardingSymptomRequest.setId(onBoardingSymptomResponse.get(position).getParameterId());
                         onboardingSymptomRequest.setRecordedDate(AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()+" "+AppUtils.getCurrentTime()));
                         onboardingSymptomRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(3));
                         symptomCleverTapRequest = new SymptomCleverTap();
                         symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                         symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(3));
                         updatedValues.add(symptomCleverTapRequest);
                     }else if(severity==5){
                         onboardingSymptomRequest = new OnboardingSymptomsRequest();
                         onboardingSymptomRequest.setId(onBoardingSymptomResponse.get(position).getParameterId());
                         onboardingSymptomRequest.setRecordedDate(AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()+" "+AppUtils.getCurrentTime()));
                         onboardingSymptomRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(4));
                         symptomCleverTapRequest = new SymptomCleverTap();
                         symptomCleverTapRequest.setName(onBoardingSymptomResponse.get(position).getParameterName());
                         symptomCleverTapRequest.setSeverityLevel(onBoardingSymptomResponse.get(position).getMeasurementValues().get(4));
                         updatedValues.add(symptomCleverTapRequest);
                     }
                     // Recreates the static list if it is null, then appends the new request in
                     // either case.
                     if(symptomArrayList==null){
                         symptomArrayList = new ArrayList<>();
                         symptomArrayList.add(onboardingSymptomRequest);
                     }else{
                         symptomArrayList.add(onboardingSymptomRequest);
                     }
                 }

             }catch (Exception e){
                 // Fewer measurement values than the severity needs, such as three values with
                 // severity 5, makes get(4) throw here before anything is appended to either list.
                 e.printStackTrace();
             }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the window it is attached to.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
