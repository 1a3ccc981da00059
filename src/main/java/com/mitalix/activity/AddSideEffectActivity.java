/*
 * Lets a user record a side effect for themselves or a dependent by choosing a date, typing a side
 * effect or picking one from server search suggestions, and adding optional notes before posting
 * it. Intent extras choose the target user: either a JSON user shown as a fixed name, or a spinner
 * listing the logged-in user and the stored dependents. Each edit in the autocomplete box starts a
 * search whose results rebuild the suggestion adapter. Picking a real suggestion stores it so that
 * its id is sent; otherwise the trimmed typed text is sent. On success the returned list is saved
 * locally, passed back as JSON with result code 15, and the screen closes.
 */
package com.mitalix.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.FindSideEffectAdapter;
import com.mitalix.adapter.UserSpinnerAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.AddSideEffectRequest;
import com.mitalix.model.DependentDto;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.SearchSideEffectDto;
import com.mitalix.model.SideEffectsDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AddSideEffectActivity extends BaseActivity {

    private Spinner userSpinner;
    private RelativeLayout parentLayout;
    private TextView userNameTv, dateTv, remainingTv;
    private View dateHrLine;
    private ImageView dateIv;
    private AutoCompleteTextView sideEffectsAc;
    private Button addSideEffectBtn;
    private EditText additionalEt;
    /**
     * The suggestion the user picked. While non-null, callAddSideEffectsAPI sends its id instead
     * of the typed text. It is set by the adapter callback and cleared by user typing or by
     * picking the header row.
     */
    public SearchSideEffectDto searchSideEffectDto;
    private ProgressDialogSetup progress;
    /**
     * Set only around the setText call that fills in a picked suggestion, so afterTextChanged
     * neither clears the pick nor starts another search for it.
     */
    private boolean isProgrammatically = false;
    /**
     * Target user whose id goes into the AddSideEffect URL and the local upsert. It comes from the
     * intent JSON or from the spinner selection.
     */
    private UserDto userDto;
    /**
     * Notes length budget, kept as text so it can be appended to the counter label and parsed as
     * an int when counting down.
     */
    private static final String TOTAL_COUNT = "1000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_side_effect);
        setUpToolbar();
        iniIds();
        // Must run after iniIds, because it writes to userNameTv and userSpinner.
        getValueFromIntent(getIntent());
        handleClickEvent();
        AppUtils.logEvent("ADD_SIDE_EFFECT_SCR_OPENED");
        AppUtils.logCleverTapEvent(this, "Add Side Effect Screen Opened", null);
    }

    /**
     * The "userDto" extra is parsed as JSON. Any non-null "SHOW_USER_DROP_DOWN" value switches to
     * the spinner, and the spinner then overwrites userDto with the logged-in user.
     */
    private void getValueFromIntent(Intent intent) {
        if (intent != null) {
            String userDetails = intent.getStringExtra("userDto");
            if (userDetails != null) {
                Gson gson = new Gson();
                userDto = gson.fromJson(userDetails, UserDto.class);
                if (userDto != null) {
                    userNameTv.setText(userDto.getName());
                }
            }

            String showDropDown = intent.getStringExtra("SHOW_USER_DROP_DOWN");
            if (showDropDown != null) {
                generateUserList();
            }
        }
    }

    /**
     * Builds the spinner list with the logged-in user first, when present, followed by dependents
     * in database order. Each dependent is copied into a UserDto that carries only its name and
     * id.
     */
    private void generateUserList() {
        userNameTv.setVisibility(View.GONE);
        userSpinner.setVisibility(View.VISIBLE);
        final List<UserDto> userDtoList = new ArrayList<>();
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (loginResponse != null) {
            UserDto userDTO = loginResponse.getUserDTO();
            if (userDTO != null) {
                userDtoList.add(userDTO);
                userDto = userDTO;
            }
        }
        List<DependentDto> dependentDtoList = ApplicationDB.get().getDependents();
        if (dependentDtoList != null && dependentDtoList.size() > 0) {
            for (int i = 0; i < dependentDtoList.size(); i++) {
                DependentDto dependentDto = dependentDtoList.get(i);
                // This local variable shadows the field, so the loop does not change the current
                // target user.
                UserDto userDto = new UserDto();
                userDto.setName(dependentDto.getName());
                userDto.setId(dependentDto.getId());
                userDtoList.add(userDto);
            }
        }

        UserSpinnerAdapter userSpinnerAdapter = new UserSpinnerAdapter(this, userDtoList);
        userSpinner.setAdapter(userSpinnerAdapter);
        userSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter was built from, so the chosen row
                // maps straight to its UserDto.
                userDto = userDtoList.get(position);
                AppUtils.logEvent("ADD_SIDE_EFFECT_SCR_PROFILE_SELECTED");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and Done runs the same validation and submit path as the button.
        // Both cases still fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            AppUtils.logEvent("ADD_SIDE_EFFECT_BACK_BTN_CLK");
            finish();
        }
        if (item.getItemId() == R.id.done) {
            AppUtils.logEvent("ADD_SIDE_EFFECT_DONE_BTN_CLK");
            proceed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void iniIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        userNameTv = findViewById(R.id.userNameTv);
        dateHrLine = findViewById(R.id.dateHrLine);
        dateIv = findViewById(R.id.dateIv);
        dateTv = findViewById(R.id.dateTv);
        sideEffectsAc = findViewById(R.id.sideEffectsAc);
        // Suggestions can appear after a single typed character.
        sideEffectsAc.setThreshold(1);
        parentLayout = findViewById(R.id.activity_add_side_effect);
        addSideEffectBtn = findViewById(R.id.addSideEffectBtn);
        additionalEt = findViewById(R.id.additionalEt);
        remainingTv = findViewById(R.id.remainingTv);
        String remainingtext = getString(R.string.remaining) + getString(R.string.space) + TOTAL_COUNT;
        remainingTv.setText(remainingtext);
        userSpinner = findViewById(R.id.userSpinner);
        // Defaults to today, so submitting without opening the picker uses the current date.
        dateTv.setText(AppUtils.getTodayDate());
        sideEffectsAc.setFilters(new InputFilter[]{AppUtils.setInputFilterToRestrictEmoticons()});

    }

    private void handleClickEvent() {
        parentLayout.setOnClickListener(v -> AppUtils.hideKeyboard(AddSideEffectActivity.this));
        addSideEffectBtn.setOnClickListener(v -> {
            proceed();
        });

        sideEffectsAc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including programmatic ones, before afterTextChanged decides
                // whether to start a new search.
                AppUtils.cancelAPICalls();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if (!isProgrammatically) {
                    // Typed text no longer names the picked item, so its id is not sent with it.
                    searchSideEffectDto = null;
                    // Whitespace-only text shows a toast and sends no search. Otherwise the
                    // untrimmed text is searched.
                    if (sideEffectsAc.getText().toString().trim().length() > 0) {
                        callSearchSideEffectAPI(sideEffectsAc.getText().toString());
                    } else {
                        Toast.makeText(AddSideEffectActivity.this, getString(R.string.search_string_not_null), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });

        additionalEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows 1000 minus the current length; for example, 250 characters
                // shows 750. The empty case gives the same text as 1000 minus 0.
                int charLength = s.length();
                if (charLength == 0) {
                    remainingTv.setText(getString(R.string.remaining) + getString(R.string.space) + TOTAL_COUNT);
                } else {
                    int remaingCount = Integer.parseInt(TOTAL_COUNT);
                    int finalCount = remaingCount - charLength;
                    remainingTv.setText(getString(R.string.remaining) + getString(R.string.space) + finalCount);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dateIv.setOnClickListener(v -> {
            openDateDialogPicker();
        });

        dateHrLine.setOnClickListener(v -> {
            openDateDialogPicker();
        });

        dateTv.setOnClickListener(v -> {
            openDateDialogPicker();
        });

    }

    /**
     * Only the date is checked here. The side effect text is checked in callAddSideEffectsAPI, and
     * the notes may be an empty string.
     */
    private void proceed() {
        String date = dateTv.getText().toString().trim();
        if (!date.isEmpty()) {
            AppUtils.logEvent("ADD_SIDE_EFFECT_FORM_SUBMITTED");
            callAddSideEffectsAPI(date, additionalEt.getText().toString().trim());
        } else {
            AppUtils.openSnackBar(parentLayout, getString(R.string.select_date));
        }
    }

    private void callAddSideEffectsAPI(String date, String additionalInfo) {
        AddSideEffectRequest addSideEffectRequest = new AddSideEffectRequest();
        // The date text is either AppUtils.getTodayDate output or the picker's month/day/year
        // form, and getDateInMillis turns it into the request timestamp.
        addSideEffectRequest.setSideEffectDate(AppUtils.getDateInMillis(date));
        // With no stored pick, the trimmed typed text becomes userInputSideEffect and also the
        // analytics name. With a pick, only its id is sent, and its name is logged.
        if (searchSideEffectDto == null) {
            String userInput = sideEffectsAc.getText().toString().trim();
            if (userInput.length() > 0) {
                addSideEffectRequest.setUserInputSideEffect(userInput);
                proceedToAddSideEffect(addSideEffectRequest, additionalInfo, userInput);
            } else {
                AppUtils.openSnackBar(parentLayout, getString(R.string.enter_side_effect));
            }
        } else {
            addSideEffectRequest.setSideEffectId(searchSideEffectDto.getId());
            proceedToAddSideEffect(addSideEffectRequest, additionalInfo, searchSideEffectDto.getName());
        }
    }

    private void proceedToAddSideEffect(AddSideEffectRequest addSideEffectRequest, String additionalInfo, String eventName) {
        progress.show();
        // proceed always passes a trimmed non-null string, so the description is set on every
        // request, possibly as an empty string.
        if (additionalInfo != null) {
            addSideEffectRequest.setSideEffectDescription(additionalInfo);
        }
        // The callback receives the request after construction through setRequest. Both the
        // success and error paths hide its progress bar as well as the local dialog.
        AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest<SideEffectsDto.SideEffectDtoList> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().AddSideEffect(userDto.getId()), SideEffectsDto.SideEffectDtoList.class, addSideEffectRequest,
                response -> {
                    callback.hideProgressBar();
                    AppUtils.hideProgressBar(progress);
                    // The returned list is stored under the target user's id and then serialized
                    // into the "SIDE_EFFECT_LIST" extra with result code 15, which the calling
                    // screen reads.
                    ApplicationDB.get().upsertSideEffects(response, userDto.getId());
                    AppUtils.logSideEffectAdded(eventName);
                    HashMap<String, Object> cleverTapEvent = new HashMap<>();
                    if (eventName != null) {
                        cleverTapEvent.put("Side Effect Name", eventName);
                    }
                    // The analytics date uses the displayed text rather than the millisecond value
                    // in the request.
                    if (addSideEffectRequest.getSideEffectDate() != null) {
                        cleverTapEvent.put("Date", dateTv.getText().toString());
                    }
                    if (addSideEffectRequest.getSideEffectDescription() != null) {
                        cleverTapEvent.put("Description", addSideEffectRequest.getSideEffectDescription());
                    }
                    AppUtils.logCleverTapEvent(getApplicationContext(), "Add Side Effect Form Submitted", cleverTapEvent);
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("SIDE_EFFECT_LIST", new Gson().toJson(response));
                    setResult(15, resultIntent);
                    finish();
                }, error -> {
            AppUtils.hideKeyboard(this);
            callback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String errorMsg = AppUtils.getVolleyError(this, error, callback);
            AppUtils.openSnackBar(parentLayout, errorMsg);
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    private void callSearchSideEffectAPI(String searchText) {
        // The search is sent without auth. Results go straight to updateSideEffectAdapter, and
        // errors only hide the keyboard and show a snackbar.
        GenericRequestWithoutAuth<SearchSideEffectDto.SearchSideEffectDtoList> request = new GenericRequestWithoutAuth<>(Request.Method.GET, APIUrls.get().SearchSideEffect(searchText), SearchSideEffectDto.SearchSideEffectDtoList.class, null,
                response -> updateSideEffectAdapter(response), error -> {
            AppUtils.hideKeyboard(this);
            String errorMsg = AppUtils.getVolleyError(this, error);
            AppUtils.openSnackBar(parentLayout, errorMsg);
        });
        ApiService.get().addToRequestQueue(request);
    }

    private void updateSideEffectAdapter(SearchSideEffectDto.SearchSideEffectDtoList searchSideEffectDtoList) {
        // Inserts a header row at index 0 named with add_side_effects_msg. Picking it is detected
        // by a case-insensitive name match, which clears the pick so the typed text is submitted
        // as free input.
        SearchSideEffectDto searchSideEffectDto = new SearchSideEffectDto();
        searchSideEffectDto.setName(getString(R.string.add_side_effects_msg));
        searchSideEffectDtoList.add(0, searchSideEffectDto);
        FindSideEffectAdapter findSideEffectAdapter = new FindSideEffectAdapter(this, R.layout.view_find_drug, searchSideEffectDtoList, sideEffectDTO -> {
            AppUtils.hideKeyboard(AddSideEffectActivity.this);
            if (sideEffectDTO != null) {
                this.searchSideEffectDto = sideEffectDTO;
                if (sideEffectDTO.getName().equalsIgnoreCase(getString(R.string.add_side_effects_msg))) {
                    this.searchSideEffectDto = null;
                    sideEffectsAc.dismissDropDown();
                } else {
                    // The flag brackets setText so that the watcher skips the reset and the
                    // search. The cursor is then moved to the end of the filled-in name.
                    isProgrammatically = true;
                    sideEffectsAc.setText(this.searchSideEffectDto.getName());
                    isProgrammatically = false;
                    sideEffectsAc.setSelection(sideEffectsAc.getText().length());
                    HashMap<String, Object> cleverTapEvent = new HashMap<>();
                    cleverTapEvent.put("Side Effect Name", this.searchSideEffectDto.getName());
                    AppUtils.logCleverTapEvent(getApplicationContext(), "Side Effect Searched", cleverTapEvent);
                }
            }
        });
        // Each search response replaces the adapter, so only the latest result set is offered.
        sideEffectsAc.setAdapter(findSideEffectAdapter);
        findSideEffectAdapter.notifyDataSetChanged();
    }

    private void openDateDialogPicker() {
        // The dialog starts at today, but setSelectedDate then moves it to whatever date dateTv
        // shows. setMaxDate blocks future dates.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The picker month is zero-based, hence the +1: month1 2 with day 5 writes 3/5/ followed
        // by the year.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog, (view, year1, month1, dayOfMonth) -> dateTv.setText(String.valueOf(month1 + 1) + "/" + dayOfMonth + "/" + year1), year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        AppUtils.setDialogBoxButton(this, datePickerDialog);
        AppUtils.setSelectedDate(datePickerDialog, dateTv.getText().toString().trim());
        datePickerDialog.show();
    }

    /**
     * Runs first in onCreate, setting the toolbar as the action bar with a back arrow and this
     * screen's title.
     */
    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setTitle(getString(R.string.add_side_effects_header));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    /**
     * Callback with a single method that receives a SearchSideEffectDto.
     */
    public interface SearchSideEffectCallback {
        void callSideEffectDto(SearchSideEffectDto searchSideEffectDto);
    }

}
