package com.mitalix.fragments;

import android.os.Bundle;

import com.google.gson.Gson;
import com.mitalix.model.LoginResponse;
import com.mitalix.utils.ApplicationPreferences;

/**
 * The medicines screen of the bottom bar and home. It is DrugFragment under the name its callers
 * use: the same list, add button, delete dialog and results ADD_DRUG and EDIT_DRUG. DrugFragment's
 * rows are MedicinesAdapter rows (see UserDrugAdapter), which act on this fragment.
 */
public class MedicinesFragment extends DrugFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bottom bar and home open this screen without arguments. It then lists the medicines
        // of the logged-in user, whom DrugFragment reads from the "userDto" argument.
        if (getArguments() == null) {
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            if (loginResponse != null && loginResponse.getUserDTO() != null) {
                Bundle bundle = new Bundle();
                bundle.putString("userDto", new Gson().toJson(loginResponse.getUserDTO()));
                setArguments(bundle);
            }
        }
    }
}
