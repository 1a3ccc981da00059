/*
 * Shows the drug adherence tests stored in preferences as a list, but only for premium users;
 * other users see an upgrade panel whose button opens the account page. Setup in onViewCreated
 * runs in a fixed order: views are looked up first, because the premium check, the list update and
 * the click handler all use those fields. The user and date passed in the arguments are handed to
 * the list adapter with each cached test.
 */
package com.mitalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitalix.R;
import com.mitalix.adapter.DrugAdherenceTestAdapter;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.ParameterAdherenceDto;
import com.mitalix.model.UserDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import java.lang.reflect.Type;
import java.util.List;

public class DrugAdherenceTestFragment extends Fragment {
    private ListView testList;
    private ScrollView emptyView, goPremiumView;
    private UserDto userDto;
    private String date;
    private Button goPremiumBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root layout's own layout params are not applied
        // from the container.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.drug_adherence_test_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iniIds(view);
        handlePremiumView();
        getValueFromArguments(getArguments());
        handleClickEvent();

    }

    private void handleClickEvent() {
        goPremiumBtn.setOnClickListener(v -> AppUtils.openMyAccountPage(getContext()));
    }

    /**
     * If there is no stored login or no user in it, no visibility is changed and the layout's
     * defaults stay in effect.
     */
    private void handlePremiumView() {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (loginResponse != null) {
            UserDto userDto = loginResponse.getUserDTO();
            if (userDto != null) {
                if (userDto.isPremium()) {
                    goPremiumView.setVisibility(View.GONE);
                    testList.setVisibility(View.VISIBLE);
                    // The empty view is only attached for premium users, so the empty-state panel
                    // replaces the list only for them.
                    testList.setEmptyView(emptyView);
                } else {
                    goPremiumView.setVisibility(View.VISIBLE);
                    testList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void iniIds(View view) {
        testList = view.findViewById(R.id.testList);
        emptyView = view.findViewById(R.id.emptyView);
        goPremiumView = view.findViewById(R.id.goPremiumView);
        goPremiumBtn = view.findViewById(R.id.goPremiumBtn);
    }

    /**
     * The list is only built when a serialized user is present; a missing "DATE" still builds it,
     * passing a null date to the adapter.
     */
    private void getValueFromArguments(Bundle arguments) {
        if (arguments != null) {
            String userDtoString = arguments.getString("userDto");
            date = arguments.getString("DATE");
            if (userDtoString != null) {
                userDto = new Gson().fromJson(userDtoString, UserDto.class);
                updateList();
            }
        }
    }

    /**
     * Tests come from the JSON cached in preferences, not from the network; with nothing cached
     * the list keeps no adapter. The adapter is set even for non-premium users, whose list is
     * hidden.
     */
    private void updateList() {
        String testListString = ApplicationPreferences.get().getDrugAdherenceTests();
        if (testListString != null) {
            Type type = new TypeToken<List<ParameterAdherenceDto>>() {
            }.getType();
            List<ParameterAdherenceDto> parameterList = Constants.GSON.fromJson(testListString, type);
            DrugAdherenceTestAdapter adapter = new DrugAdherenceTestAdapter(getContext(), R.layout.drug_adherence_test_view, parameterList, userDto, date);
            testList.setAdapter(adapter);
        }
    }
}
