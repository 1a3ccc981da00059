/*
 * Loads the user's recent foods and saved meals with one GET and fills two lists from the same
 * reply, each with its own empty-state text. onViewCreated runs initViews first, because it
 * captures the context and creates the progress dialog that the request and adapters use, and only
 * then starts the request. Each adapter gets its click listener after it is set. The listener
 * resolves the tapped position against the list that built that adapter, then starts the matching
 * activity.
 */
package com.mitalix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.AddFoodMainActivity;
import com.mitalix.activity.AddFoodQuantityActivity;
import com.mitalix.activity.FoodSavedDetailActivity;
import com.mitalix.adapter.RecentFoodListAdapter;
import com.mitalix.adapter.SavedMealListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.RecentMealModel;
import com.mitalix.model.RecentSavedMealResponse;
import com.mitalix.model.SavedMealModel;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.List;

/**
 * Shown by AddFoodMainActivity while nothing is searched: the user's recent foods and saved
 * meals. A recent food opens AddFoodQuantityActivity with its last portion and quantity; a saved
 * meal opens FoodSavedDetailActivity. Both use the meal type of AddFoodMainActivity.
 */
public class RecentSavedFoodMainFragment extends Fragment {

    private RecyclerView mRecyclerViewRecentFood, mRecyclerViewSavedMeal;
    private TextView mTextViewNoRecentFood, mTextViewNoSavedMeal;
    /**
     * Created once per view from mContext. It is shown before the request and hidden in both the
     * success and the error path.
     */
    private ProgressDialogSetup progress;
    /**
     * AddFoodMainActivity replaces this fragment on create and again on resume, so a reply may
     * arrive after this instance is detached; the activity's context is kept for that case.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_saved_food_main, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        callRecentAndSavedMealAPI();
    }

    private void initViews(View view) {
        mContext = getContext();
        // mContext is captured before any request starts, so both replies and the adapters use the
        // context the fragment had when its view was made.
        progress = ProgressDialogSetup.getProgressDialog(mContext);
        mRecyclerViewRecentFood = view.findViewById(R.id.recyclerview_recent_food);
        mRecyclerViewSavedMeal = view.findViewById(R.id.recyclerview_saved_meal);
        mTextViewNoRecentFood = view.findViewById(R.id.textview_no_recent_food);
        mTextViewNoSavedMeal = view.findViewById(R.id.textview_no_saved_meal);
        mRecyclerViewRecentFood.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewSavedMeal.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void callRecentAndSavedMealAPI() {
        progress.show();
        // The callback's progress bar and this dialog are both hidden in each path, so no spinner
        // stays up whether the call succeeds or fails.
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(mContext);
        // The GET has a null body, and the URL carries the user id of the stored login.
        GenericRequest<RecentSavedMealResponse> request = new GenericRequest<>(Request.Method.GET,
                APIUrls.get().getRecentAndSavedMeal(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()),
                RecentSavedMealResponse.class, null,
                response -> {
                    authExpiredCallback.hideProgressBar();
                    AppUtils.hideProgressBar(progress);
                    // Both lists come from one reply, but each is shown or swapped for its empty
                    // text on its own. For example, three recent foods and no saved meals show the
                    // recent list next to the no-saved-meal text.
                    setRecentFoodAdapter(response.getRecentFoodList());
                    setSavedMealAdapter(response.getSavedMealList());
                },
                error -> {
                    authExpiredCallback.hideProgressBar();
                    AppUtils.hideProgressBar(progress);
                    // On error the snackbar is anchored on the recent food list, and neither list
                    // nor either empty text is changed.
                    AppUtils.openSnackBar(mRecyclerViewRecentFood, AppUtils.getVolleyError(mContext, error));
                });
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    private void setRecentFoodAdapter(List<RecentMealModel> recentFoodList) {
        // An empty or missing list shows the "no recent food" text instead.
        if (recentFoodList != null && !recentFoodList.isEmpty()) {
            mTextViewNoRecentFood.setVisibility(View.GONE);
            RecentFoodListAdapter adapter = new RecentFoodListAdapter(mContext, recentFoodList);
            mRecyclerViewRecentFood.setAdapter(adapter);
            // The listener ignores innerPosition and from. position indexes into the same list
            // that was given to the adapter, so the tapped row's model is the one opened.
            adapter.setRvClickListener((position, innerPosition, from) -> openRecentFood(recentFoodList.get(position)));
        } else {
            mTextViewNoRecentFood.setVisibility(View.VISIBLE);
        }
    }

    private void setSavedMealAdapter(List<SavedMealModel> savedMealList) {
        // The rule is the same as for recent foods: a null or empty list shows the no-saved-meal
        // text.
        if (savedMealList != null && !savedMealList.isEmpty()) {
            mTextViewNoSavedMeal.setVisibility(View.GONE);
            SavedMealListAdapter adapter = new SavedMealListAdapter(mContext, savedMealList);
            mRecyclerViewSavedMeal.setAdapter(adapter);
            adapter.setRvClickListener((position, innerPosition, from) -> openSavedMeal(savedMealList.get(position)));
        } else {
            mTextViewNoSavedMeal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The food travels as Gson JSON; AddFoodQuantityActivity preselects its portion and quantity.
     */
    private void openRecentFood(RecentMealModel recentFood) {
        Intent intent = new Intent(getActivity(), AddFoodQuantityActivity.class);
        // foodType is read from AddFoodMainActivity's static field at tap time, so the meal type
        // sent is the one current at that moment.
        intent.putExtra(Constants.FOOD_TYPE, AddFoodMainActivity.foodType);
        // The selected diary date is read from preferences under SELECTED_DATE and passed on under
        // the same key.
        intent.putExtra("SELECTED_DATE", ApplicationPreferences.get().getStringValue("SELECTED_DATE"));
        // The food name is sent on its own as well as inside the JSON below.
        intent.putExtra(Constants.FOOD_NAME, recentFood.getFoodName());
        intent.putExtra(Constants.IS_RECENT_FOOD, true);
        intent.putExtra(Constants.RECENT_FOOD_OBJECT, new Gson().toJson(recentFood));
        startActivity(intent);
    }

    private void openSavedMeal(SavedMealModel savedMeal) {
        Intent intent = new Intent(getActivity(), FoodSavedDetailActivity.class);
        intent.putExtra(Constants.FOOD_TYPE, AddFoodMainActivity.foodType);
        // The saved meal goes as Gson JSON under SAVED_FOOD_OBJECT together with the meal type.
        // Unlike a recent food, it is sent with no date.
        intent.putExtra(Constants.SAVED_FOOD_OBJECT, new Gson().toJson(savedMeal));
        startActivity(intent);
    }
}
