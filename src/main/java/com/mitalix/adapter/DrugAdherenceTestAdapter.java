/*
 * Fills one row per test from the list handed to ArrayAdapter, showing the test name and a taken
 * or not-taken label. getView reuses a recycled row when one is passed and reads each item through
 * getItem, so the rows follow whatever list the superclass holds.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitalix.R;
import com.mitalix.model.ParameterAdherenceDto;
import com.mitalix.model.UserDto;

import java.util.List;

/**
 * Adherence history of tests: each test's name and whether it was taken.
 */
public class DrugAdherenceTestAdapter extends ArrayAdapter<ParameterAdherenceDto> {

    private final int mResource;

    public DrugAdherenceTestAdapter(Context context, int resource, List<ParameterAdherenceDto> list, UserDto userDto, String date) {
        super(context, resource, list);
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        ParameterAdherenceDto test = getItem(position);
        TextView name = convertView.findViewById(R.id.testNameTv);
        TextView status = convertView.findViewById(R.id.testStatusTv);
        name.setText(test.getParameterName());
        // The label comes from a string resource chosen by isParameterTaken, so the text follows
        // the app's localized strings rather than a fixed literal.
        status.setText(getContext().getString(test.isParameterTaken() ? R.string.taken : R.string.not_taken));
        return convertView;
    }
}
