/*
 * Shows a static layout and sets the activity title to the interests label from string resources.
 */
package com.mitalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitalix.R;
import com.mitalix.utils.AppUtils;

/**
 * The interests page of the drawer: its title only.
 */
public class InterestFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set in onViewCreated, so it is applied again whenever the view is rebuilt,
        // for example on coming back through the back stack.
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_interest));
    }
}
