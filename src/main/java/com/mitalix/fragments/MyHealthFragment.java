/*
 * Hosts DrugAdherenceTestFragment in a child container and passes on the user and date this
 * fragment was given. openDrugAdherenceTests reads userDto and DATE from the arguments and uses
 * the stored login's user when userDto is absent. It then commits the child with a new bundle.
 */
package com.mitalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.model.LoginResponse;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;

/**
 * My health: the adherence tests (DrugAdherenceTestFragment) of the user and date handed over in
 * the arguments. Opened from the drawer without arguments, it shows the stored account holder.
 */
public class MyHealthFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_health, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_my_health));
        // The child is added only on a fresh start. After recreation the child fragment manager
        // restores the existing child, and committing again would replace it with a new instance.
        if (savedInstanceState == null) {
            openDrugAdherenceTests();
        }
    }

    private void openDrugAdherenceTests() {
        String userDto = null;
        // When no DATE argument is given, date stays null and is passed on as null.
        String date = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            userDto = arguments.getString("userDto");
            date = arguments.getString("DATE");
        }
        if (userDto == null) {
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            // If no login is stored either, userDto goes into the bundle as null.
            if (loginResponse != null && loginResponse.getUserDTO() != null) {
                userDto = new Gson().toJson(loginResponse.getUserDTO());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("userDto", userDto);
        bundle.putString("DATE", date);
        Fragment fragment = new DrugAdherenceTestFragment();
        fragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.my_health_container, fragment)
                .commit();
    }
}
