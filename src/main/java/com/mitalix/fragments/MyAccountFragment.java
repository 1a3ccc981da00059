/*
 * Shows the subscription status and free-trial state of the stored user, plus a button whose label
 * and target depend on whether a plan is active. updateView reads every value from AppUtils and
 * runs from onResume rather than onViewCreated. The screen therefore refreshes when the user comes
 * back from the plan list or the subscription screen. initializeIds runs in onViewCreated, which
 * the lifecycle calls before the first onResume, so the views exist when updateView uses them.
 */
package com.mitalix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.MySubscriptionActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.model.LoginResponse;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;

/**
 * The stored user's subscription status and free-trial days. Subscribers go on to their
 * subscription, everyone else to the plan list.
 */
public class MyAccountFragment extends Fragment {

    private TextView mTextViewStatus;
    private TextView mTextViewTrialDays;
    private Button mButtonSubscription;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_account, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_my_account));
        initializeIds(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }

    private void updateView() {
        // The status label and the status value are joined by the space string resource.
        mTextViewStatus.setText(getString(R.string.home_subscription_status) + getString(R.string.space) + AppUtils.getSubscriptionStatus());
        // A null string from the trial helper means there is no trial information, and the field
        // is blanked. Otherwise the day count decides: 0 or more shows the days left, so 0 still
        // counts as a running trial, and anything below 0 shows the expired text.
        if (AppUtils.freeTrialRemainingDaysReturnsString() != null) {
            int daysLeft = AppUtils.freeTrialRemainingDays();
            if (daysLeft >= 0) {
                mTextViewTrialDays.setText(getString(R.string.home_free_trial_days_left, daysLeft));
            } else {
                mTextViewTrialDays.setText(getString(R.string.home_free_trial_expired));
            }
        } else {
            mTextViewTrialDays.setText("");
        }
        // isSubscribed is captured when the listener is set, so a tap opens the screen that
        // matches the label shown. Each resume replaces the listener.
        boolean isSubscribed = AppUtils.isSubscriptionPlanActive();
        if (isSubscribed) {
            mButtonSubscription.setText(getString(R.string.home_my_subscription_button));
        } else {
            mButtonSubscription.setText(getString(R.string.home_see_plans));
        }
        mButtonSubscription.setOnClickListener(v -> {
            if (isSubscribed) {
                Intent intent = new Intent(getActivity(), MySubscriptionActivity.class);
                LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
                // MySubscriptionActivity receives the stored user as Gson JSON under userDto.
                intent.putExtra("userDto", new Gson().toJson(loginResponse.getUserDTO()));
                startActivity(intent);
            } else {
                startActivity(new Intent(getActivity(), PremiumPlanListActivity.class));
            }
        });
    }

    private void initializeIds(View view) {
        mTextViewStatus = view.findViewById(R.id.textview_subscription_status);
        mTextViewTrialDays = view.findViewById(R.id.textview_trial_days);
        mButtonSubscription = view.findViewById(R.id.button_subscription);
    }
}
