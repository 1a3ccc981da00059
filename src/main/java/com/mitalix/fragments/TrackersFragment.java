/*
 * Lists the vitals tracked for the chosen profile, each row offering Track now and View report
 * buttons. Each time the page resumes, it parses the condition list JSON from preferences into a
 * DiseaseDto and rebuilds the adapter from its vitals. A button tap starts the matching activity
 * with the same extras: a flag naming the action, the profile from MyConditionsNewFragment.userDto
 * and the vital, both as JSON, and the vital's name.
 */
package com.mitalix.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.TrackActivity;
import com.mitalix.activity.TrackerDetailActivity;
import com.mitalix.model.DiseaseDto;
import com.mitalix.model.ParameterDto;
import com.mitalix.utils.ApplicationPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Second page of the conditions pager: the vitals tracked for the chosen profile's conditions, as
 * stored by MyConditionsNewFragment under "condition_list". Track now opens TrackActivity, View
 * report opens TrackerDetailActivity.
 */
public class TrackersFragment extends Fragment {

    private ListView mListViewTrackers;
    private TextView mTextViewEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trackers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeIds(view);
    }

    private void initializeIds(View view) {
        mListViewTrackers = view.findViewById(R.id.trackerList);
        mTextViewEmpty = view.findViewById(R.id.emptyView);
        // With no vitals the ListView hides itself and shows this text view instead.
        mListViewTrackers.setEmptyView(mTextViewEmpty);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<ParameterDto> vitals = new ArrayList<>();
        String conditionList = ApplicationPreferences.get().getStringValue("condition_list");
        // A missing or empty stored value leaves the list empty, which shows the empty view.
        if (conditionList != null && !conditionList.isEmpty()) {
            DiseaseDto diseaseDto = new Gson().fromJson(conditionList, DiseaseDto.class);
            // Null results or a null vitals list are skipped rather than added, so a reply without
            // vitals also ends in the empty view.
            if (diseaseDto != null && diseaseDto.getVitals() != null) {
                vitals.addAll(diseaseDto.getVitals());
            }
        }
        // The adapter needs a Context; when the fragment is detached, the old adapter stays in
        // place.
        if (getContext() != null) {
            mListViewTrackers.setAdapter(new TrackerAdapter(getContext(), vitals));
        }
    }

    /**
     * screen is the activity class to start, and openKey the extra set to true that tells it which
     * action was asked for. The profile is read from the static field at tap time, not when the
     * row was bound, so it follows the latest profile choice.
     */
    private void openTrackerScreen(Class<?> screen, String openKey, ParameterDto parameterDto) {
        Intent intent = new Intent(getContext(), screen);
        intent.putExtra(openKey, true);
        intent.putExtra("userDto", new Gson().toJson(MyConditionsNewFragment.userDto));
        intent.putExtra("PARAMETER_DTO", new Gson().toJson(parameterDto));
        intent.putExtra("WHICH_DISEASE", parameterDto.getName());
        startActivity(intent);
    }

    /**
     * One row per vital: its name with the two buttons.
     */
    private class TrackerAdapter extends ArrayAdapter<ParameterDto> {

        TrackerAdapter(Context context, List<ParameterDto> list) {
            super(context, R.layout.row_tracker, list);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Rows are recycled: a view scrolled off screen comes back as convertView and is only
            // inflated when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_tracker, parent, false);
            }
            ParameterDto parameterDto = getItem(position);
            TextView name = convertView.findViewById(R.id.trackerNameTv);
            Button trackNowBtn = convertView.findViewById(R.id.trackNowBtn);
            Button viewReportBtn = convertView.findViewById(R.id.viewReportBtn);
            name.setText(parameterDto.getName());
            // Listeners are set on every bind, so a recycled row's buttons act on the vital now
            // shown and not the one the row showed before.
            trackNowBtn.setOnClickListener(v -> openTrackerScreen(TrackActivity.class, "OPEN_TRACK", parameterDto));
            viewReportBtn.setOnClickListener(v -> openTrackerScreen(TrackerDetailActivity.class, "OPEN_REPORT", parameterDto));
            return convertView;
        }
    }
}
