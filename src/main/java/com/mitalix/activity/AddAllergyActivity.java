/*
 * Adds one allergy to a profile. The profile is either the user passed as JSON in the "userDto"
 * extra, or, when "SHOW_USER_DROP_DOWN" is present, the entry picked from a spinner of that user
 * and the local dependents. Each non-blank edit of the name field fires an unauthenticated search.
 * The results are kept in suggestions and shown as the drop-down. On Add, proceed matches the
 * typed name against the last suggestions to attach an id. callAddAllergyAPI then posts the
 * allergy for userDto's id and closes the screen on success.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.UserSpinnerAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.AllergyDto;
import com.mitalix.model.DependentDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.utils.AppUtils;
import com.mitalix.widget.ProgressDialogSetup;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds an allergy for the user in "userDto" (or, with "SHOW_USER_DROP_DOWN", for the profile
 * chosen in the spinner). Typing suggests known allergies; a picked one is sent with its id,
 * typed text by name only.
 */
public class AddAllergyActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private Spinner mUserSpinner;
    private TextView mTextViewUserName;
    private AutoCompleteTextView mAllergyNameAc;
    private Button mButtonAddAllergy;
    private ProgressDialogSetup progress;

    /**
     * The profile the allergy is posted for. It starts from the intent extra, and with the spinner
     * it is overwritten by each selection. While it is null, callAddAllergyAPI returns without
     * posting or showing a message.
     */
    private UserDto userDto;
    /**
     * The most recent search response to arrive, replaced wholesale each time. proceed reads it
     * only to look up an id for the typed name.
     */
    private AllergyDto.AllergyDtoList suggestions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_allergy);
        setupToolBar();
        initializeIds();
        // Gson returns null for a null JSON string, so a missing "userDto" extra leaves userDto
        // null rather than failing here.
        userDto = new Gson().fromJson(getIntent().getStringExtra("userDto"), UserDto.class);
        // Only the presence of the extra is tested; any non-null value turns the spinner on.
        if (getIntent().getStringExtra("SHOW_USER_DROP_DOWN") != null) {
            generateUserList();
        } else {
            mUserSpinner.setVisibility(View.GONE);
            if (userDto != null) {
                mTextViewUserName.setText(userDto.getName());
            }
        }
        handleClickEvent();
    }

    private void setupToolBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.add_allergy));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.textColor));
    }

    private void initializeIds() {
        progress = ProgressDialogSetup.getProgressDialog(this);
        mParentLayout = findViewById(R.id.parentLayout);
        mUserSpinner = findViewById(R.id.userSpinner);
        mTextViewUserName = findViewById(R.id.userNameTv);
        mAllergyNameAc = findViewById(R.id.allergyNameAc);
        mButtonAddAllergy = findViewById(R.id.addAllergyBtn);
        // A threshold of 1 lets the suggestion drop-down open after a single typed character.
        mAllergyNameAc.setThreshold(1);
    }

    private void generateUserList() {
        mTextViewUserName.setVisibility(View.GONE);
        // The list is built with the passed user first and dependents after it, so position 0 is
        // the passed user whenever one exists.
        List<UserDto> userDtoList = new ArrayList<>();
        if (userDto != null) {
            userDtoList.add(userDto);
        }
        List<DependentDto> dependents = ApplicationDB.get().getDependents();
        if (dependents != null) {
            for (DependentDto dependentDto : dependents) {
                // Dependents are copied into UserDto with only id and name, which is all the
                // spinner and the add URL use.
                UserDto dependent = new UserDto();
                dependent.setId(dependentDto.getId());
                dependent.setName(dependentDto.getName());
                userDtoList.add(dependent);
            }
        }
        mUserSpinner.setAdapter(new UserSpinnerAdapter(this, userDtoList));
        mUserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial selection once laid out, so userDto is set to
                // position 0 without any tap. With no passed user but some dependents, that is the
                // first dependent.
                userDto = userDtoList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void handleClickEvent() {
        mAllergyNameAc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Picking a drop-down item replaces the text while isPerformingCompletion is true,
                // so a chosen suggestion does not start another search. Blank or whitespace-only
                // text never searches.
                if (s.toString().trim().length() > 0 && !mAllergyNameAc.isPerformingCompletion()) {
                    callAllergySearchAPI(s.toString().trim());
                }
            }
        });
        mButtonAddAllergy.setOnClickListener(v -> proceed());
    }

    private void callAllergySearchAPI(String query) {
        String encoded = query;
        try {
            // For example, "tree nut" becomes "tree+nut". UTF-8 is always supported on Java, so
            // the catch only keeps the raw query as a fallback.
            encoded = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        GenericRequestWithoutAuth<AllergyDto.AllergyDtoList> request = new GenericRequestWithoutAuth<>(Request.Method.GET, APIUrls.get().AllergiesSearch(encoded),
                AllergyDto.AllergyDtoList.class, null, response -> {
            // A null body keeps the previous suggestions. The isFinishing check keeps a late
            // response from rebuilding the drop-down of a closing screen.
            if (response != null && !isFinishing()) {
                suggestions = response;
                List<String> names = new ArrayList<>();
                for (AllergyDto allergyDto : response) {
                    names.add(allergyDto.getName());
                }
                // Names are added in response order, so drop-down positions line up with the
                // suggestions list.
                mAllergyNameAc.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_dropdown, names));
                mAllergyNameAc.showDropDown();
            }
        }, error -> {
            String message = AppUtils.getVolleyError(this, error);
            AppUtils.openSnackBar(mParentLayout, message);
        });
        ApiService.get().addToRequestQueue(request);
    }

    private void proceed() {
        String name = mAllergyNameAc.getText().toString().trim();
        if (name.isEmpty()) {
            AppUtils.openSnackBar(mParentLayout, getString(R.string.enter_allergy));
            return;
        }
        AllergyDto allergyDto = new AllergyDto();
        allergyDto.setName(name);
        // The match is an exact, case-insensitive comparison without a break, so if several
        // entries match, the last one's id is kept. For example, typed "peanut" against a
        // suggestion "Peanut" with id 12 sends id 12. Text with no match is sent by name alone.
        if (suggestions != null) {
            for (AllergyDto suggestion : suggestions) {
                if (name.equalsIgnoreCase(suggestion.getName())) {
                    allergyDto.setId(suggestion.getId());
                }
            }
        }
        callAddAllergyAPI(allergyDto);
    }

    private void callAddAllergyAPI(AllergyDto allergyDto) {
        if (userDto == null) {
            return;
        }
        progress.show();
        // The callback is created before the request because both lambdas capture it, and
        // setRequest can only follow once the request exists.
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(this);
        GenericRequest<APIMessageResponse> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().addAllergy(userDto.getId()),
                APIMessageResponse.class, allergyDto, response -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            AppUtils.logEvent("ALLERGY_ADDED");
            // Success only finishes the screen; no result code is set for the caller.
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
        // Home finishes the screen but still falls through to the superclass, whose return value
        // is passed back.
        return super.onOptionsItemSelected(item);
    }
}
