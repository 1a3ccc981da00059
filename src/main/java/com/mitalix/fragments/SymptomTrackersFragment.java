package com.mitalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitalix.R;
import com.mitalix.model.GetUserAddedSymptomsResponseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Third page of the conditions pager: the symptoms recorded today for the profile chosen there,
 * each with its severity. MyConditionsNewFragment fetches them into the static list below.
 */
public class SymptomTrackersFragment extends Fragment {

    public static GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO getUserAddedSymptomsResponseDTO;

    private ListView mListViewSymptoms;
    private TextView mTextViewEmpty;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_symptom_trackers, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeIds(view);
    }

    private void initializeIds(View view) {
        mListViewSymptoms = view.findViewById(R.id.symptomList);
        mTextViewEmpty = view.findViewById(R.id.emptyView);
        mListViewSymptoms.setEmptyView(mTextViewEmpty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list arrives asynchronously, so it is read again each time the page is shown.
        List<String> rows = new ArrayList<>();
        if (getUserAddedSymptomsResponseDTO != null) {
            for (GetUserAddedSymptomsResponseDTO symptom : getUserAddedSymptomsResponseDTO) {
                rows.add(symptom.getName() + " - " + getString(R.string.severity) + " " + symptom.getSeverityLevel());
            }
        }
        if (getContext() != null) {
            mListViewSymptoms.setAdapter(new ArrayAdapter<>(getContext(), R.layout.text_view, R.id.header, rows));
        }
    }
}
