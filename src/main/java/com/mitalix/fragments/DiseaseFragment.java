/*
 * Fetches the chosen user's conditions from the server each time the fragment resumes and shows
 * them as one flat list: condition names first, then vitals, tests and vaccines indented below.
 * The user is resolved once in onViewCreated, from the arguments, then the pager's shared
 * MyConditionsNewFragment.userDto, then the stored login. Requests go through Volley with an
 * AuthExpiredCallback, so a 401 can refresh the token and resend the same GET.
 */
package com.mitalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.DiseaseDto;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.ParameterDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * First page of the conditions pager (and MainActivity's disease screen, argument "userDto"): the
 * user's conditions from the server, followed by the parameters tracked for them.
 */
public class DiseaseFragment extends Fragment {

    private ListView mListViewDiseases;
    private TextView mTextViewEmpty;
    private LinearLayout mParentLayout;
    private ProgressDialogSetup progress;
    /**
     * Stays null when no source has a user, and then no request is made.
     */
    private UserDto userDto;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_disease, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeIds(view);
        getValueFromArguments(getArguments());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume reloads the list each time the page is shown again, such as after
        // returning from another screen; each resume sends a new request.
        callGetDiseaseAPI();
    }

    private void initializeIds(View view) {
        progress = ProgressDialogSetup.getProgressDialog(getContext());
        mParentLayout = view.findViewById(R.id.parentLayout);
        mListViewDiseases = view.findViewById(R.id.diseaseList);
        mTextViewEmpty = view.findViewById(R.id.emptyView);
        // Shown by the ListView while the adapter has no rows, including before the first
        // response.
        mListViewDiseases.setEmptyView(mTextViewEmpty);
    }

    /**
     * The passed user wins; in the conditions pager it is the profile chosen there, else the
     * logged-in user.
     */
    private void getValueFromArguments(Bundle arguments) {
        // The string is checked, not just the bundle, so a bundle without "userDto" falls through
        // to the pager's profile.
        if (arguments != null && arguments.getString("userDto") != null) {
            userDto = new Gson().fromJson(arguments.getString("userDto"), UserDto.class);
        } else if (MyConditionsNewFragment.userDto != null) {
            // The static field is read once, when the view is created, so a later change in the
            // pager is seen only after the view is created again.
            userDto = MyConditionsNewFragment.userDto;
        } else {
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            if (loginResponse != null) {
                userDto = loginResponse.getUserDTO();
            }
        }
    }

    private void callGetDiseaseAPI() {
        if (userDto != null) {
            progress.show();
            AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(getContext());
            // A GET with a null body; the result is parsed straight into DiseaseDto.
            GenericRequest<DiseaseDto> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getAllDisease(userDto.getId()), DiseaseDto.class, null, response -> {
                // Closes the refresh dialog, if any, as well as this screen's own.
                authExpiredCallback.hideProgressBar();
                AppUtils.hideProgressBar(progress);
                updateList(response);
            }, error -> {
                authExpiredCallback.hideProgressBar();
                AppUtils.hideProgressBar(progress);
                // May start a token refresh through the callback; it returns the text for the
                // snackbar.
                String message = AppUtils.getVolleyError(getContext(), error, authExpiredCallback);
                AppUtils.openSnackBar(mParentLayout, message);
            });
            // Set before queueing so that a 401 resends this same request.
            authExpiredCallback.setRequest(request);
            ApiService.get().addToRequestQueue(request);
        }
    }

    private void updateList(DiseaseDto diseaseDto) {
        // A response that arrives after the fragment is detached, or an empty body, is ignored.
        if (getContext() == null || diseaseDto == null) {
            return;
        }
        List<String> rows = new ArrayList<>();
        if (diseaseDto.getDiseases() != null) {
            for (int i = 0; i < diseaseDto.getDiseases().size(); i++) {
                rows.add(diseaseDto.getDiseases().get(i).getName());
            }
        }
        // Example: diseases [Diabetes], vitals [Blood Sugar], tests null and vaccines null give
        // the rows "Diabetes" and "    Blood Sugar"; a null group adds no rows.
        addParameters(rows, diseaseDto.getVitals());
        addParameters(rows, diseaseDto.getTests());
        addParameters(rows, diseaseDto.getVaccines());
        mListViewDiseases.setAdapter(new ArrayAdapter<>(getContext(), R.layout.text_view, R.id.header, rows));
    }

    private void addParameters(List<String> rows, List<ParameterDto> parameters) {
        if (parameters != null) {
            for (ParameterDto parameterDto : parameters) {
                // The four-space prefix indents parameters under the conditions. The rows are
                // plain strings, so a row does not say which group it came from.
                rows.add("    " + parameterDto.getName());
            }
        }
    }
}
