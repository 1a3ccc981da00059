/*
 * Lets the signed-in user edit their stored profile (name, email, birth date, gender, ethnicity,
 * location) and send it to the server with a PUT request. The form is filled from the user record
 * in ApplicationPreferences, and the ethnicity spinner is built from a JSON list kept there too.
 * Email edits are checked on each change and, when the text differs from the stored address,
 * checked for availability by a remote call; the shared isEmailAvailable flag links the text
 * watcher, that call's response and proceedToUpdate. Tapping the location row obtains permission,
 * checks device location settings and starts fused location updates, and their callback
 * reverse-geocodes each fix into locationTv until onPause removes them. After a successful update
 * the screen either logs the user out, when the returned email differs from the stored one, or
 * caches the returned user, sets result 1 and finishes.
 */
package com.mitalix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.CheckAvailability;
import com.mitalix.model.Ethnicity;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.SignUpRequest;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EditProfileActivity extends BaseActivity {

    private TextView           hereTv;
    private RadioGroup         radioGroup;
    /**
     * Baseline email taken from the cached user in updateData. The text watcher compares typed
     * text with it to decide on an availability check, and the update response compares the
     * server's email with it to decide on logout. It stays empty until updateData finds a user.
     */
    private String             mUserEmailAddress = "";
    private ProgressDialogSetup progress;
    private RadioButton        maleRb, femaleRb, otherRb;
    private Spinner            ethniCitySpinner;
    private EditText            userEt,emailEt;
    private ImageView          selectDateIv;
    private ImageView           mImageEditEmail;
    private TextView           selectDateTv,emilErrorTv,locationTv;
    /**
     * parentRl and parentLl are both looked up with the id activity_edit_profile in intIds;
     * parentRl hosts most snackbars and the keyboard-hiding click, parentLl only the availability
     * error snackbar.
     */
    private RelativeLayout     parentRl,locationRl,parentLl;
    private View               dateHrLine;
    private EditText           dobEt;
    private TextView           changeEmailTv;
    private LinearLayout       mLayoutChangePassword;
    private LinearLayout       mLayoutEditEmail;
    /**
     * Set to this in intIds; showEditInformationPopup shows nothing while it is still null.
     */
    private Context            context;
    /**
     * Starts true so an unchanged, pre-filled email can be submitted. The text watcher sets it
     * false on empty or invalid text, and the availability response sets it false when the address
     * already exists. proceedToUpdate refuses to send the request while it is false.
     */
    private boolean            isEmailAvailable=true;

    private static final String TAG                 = EditProfileActivity.class.getSimpleName();
    /**
     * Constant used in the location settings dialog.
     */
    private static final int    REQUEST_CHECK_SETTINGS = 100;
    /**
     * One second between requested fixes; the fastest interval below is derived from it, so
     * changing this changes both.
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 1000;

    /**
     * Request code for the runtime permission request, matched again in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_RECEIVE_LOCATION = 1001;
    /**
     * The fastest rate for active location updates. Exact. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 1;
    /**
     * Provides access to the Fused Location Provider API.
     */
    private FusedLocationProviderClient mFusedLocationClient;

    /**
     * Provides access to the Location Settings API.
     */
    private SettingsClient mSettingsClient;

    /**
     * Stores parameters for requests to the FusedLocationProviderApi.
     */
    private LocationRequest mLocationRequest;

    /**
     * Stores the types of location services the client is interested in using. Used for checking
     * settings to determine if the device has optimal location settings.
     */
    private LocationSettingsRequest mLocationSettingsRequest;

    /**
     * Callback for Location events.
     */
    private LocationCallback mLocationCallback;

    /**
     * Represents a geographical location.
     */
    private Location mCurrentLocation;

    /**
     * The order of calls matters: intIds must run first because the click handlers, the spinner
     * setup and updateData all use the views it finds. The text watcher is registered before
     * updateData fills emailEt, so that setText already runs through the watcher. initLocationAPI
     * builds the clients that a tap on the location row later relies on.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setUpToolbar();
        intIds();
        handleClickEvent();
        updateEthnicityAdapter();
        updateData();
        initLocationAPI();
        AppUtils.logEvent("PROFILE_SETUP_SCR_OPENED");
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        AppUtils.logCleverTapEvent(EditProfileActivity.this,"My Profile Screen Opened",null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        // The inflated menu supplies the done item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // The toolbar up arrow closes the screen without sending anything; edits on the form are
        // dropped.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.logEvent("PROFILE_SETUP_SCR_BACK_BTN_CLK");
            finish();

        }
        // Done only starts validation and the request; the screen is finished later, in the update
        // response, and only when no logout follows.
        if (item.getItemId() == R.id.done) {
            proceedToUpdate();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    /**
     * Method to update data of user profile.
     */
    private void updateData() {

        // Everything below is skipped when no cached user exists, leaving the form empty and the
        // email baseline empty.
        UserDto userDTO = ApplicationPreferences.get().getUserDetails().getUserDTO();
        if (userDTO != null) {
            userEt.setText(userDTO.getName());
            emailEt.setText(userDTO.getEmail());
            mUserEmailAddress = userDTO.getEmail();



            // Birth date is stored in milliseconds and 0 counts as unset. Both date views get the
            // same formatted text, but dobEt is the one proceedToUpdate reads.
            if (userDTO.getDateOfBirth() != null && userDTO.getDateOfBirth()!=0) {
                selectDateTv.setText(AppUtils.getStringDate(userDTO.getDateOfBirth()));
                dobEt.setText(AppUtils.getStringDate(userDTO.getDateOfBirth()));
            }
            // Matching is case-insensitive, so the upper-cased value proceedToUpdate sends still
            // selects its button when loaded back; a value matching none of the three leaves every
            // button unchecked.
            if (!TextUtils.isEmpty(userDTO.getGender())) {

                String gender = userDTO.getGender();

                if (gender.equalsIgnoreCase(getString(R.string.male))) {
                    maleRb.setChecked(true);
                } else if (gender.equalsIgnoreCase(getString(R.string.female))) {
                    femaleRb.setChecked(true);
                } else if (gender.equalsIgnoreCase(getString(R.string.others))) {
                    otherRb.setChecked(true);
                }
            }
            // The stored location text is shown as is; a fresh location fix later overwrites it.
            if(!TextUtils.isEmpty(userDTO.getLocation())){
                String address = userDTO.getLocation();
                if(address!=null){
                    locationTv.setText(address);
                }
            }


            if(!TextUtils.isEmpty(userDTO.getUserType())){


                // String.matches treats its argument as a regular expression over the whole
                // string, so only the exact, case-sensitive value GOOGLEUSER hides the
                // change-password row; an empty user type leaves the row's layout visibility
                // untouched.
                if(userDTO.getUserType().matches("GOOGLEUSER")){
                    mLayoutChangePassword.setVisibility(View.GONE);
                }else{
                    mLayoutChangePassword.setVisibility(View.VISIBLE);
                }



            }

            // A tenant id of 1 hides the edit-email row; any other value shows it.
            if(userDTO.getTenantId()!=1){
                mLayoutEditEmail.setVisibility(View.VISIBLE);
            }else{
                mLayoutEditEmail.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Method to update ethnicity adapter.
     */
    private void updateEthnicityAdapter() {

        // The first entry is the placeholder prompt, so every ethnicity sits one position after
        // its index in the list.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_dropdown);
        adapter.add(this.getResources().getString(R.string.select_ethnicity));
        // When no ethnicity JSON is stored, the adapter is never attached and the spinner stays
        // empty, which proceedToUpdate treats as no ethnicity.
        String ethnicityStr = ApplicationPreferences.get().getEthnicity();
        if (ethnicityStr != null) {
            // The anonymous TypeToken subclass captures the full list type so Gson can build the
            // right object from the JSON.
            Type listType = new TypeToken<Ethnicity.EthnicityList>() {

            }.getType();
            Ethnicity.EthnicityList ethnicityList = new Gson().fromJson(ethnicityStr, listType);
            // Stays -1 when the user has no ethnicity id or no list entry matches it, leaving the
            // placeholder selected.
            int index = -1;
            UserDto userDTO = ApplicationPreferences.get().getUserDetails().getUserDTO();
            Long ethnicityId = null;
            if (userDTO != null) {
                ethnicityId = userDTO.getEthnicityId();

            }
            if (ethnicityList != null && ethnicityList.size() > 0) {
                for (int i = 0; i < ethnicityList.size(); i++) {
                    adapter.add(ethnicityList.get(i).getName());
                    // Every entry is compared, so if two entries share the user's id, the later
                    // one is selected.
                    if (ethnicityId != null
                            && ethnicityId.longValue() == ethnicityList.get(i).getId()) {
                        index = i;
                    }

                }
            }

            adapter.setDropDownViewResource(R.layout.spinner_dropdown);
            ethniCitySpinner.setAdapter(adapter);
            if (index != -1) {
                // The +1 skips the placeholder; for example, a match at list index 2 selects
                // spinner position 3.
                ethniCitySpinner.setSelection(index + 1);
            }

        }

    }

    /**
     * Method to set ID.
     */
    private void intIds() {
       // Every view lookup must happen here, before any handler or setter in onCreate touches
       // these fields.
       context=this;
        progress = ProgressDialogSetup.getProgressDialog(this);
        hereTv = findViewById(R.id.hereTv);
        radioGroup = findViewById(R.id.radioGroup);
        ethniCitySpinner = findViewById(R.id.ethnicity_spinner);
        selectDateIv = findViewById(R.id.selectDate);
        selectDateTv=findViewById(R.id.selectDateTv);
        mImageEditEmail = findViewById(R.id.image_edit_email);
        dateHrLine=findViewById(R.id.dateHrLine);
        userEt=findViewById(R.id.userNameEt);
        emailEt=findViewById(R.id.emailEt);
        maleRb=findViewById(R.id.maleRb);
        femaleRb=findViewById(R.id.femaleRb);
        parentRl=findViewById(R.id.activity_edit_profile);
        dobEt=findViewById(R.id.dobEt);
        changeEmailTv=findViewById(R.id.changeEmailTv);
        otherRb=findViewById(R.id.otherRb);
        locationRl=findViewById(R.id.locationRl);
        locationTv=findViewById(R.id.locationTv);
        mLayoutChangePassword=findViewById(R.id.layout_change_password);
        mLayoutEditEmail = findViewById(R.id.edit_email_layout);
        emilErrorTv=findViewById(R.id.emilErrorTv);
        parentLl=findViewById(R.id.activity_edit_profile);
    }

    /**
     * Method to handle click event.
     */
    private void handleClickEvent() {

        // With fine or coarse location already granted, the settings check and updates start at
        // once; otherwise the permission request is made and the flow continues in
        // onRequestPermissionsResult.
        locationRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkPermissions()){
                    getLocationUpdates();
                }else{
                    askForPermission();
                }

            }
        });

        changeEmailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the email through the separate screen does not go through this form's
                // validation or the done button.
                AppUtils.logEvent("PROFILE_SETUP_SCR_UPDATE_EMAIL_BTN_CLK");
                Intent intent=new Intent(EditProfileActivity.this,ChangeEmailIdActivity.class);
                startActivity(intent);
            }
        });

        hereTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {
                AppUtils.logEvent("PROFILE_SETUP_SCR_CHANGE_PWD_BTN_CLK");
                Intent intent = new Intent(EditProfileActivity.this, ResetPasswordActivity.class);
                // The extra lets the password screen know it was opened from here.
                intent.putExtra("IS_FROM_EDIT_PROFILE",true);
                startActivity(intent);
            }
        });


        // The date icon, the date text and the underline below it all open the same picker.
        selectDateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateDialogPicker();
            }
        });
        selectDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateDialogPicker();
            }
        });
        dateHrLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateDialogPicker();
            }
        });
        // Tapping empty space on the root layout dismisses the soft keyboard.
        parentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideKeyboard(EditProfileActivity.this);
            }
        });
        // The edit-email icon only shows a warning; the OK button in that dialog is the one place
        // in this class that enables emailEt.
        mImageEditEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditInformationPopup();
            }
        });

        // Only afterTextChanged does any work; the other two callbacks are required by the
        // interface.
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs on every edit, including the setText in updateData. At that moment
                // mUserEmailAddress has not yet been assigned, so it still holds its initial empty
                // value and no availability request is sent for the pre-filled address.
                String emailString=emailEt.getText().toString().trim();


                if(emailString.length()>0 && AppUtils.isValidEmail(emailString)){

                    Drawable background = emailEt.getBackground();
                    background.setColorFilter(ContextCompat.getColor(EditProfileActivity.this, R.color.activated_edittext), PorterDuff.Mode.SRC_ATOP);
                    emailEt.setBackground(background);
                    emilErrorTv.setVisibility(View.GONE);
                    // Resetting to true clears any earlier exists result, so the flag blocks
                    // submission only if the new check reports the address as taken; typing the
                    // stored address back leaves it true without a request.
                    isEmailAvailable = true;

                    // An availability request is only sent for valid text that differs from the
                    // stored address. Each qualifying keystroke sends its own request, and
                    // whichever response arrives last sets the flag and error text.
                    if(mUserEmailAddress!="" && mUserEmailAddress.compareTo(emailString)!=0) {
                        callEmailIdCheckAvailabilityAPI(emailString);
                    }

                }else {
                    // Empty or invalid text blocks submission through the flag and shows a red
                    // tint with a message until a valid address is entered.
                    isEmailAvailable=false;
                    Drawable background = emailEt.getBackground();
                    background.setColorFilter(ContextCompat.getColor(EditProfileActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                    emailEt.setBackground(background);
                    emilErrorTv.setVisibility(View.VISIBLE);
                    emilErrorTv.setText(getString(R.string.enter_valid_email));
                }
            }
        });
    }

    /**
     * Method to show edit information popup.
     */
    private void showEditInformationPopup() {
        // Cancel has no listener, so it only closes the dialog and the email field keeps its
        // enabled state.
        if (context != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
            builder.setTitle("Alert");
            builder.setMessage("If you change your email you will be logged out of the app. Please login again with "
                                       + "the updated email for the change to take effect.");
            builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    emailEt.setEnabled(true);
                }
            });
            builder.setNegativeButton(context.getString(R.string.cancel), null);
            builder.create().show();
        }
    }

    /**
     * Method to proceed to update data.
     */
    private void proceedToUpdate() {
        // Checks run in a fixed order: email present and containing @, then name non-empty, then
        // birth date, then gender, then the email flag. The first one that fails shows its
        // snackbar, and nothing is sent.
        AppUtils.logEvent("PROFILE_SETUP_SCR_DONE_BTN_CLK");
        String dateStr=dobEt.getText().toString().trim();
        String genderStr="";
        // With no button checked the group returns -1, findViewById finds nothing, and genderStr
        // ends up null, which later fails the gender check.
        int id=radioGroup.getCheckedRadioButtonId();
        RadioButton rb=findViewById(id);
        if(rb!=null) {
            // Female and male are matched by id; any other checked button is sent as the others
            // value. All three are upper-cased before sending.
            if(rb.getId()==R.id.femaleRb)
                genderStr=getString(R.string.female).toUpperCase();
            else
            if (rb.getId()==R.id.maleRb)
                genderStr=getString(R.string.male).toUpperCase();
            else
                genderStr=getString(R.string.others).toUpperCase();
        }
        else    {
                genderStr=null;
        }
        // -1 means no ethnicity; it stays so for an empty spinner or the placeholder, and the
        // request then leaves ethnicity unset.
        long ethnicityId = -1;
        if(ethniCitySpinner!=null&& ethniCitySpinner.getSelectedItem()!=null
           &&!ethniCitySpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_ethnicity))) {
            ethnicityId = AppUtils.getEthnicityId(ethniCitySpinner.getSelectedItem().toString().trim());
        }
        String address=locationTv.getText().toString();
        String nameStr=userEt.getText().toString();
        String emailStr=emailEt.getText().toString();
        // This guard only needs an @ sign; the stricter isValidEmail test reaches submission
        // through isEmailAvailable, set by the text watcher.
        if (emailStr.length()==0 || !emailStr.contains("@")) {

            if (emailStr.length()==0) {
                AppUtils.openSnackBar(parentRl, "Please enter email!");
            } else {
                AppUtils.openSnackBar(parentRl, "Please enter valid email!");
            }
        }

        else if(nameStr.length()>0){
            // The birth date is validated from the dobEt text, the zero-padded form written by the
            // date picker or loaded in updateData.
            if(AppUtils.isValidDOB(dateStr,false)){
                if(genderStr!=null&&genderStr.length()>0){

                    if(isEmailAvailable) {
                        SignUpRequest signUpRequest = new SignUpRequest();
                        // The profile id comes from the cached user, which must exist by this
                        // point.
                        signUpRequest.setId(ApplicationPreferences.get().getUserDetails().getUserDTO().getId());
                        // A result of -1 from the date conversion leaves birth date out of the
                        // request rather than sending -1.
                        Long dob = AppUtils.getDateInMillis(dateStr);
                        if (dob != -1) {
                            signUpRequest.setDateOfBirth(dob);
                        }
                        signUpRequest.setGender(genderStr);
                        if (ethnicityId != -1) {
                            signUpRequest.setEthnicityId(ethnicityId);
                        }
                        signUpRequest.setName(nameStr);
                        // An empty location label is left out, so the server's stored location is
                        // not replaced by blank text.
                        if (address.length() > 0) {
                            signUpRequest.setLocation(address);
                        }
                        // Both branches set an email, so the request always carries one; it is the
                        // typed text when changed and the stored address otherwise.
                        if (!mUserEmailAddress.equals(emailEt.getText().toString())) {
                            signUpRequest.setEmail(emailEt.getText().toString());
                        } else {
                            signUpRequest.setEmail(mUserEmailAddress);
                        }
                        // Reached only when every check above passes.
                        callUpdateProfileAPI(signUpRequest);
                    }
                    else { AppUtils.openSnackBar(parentRl, getString(R.string.enter_valid_email)); }

                }
                else {
                    AppUtils.openSnackBar(parentRl,getString(R.string.gender_compulsory));
                }

            }else {
                AppUtils.openSnackBar(parentRl,getString(R.string.enter_valid_dob));
            }

        }else {
            AppUtils.openSnackBar(parentRl,getString(R.string.please_enter_valid_name));
        }

    }

    /**
     * Sends a PUT to the profile URL for the cached user's id, with the request as body and the
     * reply parsed as UserDto. The AuthExpiredCallback is given the request before it is queued
     * and is also handed to getVolleyError on failure.
     */
    private void callUpdateProfileAPI(SignUpRequest signUpRequest) {
        AppUtils.logEvent("PROFILE_SETUP_SCR_FORM_SUBMITTED");
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        progress.show();
        final AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest<UserDto> genericRequest =
                new GenericRequest<UserDto>(Request.Method.PUT, APIUrls.get().UpdateProfile(loginResponse.getUserDTO().getId()),
                        UserDto.class, signUpRequest, new Response.Listener<UserDto>() {

                    @Override
                    public void onResponse(final UserDto userDTO) {
                        AppUtils.hideProgressBar(progress);
                        callback.hideProgressBar();
                        // A server email that differs from the stored baseline means the email
                        // changed. The new user is not cached; instead AppUtils.isDataChanged is
                        // raised and logout starts, so the user must sign in with the new address.
                        if(    mUserEmailAddress.compareTo(userDTO.getEmail()) !=0) {

                            AppUtils.isDataChanged=true;
                            callLogOutAPI();
                        }
                        else {
                            // With the email unchanged, the returned user replaces the cached one,
                            // result code 1 is set for the caller, and the screen finishes after
                            // the analytics event.
                            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
                            loginResponse.setUserDTO(userDTO);
                            ApplicationPreferences.get().setUserDetails(loginResponse);
                            setResult(1);
                            // Only non-null fields of the returned user go into the event
                            // properties, so an unset field is left out rather than sent as null.
                            Map<String,Object> userProperties=new HashMap<>();
                            if(userDTO.getDateOfBirth()!=null){
                                // Age is worked out from the stored birth date by AppUtils.getAge.
                                int age=AppUtils.getAge(userDTO.getDateOfBirth());
                                userProperties.put("Age",age);
                            }
                            if(userDTO.getGender()!=null){
                                userProperties.put("gender",userDTO.getGender());
                            }
                            if(userDTO.getEmail()!=null){
                                userProperties.put("email",userDTO.getEmail());
                            }
                            if(userDTO.getEthnicityName()!=null){
                                userProperties.put("ethnicity",userDTO.getEthnicityName());
                            }
                            if(userDTO.getLocation()!=null){
                                userProperties.put("Location",userDTO.getLocation());
                            }
                            if(userDTO.getName()!=null){
                                userProperties.put("Name",userDTO.getName());
                            }

                            AppUtils.logCleverTapEvent(getApplicationContext(),"Profile Done Button Clicked",userProperties);
                            finish();
                        }

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        AppUtils.hideProgressBar(progress);
                        callback.hideProgressBar();
                        // getVolleyError can return null, in which case no snackbar is shown and
                        // the form stays as it was.
                        String appMessage = AppUtils.getVolleyError(EditProfileActivity.this, volleyError,callback);
                        if (appMessage != null) {
                            AppUtils.openSnackBar(parentRl, appMessage);
                        }

                    }
                });
        callback.setRequest(genericRequest);
        ApiService.get().addToRequestQueue(genericRequest);

    }

    /**
     * Method to call log out API.
     */
    private void callLogOutAPI() {
        // Called only after a successful update that changed the email. It sends a PUT with no
        // body, and on success performLogout ends the session.
        progress.show();
        final AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest<APIMessageResponse> apiMessageRequest =
                new GenericRequest<APIMessageResponse>(Request.Method.PUT, APIUrls.get().Logout(),
                        APIMessageResponse.class, null, new Response.Listener<APIMessageResponse>() {

                    @Override
                    public void onResponse(final APIMessageResponse loginResponse) {
                        callback.hideProgressBar();
                        progress.hide();
                        AppUtils.performLogout(EditProfileActivity.this, true);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(final VolleyError volleyError) {
                        callback.hideProgressBar();
                        progress.hide();
                        // On failure the user stays on this screen with a snackbar, while the
                        // server already holds the updated profile.
                        String appMessage = AppUtils.getVolleyError(EditProfileActivity.this, volleyError,callback);
                        AppUtils.openSnackBar(parentRl, appMessage);

                    }
                });
        callback.setRequest(apiMessageRequest);
        ApiService.get().addToRequestQueue(apiMessageRequest);

    }

    /**
     * Method to open date dialog picker.
     */
    private void openDateDialogPicker() {

        // Today's date seeds the picker; the same calendar is then moved back for the maximum
        // date.
        final Calendar myCalendar = Calendar.getInstance();
        int mYear = myCalendar.get(Calendar.YEAR);
        int mMonth = myCalendar.get(Calendar.MONTH);
        int mDay = myCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog   datePickerDialog = new DatePickerDialog(this,android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker datePicker, final int year, final int monthOfYear, final int dayOfMonth) {

                // DatePicker months are 0-based, hence the +1. For example, month 2, day 7, year
                // 1990 shows 3/7/1990 in selectDateTv, while the padding below writes 03/07/1990
                // to dobEt, the text that is validated and sent.
                selectDateTv.setText((monthOfYear+1) + "/" + dayOfMonth + "/" + year);

                String newMonth=(monthOfYear+1)+"";
                if(newMonth.trim().length()==1){ newMonth="0"+newMonth; }
                String newDate=dayOfMonth+"";
                if(newDate.trim().length()==1){ newDate="0"+newDate;}
                String finalDate =newMonth+"/"+newDate+"/"+year;
                dobEt.setText(finalDate);
            }


        }, mYear, mMonth, mDay);
        // Users must be at least 13 years old.
        myCalendar.add(Calendar.YEAR,-13);
        // The limit is counted back from the moment the dialog opens, so its date moves forward as
        // real time passes.
        datePickerDialog.getDatePicker().setMaxDate(myCalendar.getTimeInMillis());
        AppUtils.setDialogBoxButton(EditProfileActivity.this,datePickerDialog);
        // The current dobEt text is handed to AppUtils.setSelectedDate after the maximum date is
        // set, so the picker can start from the previously chosen birth date.
        AppUtils.setSelectedDate(datePickerDialog,dobEt.getText().toString().trim());
        datePickerDialog.show();
    }


    /**
     * Displays toolbar and set Title
     */
    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must run first, since every getSupportActionBar call below depends
        // on it.
        setSupportActionBar(toolbar);

        // The up indicator sends android.R.id.home, which onOptionsItemSelected turns into finish.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        getSupportActionBar().setTitle(getString(R.string.profile_setup));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Updates are removed every time the screen pauses and are not restarted on resume; only
        // another tap on the location row starts them again.
        stopLocationUpdates();
    }

    /**
     * Method to initialise location api.
     */
    private void initLocationAPI(){
        // Clients, callback and request are built once here and reused by every later call to
        // getLocationUpdates and stopLocationUpdates.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        mSettingsClient = LocationServices.getSettingsClient(this);
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // location is received
                mCurrentLocation = locationResult.getLastLocation();
                // The first reverse-geocoded address is joined as locality, admin area and
                // country. String concatenation prints a missing part as null. Each fix, about
                // once a second, overwrites locationTv until updates stop.
                if(mCurrentLocation!=null){
                    Double myLatitude = mCurrentLocation.getLatitude();
                    Double myLongitude = mCurrentLocation.getLongitude();
                    Geocoder geocoder = new Geocoder(EditProfileActivity.this, Locale.getDefault());
                    try {
                        List<Address> addressList = geocoder.getFromLocation(myLatitude, myLongitude, 1);
                        if (addressList != null && !addressList.isEmpty()) {
                            Address address=addressList.get(0);
                            String fullAddress= addressList.get(0).getLocality()+", "+addressList.get(0).getAdminArea()+", "+
                                    addressList.get(0).getCountryName();
                            locationTv.setText(fullAddress);
                        }

                    } catch (IOException e) {
                        // A geocoder IOException leaves locationTv unchanged; the next fix tries
                        // again.
                        e.printStackTrace();
                    }

                }

            }
        };

        // High accuracy and one-second intervals; the settings request is built from this same
        // request, so the settings check tests exactly what it needs.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);

        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    private void getLocationUpdates() {
        // Device location settings are checked first; on success updates go to mLocationCallback
        // on the calling thread's looper.
        mSettingsClient
                .checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(EditProfileActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                                                    mLocationCallback, Looper.myLooper());

                    }
                })
                .addOnFailureListener(EditProfileActivity.this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only RESOLUTION_REQUIRED is handled; any other status code ends the
                        // attempt silently with no updates.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                // Location settings are not satisfied.
                                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                                // If the GPS provider is on even though the settings check failed,
                                // updates are requested anyway; otherwise the system dialog asking
                                // to change settings is shown under REQUEST_CHECK_SETTINGS.
                                if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    mFusedLocationClient.requestLocationUpdates(mLocationRequest,
                                                                                mLocationCallback, Looper.myLooper());
                                } else {
                                    try {
                                        // Show the dialog by calling startResolutionForResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // If the resolution intent cannot be sent, the exception
                                        // is ignored and no updates start.
                                        rae.startResolutionForResult(EditProfileActivity.this, REQUEST_CHECK_SETTINGS);
                                    } catch (IntentSender.SendIntentException sie) {

                                    }

                                }
                                break;
                        }

                    }
                });
    }

    /**
     * Called from onPause whether or not updates were ever requested; the completion listener does
     * nothing with the result.
     */
    public void stopLocationUpdates() {

        // Removing location updates
        mFusedLocationClient
                .removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(EditProfileActivity.this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                    }
                });
    }

    /**
     * Either fine or coarse permission counts as enough to request updates.
     */
    private boolean checkPermissions() {
        int permissionState = ActivityCompat.checkSelfPermission(this,
                                                                 Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void askForPermission() {
        // On API 23 and later both permissions are requested only when neither is held, which is
        // always the case when the location row calls this. Below 23 permissions come at install
        // time, so updates are started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                                                  Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this,
                                                      Manifest.permission.ACCESS_COARSE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest
                                .permission.ACCESS_COARSE_LOCATION},
                        MY_PERMISSIONS_RECEIVE_LOCATION);
            }
        } else {
            getLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {
        // The result arrays are not read; checkPermissions asks the system for the actual current
        // state instead.
        switch (requestCode) {
            case MY_PERMISSIONS_RECEIVE_LOCATION: {
                // Fine or coarse location held decides between the granted and denied branches; an
                // interrupted request (empty results) holds neither.
                if (!checkPermissions()) {
                    Log.e(TAG, "Permission Denied");
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permission Granted", Toast.LENGTH_LONG).show();
                    // The same entry point as a direct tap, so the settings check still runs
                    // before any update is requested.
                    getLocationUpdates();
                }
            }
        }
    }

    /**
     * Sends a GET to the check-email URL with no progress dialog and no auth-expiry callback. On a
     * network or server error only a snackbar appears, and isEmailAvailable keeps the true value
     * the text watcher set.
     */
    private void callEmailIdCheckAvailabilityAPI(final String emailId) {
        GenericRequest<CheckAvailability> genericRequest = new GenericRequest<CheckAvailability>(
                Request.Method.GET, APIUrls.get().checkEmail(emailId), CheckAvailability.class,
                null, new Response.Listener<CheckAvailability>() {

            @Override
            public void onResponse(final CheckAvailability checkAvailability) {

                // A null body is treated as available, so submission is not blocked.
                if (checkAvailability != null) {
                    if (checkAvailability.isExist()) {

                        isEmailAvailable = false;
                        emilErrorTv.setVisibility(View.VISIBLE);
                        // The message is built from string resources with the email wrapped in
                        // spaces, for example prefix, space, address, space, suffix.
                        String error = getString(R.string.user_with_email) + getString(R.string.space)+emailId+getString(R.string.space)+getString(R
                                        .string.already_exists);
                        emilErrorTv.setText(error);

                    } else {
                        isEmailAvailable = true;
                        emilErrorTv.setVisibility(View.GONE);

                    }

                } else {
                    isEmailAvailable = true;
                    emilErrorTv.setVisibility(View.GONE);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError volleyError) {

                // This two-argument getVolleyError receives no callback, unlike the update and
                // logout error handlers.
                String appErrorMessage = AppUtils.getVolleyError(EditProfileActivity.this, volleyError);
                AppUtils.openSnackBar(parentLl, appErrorMessage);

            }
        });
        ApiService.get().addToRequestQueue(genericRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The progress dialog is dismissed so it is not left attached to a destroyed window; it
        // may be null if onCreate stopped before intIds ran.
        if(progress!=null){
            progress.dismiss();
        }
    }
}
