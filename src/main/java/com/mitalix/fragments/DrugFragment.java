/*
 * Shows one user's drug list, read from the local database, and keeps it in step with the server.
 * The user arrives as JSON in the arguments; the list is drawn from the database at once, then
 * onResume and pull-to-refresh fetch the server list, upsert it into the database and redraw.
 * Adding a drug opens another activity, and its result redraws from the database. Deleting asks
 * for confirmation, sends a DELETE request, and on success removes the local row, redraws and sets
 * a shared changed flag.
 */
package com.mitalix.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.AddDrugActivity;
import com.mitalix.adapter.UserDrugAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.UserDrugDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.GeneralSwipeRefreshLayout;
import com.mitalix.widget.ProgressDialogSetup;

public class DrugFragment extends Fragment {

    private TextView userNameTv;
    private UserDto userDto;
    private Button addNowBtn, addMoreDrugBtn;
    private ListView drugList;

    private ProgressDialogSetup progress;
    /**
     * Request codes for startActivityForResult; both lead onActivityResult to rebuild the list
     * from the database.
     */
    public static final int ADD_DRUG = 3;
    public static final int EDIT_DRUG = 4;
    private GeneralSwipeRefreshLayout swipeContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true); // this method is neccessary to get fragment callbacks
        return inflater.inflate(R.layout.drug_layout, null);
    }

    /**
     * The list is drawn from the database here before any network call, so cached drugs show at
     * once; onResume then fetches fresh data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iniIds(view);
        handleClickEvent();
        getValueFromArguments(getArguments());
        updateValues();
        updateAdapter();
        AppUtils.setTitle(getActivity(), getString(R.string.my_drug));
        AppUtils.callGetUserSubscriptionAPI(getContext(),getView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloading
        callGetDrugListAPI();
    }

    private void getValueFromArguments(Bundle arguments) {
        if (arguments != null) {
            String userDtoString = arguments.getString("userDto");
            if (userDtoString != null) {
                userDto = new Gson().fromJson(userDtoString, UserDto.class);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        // Clearing the menu hides any items the host activity added while this screen is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.searchIcon) {
            AppUtils.openHomeFragment(getActivity());
        }
        // The super result is returned even for the search icon, so the selection is not reported
        // as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Without a user nothing is requested. On success the server list is upserted into the
     * database for this user, and the adapter is rebuilt from the database rather than from the
     * response. On failure an error message from AppUtils.getVolleyError is shown in a snackbar.
     */
    private void callGetDrugListAPI() {
        if (userDto != null) {
            AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(getContext());
            GenericRequest request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getDrugList(userDto.getId()), UserDrugDto.UserDrugDtoList.class, null, response -> {
                authExpiredCallback.hideProgressBar();
                AppUtils.hideProgressBar(progress);
                ApplicationDB.get().upsertMyDrugs(getContext(), response, userDto.getId(), userDto.getName());
                updateAdapter();
            }, error -> {
                authExpiredCallback.hideProgressBar();
                AppUtils.hideProgressBar(progress);
                String message = AppUtils.getVolleyError(getContext(), error, authExpiredCallback);
                AppUtils.openSnackBar(getView(), message);
            });
            // The callback receives the request before it is queued, so the request is already
            // attached if the callback handles an auth error.
            authExpiredCallback.setRequest(request);
            ApiService.get().addToRequestQueue(request);
        }
    }

    /**
     * A null context is checked because this runs from network callbacks that can arrive after the
     * fragment is detached; in that case the list is left as it is.
     */
    private void updateAdapter() {
        if (getContext() != null && userDto != null) {
            UserDrugAdapter userDrugAdapter = new UserDrugAdapter(getContext(), R.layout.user_drug_section_list, ApplicationDB.get().getDrugs(userDto.getId()), this, userDto);
            drugList.setAdapter(userDrugAdapter);
        }
    }

    private void updateValues() {
        if (userDto != null) {
            userNameTv.setText(userDto.getName());
        }
    }

    private void handleClickEvent() {
        addNowBtn.setOnClickListener(v -> {
            AppUtils.logEvent("MY_PROFILE_NO_DRUG_SCR_ADD_NOW_BTN_CLK");
            openAddDrugActivity();
        });
        addMoreDrugBtn.setOnClickListener(v -> {
            AppUtils.logEvent("MY_PROFILE_ADD_DRUG_BTN_CLK");
            openAddDrugActivity();
        });
        swipeContainer.setOnChildScrollUpListener(() -> {
            // Returning true tells the swipe layout the list can still scroll up, so the gesture
            // scrolls instead of refreshing. For example, with first visible position 0 and first
            // child top at -12, the result is true; only a visible list at its very top allows a
            // refresh.
            if (drugList.getVisibility() == View.VISIBLE && (drugList.getFirstVisiblePosition() > 0 || drugList.getChildAt(0) == null || drugList.getChildAt(0).getTop() < 0)) {
                return true;
            }
            return false;
        });
        swipeContainer.setOnRefreshListener(() -> {
            // The spinner is stopped at once; the API call runs without it.
            swipeContainer.setRefreshing(false);
            callGetDrugListAPI();
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    private void openAddDrugActivity() {
        AppUtils.logCleverTapEvent(getActivity(), "Clicked On Add Medicine Button On My Profile", null);
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), AddDrugActivity.class);
            // The user is passed as JSON under the same "userDto" key this fragment reads from its
            // own arguments.
            intent.putExtra("userDto", new Gson().toJson(userDto));
            startActivityForResult(intent, ADD_DRUG);
        }
    }

    private void iniIds(View view) {
        userNameTv = view.findViewById(R.id.userNameTv);
        drugList = view.findViewById(R.id.drugList);
        progress = ProgressDialogSetup.getProgressDialog(getContext());
        drugList = view.findViewById(R.id.drugList);
        addMoreDrugBtn = view.findViewById(R.id.addMoreDrugBtn);
        ScrollView emptyView = view.findViewById(R.id.noDrugLl);
        // With this set, the ListView shows the no-drug panel instead of itself whenever the
        // adapter is empty.
        drugList.setEmptyView(emptyView);
        addNowBtn = view.findViewById(R.id.addNowBtn);
        swipeContainer = view.findViewById(R.id.swipeContainer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked: a cancelled add or edit also redraws from the database,
        // which is harmless because it re-reads stored rows.
        if (requestCode == ADD_DRUG) {
            updateAdapter();
        }
        if (requestCode == EDIT_DRUG) {
            updateAdapter();
        }
    }

    /**
     * The message joins string resources with the decoded drug name and the user's name and is
     * shown as HTML. The dialog is not cancelable, so only OK or Cancel closes it; OK passes
     * userDrugId to the server call and id and userDrugDto to the local delete.
     */
    public void showDialogBoxForDeleteDrug(Long userDrugId, String drugName, Long id, UserDrugDto userDrugDto) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.delete_drug_dialog_box, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        dialogBuilder.setView(dialogView);
        TextView message = dialogView.findViewById(R.id.msg);
        message.setText(AppUtils.getHtmlString(getString(R.string.this_action_will_remove) + getString(R.string.space) + AppUtils.getDecodedStringForDrugAdapter(drugName) + getString(R.string.space) + getString(R.string.from) + getString(R.string.space) + userDto.getName() + getString(R.string.from_drug_profile)));
        dialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            callDeleteDrug(userDrugId, userDto.getId(), id, userDrugDto);
        });
        dialogBuilder.setCancelable(false).setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    /**
     * The URL uses userDto's id and drugId, while the userId argument is used only for the local
     * database delete. The local row is removed only after the server confirms, so a failed
     * request leaves the list unchanged and shows the error in a snackbar.
     */
    private void callDeleteDrug(Long drugId, Long userId, long id, UserDrugDto userDrugDto) {
        progress.show();
        Context context = getContext();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(context);
        String url = APIUrls.get().getDeleteDrug(userDto.getId(), drugId);
        Response.Listener<APIMessageResponse> successListener = response -> {
            AppUtils.logEvent("MY_PROFILE_DRUG_DELETED");
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            ApplicationDB.get().deleteDrug(getContext(), id, userId, userDrugDto);
            updateAdapter();
            // Set after the local delete so that code reading this shared flag sees the drug
            // already removed from the database.
            AppUtils.isDataChanged = true;
        };
        Response.ErrorListener errorListener = error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String message = AppUtils.getVolleyError(getContext(), error, authExpiredCallback);
            AppUtils.openSnackBar(getView(), message);
        };
        GenericRequest request = new GenericRequest<>(Request.Method.DELETE, url, APIMessageResponse.class, null, successListener, errorListener);
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

}
