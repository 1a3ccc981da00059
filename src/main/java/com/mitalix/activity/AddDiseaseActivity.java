/*
 * Adds one condition to the logged-in user's record, with the user taken from the stored login
 * details rather than from the intent. Each non-blank edit of the name field runs an authenticated
 * search for that user and shows the names as a drop-down. On Add, proceed attaches the id of a
 * case-insensitively matching suggestion, and callAddConditionAPI posts it and closes the screen
 * on success.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.ConditionDto;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a condition for the logged-in user. Typing suggests conditions; a picked one is sent with
 * its id, typed text by name only.
 */
public class AddDiseaseActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private AutoCompleteTextView mConditionNameAc;
    private Button mButtonAddCondition;
    private ProgressDialogSetup progress;

    /**
     * This is null when no login details are stored, and then both search and add return without a
     * request or message.
     */
    private UserDto userDto;
    /**
     * The latest search response; proceed reads it only to find an id for the typed name.
     */
    private ConditionDto.ConditionDtoList suggestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_disease);
        setupToolBar();
        initializeIds();
        // The user is read once here, so a login change while the screen is open is not seen.
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (loginResponse != null) {
            userDto = loginResponse.getUserDTO();
        }
        handleClickEvent();
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_condition));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    private void initializeIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.parentLayout);
        mConditionNameAc = findViewById(R.id.conditionNameAc);
        mButtonAddCondition = findViewById(R.id.addConditionBtn);
        // A threshold of 1 lets suggestions show after one typed character.
        mConditionNameAc.setThreshold(1);
    }

    private void handleClickEvent() {
        mConditionNameAc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Choosing a drop-down item sets the text during completion, and that edit is
                // skipped here so it does not trigger a fresh search. Blank text is skipped too.
                if (s.toString().trim().length() > 0 && !mConditionNameAc.isPerformingCompletion()) {
                    callConditionSearchAPI(s.toString().trim());
                }
            }
        });
        mButtonAddCondition.setOnClickListener(v -> proceed());
    }

    private void callConditionSearchAPI(String query) {
        if (userDto == null) {
            return;
        }
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        // The search URL is built from both the user's id and the trimmed query, and the request
        // goes out with authentication.
        GenericRequest<ConditionDto.ConditionDtoList> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().CustomConditionSearch(userDto.getId(), query),
                ConditionDto.ConditionDtoList.class, null, response -> {
            // A null body or a finishing screen leaves the current suggestions and drop-down
            // untouched.
            if (response != null && !isFinishing()) {
                suggestions = response;
                List<String> names = new ArrayList<>();
                for (ConditionDto conditionDto : response) {
                    names.add(conditionDto.getName());
                }
                mConditionNameAc.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_dropdown, names));
                mConditionNameAc.showDropDown();
            }
        }, error -> {
            // The AuthExpiredCallback is passed to getVolleyError, so this search's errors go
            // through the same expired-session handling as the add request.
            String message = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        // setRequest must follow construction, because the request's lambdas already capture the
        // callback created above.
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    private void proceed() {
        String name = mConditionNameAc.getText().toString().trim();
        if (name.isEmpty()) {
            AppUtils.openSnackBar(mParentLayout, getString(R.string.enter_condition));
            return;
        }
        ConditionDto conditionDto = new ConditionDto();
        conditionDto.setName(name);
        // Without a break, a later case-insensitive match overrides an earlier one. For example,
        // typed "asthma" against "Asthma" with id 7 sends id 7; text with no match goes by name
        // only.
        if (suggestions != null) {
            for (ConditionDto suggestion : suggestions) {
                if (name.equalsIgnoreCase(suggestion.getName())) {
                    conditionDto.setId(suggestion.getId());
                }
            }
        }
        callAddConditionAPI(conditionDto);
    }

    private void callAddConditionAPI(ConditionDto conditionDto) {
        if (userDto == null) {
            return;
        }
        // The progress dialog is shown only after the null-user check, so an early return never
        // leaves it open.
        progress.show();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<APIMessageResponse> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().getAddDisease(userDto.getId()),
                APIMessageResponse.class, conditionDto, response -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            AppUtils.logEvent("CONDITION_ADDED");
            // Success logs an event and closes the screen without setting a result code.
            finish();
        }, error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String message = AppUtils.getVolleyError(this, error, authExpiredCallback);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home finishes the screen, and the superclass result is still returned.
        return super.onOptionsItemSelected(item);
    }
}
