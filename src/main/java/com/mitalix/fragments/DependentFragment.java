/*
 * Shows the names of the dependents stored in ApplicationDB in a ListView with an empty view. Both
 * add and edit start AddDependentActivity for a result under one request code, and edit also
 * passes the tapped dependent as JSON. Rows and the dependents field are filled in the same loop,
 * so a tapped position indexes the list directly.
 */
package com.mitalix.fragments;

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
import com.mitalix.activity.AddDependentActivity;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.DependentDto;
import com.mitalix.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's dependents from the local database. Add opens AddDependentActivity; a tap opens it
 * in edit mode. The list is rebuilt when that screen reports an add (33) or an edit (43).
 */
public class DependentFragment extends Fragment {

    /**
     * Add and edit share this request code; onActivityResult tells them apart only by result code.
     */
    private static final int ADD_OR_EDIT_DEPENDENT = 1;

    private ListView mListViewDependents;
    private TextView mTextViewEmpty;
    private Button mButtonAddDependent;
    /**
     * Kept in the same order as the adapter rows, and replaced with a new list each time the rows
     * are rebuilt.
     */
    private List<DependentDto> dependents = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dependent, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeIds(view);
        handleClickEvent();
        AppUtils.setTitle(getActivity(), getString(R.string.my_dependents));
        updateList();
    }

    private void initializeIds(View view) {
        mListViewDependents = view.findViewById(R.id.dependentList);
        mTextViewEmpty = view.findViewById(R.id.emptyView);
        mButtonAddDependent = view.findViewById(R.id.addDependentBtn);
        // The ListView shows this view on its own whenever the adapter has no rows.
        mListViewDependents.setEmptyView(mTextViewEmpty);
    }

    private void handleClickEvent() {
        mButtonAddDependent.setOnClickListener(v -> startActivityForResult(new Intent(getContext(), AddDependentActivity.class), ADD_OR_EDIT_DEPENDENT));
        mListViewDependents.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getContext(), AddDependentActivity.class);
            intent.putExtra(AddDependentActivity.isFromEditDependent, true);
            // The tapped dependent is sent as Gson JSON along with the edit flag, so the activity
            // opens already filled in.
            intent.putExtra(AddDependentActivity.DEPENDENT_DTO, new Gson().toJson(dependents.get(position)));
            startActivityForResult(intent, ADD_OR_EDIT_DEPENDENT);
        });
    }

    private void updateList() {
        // Skipped while detached, because the adapter needs a context.
        if (getContext() == null) {
            return;
        }
        // A new list, not a cleared one; the click listener reads the field at click time and so
        // sees the rebuilt list.
        dependents = new ArrayList<>();
        List<DependentDto> stored = ApplicationDB.get().getDependents();
        if (stored != null) {
            dependents.addAll(stored);
        }
        List<String> names = new ArrayList<>();
        for (DependentDto dependentDto : dependents) {
            names.add(dependentDto.getName());
        }
        // Each row inflates R.layout.text_view and puts the name into its R.id.header view.
        mListViewDependents.setAdapter(new ArrayAdapter<>(getContext(), R.layout.text_view, R.id.header, names));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancel, leaves the list as it is.
        if (requestCode == ADD_OR_EDIT_DEPENDENT && (resultCode == 33 || resultCode == 43)) {
            updateList();
        }
    }
}
