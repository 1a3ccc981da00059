/*
 * Renders each interaction from the list handed to ArrayAdapter into three text fields. It reuses
 * a recycled row when one is passed and otherwise inflates the layout resource given at
 * construction. That layout must contain drugsTv, severityTv and descriptionTv, because each of
 * them is looked up by id on every bind.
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
import com.mitalix.model.DrugInteraction;

import java.util.List;

/**
 * The interaction report: for each interacting pair, the two drugs, the severity and the
 * description.
 */
public class DrugInteractionAdapter extends ArrayAdapter<DrugInteraction> {

    private final int mResource;

    public DrugInteractionAdapter(Context context, int resource, List<DrugInteraction> list) {
        super(context, resource, list);
        mResource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        DrugInteraction interaction = getItem(position);
        TextView drugs = convertView.findViewById(R.id.drugsTv);
        TextView severity = convertView.findViewById(R.id.severityTv);
        TextView description = convertView.findViewById(R.id.descriptionTv);
        // The two names are joined as "first + second", so drugs A and B show as "A + B"; string
        // concatenation prints a null name as the word null.
        drugs.setText(interaction.getDrug1() + " + " + interaction.getDrug2());
        severity.setText(interaction.getSeverity());
        description.setText(interaction.getDescription());
        return convertView;
    }
}
