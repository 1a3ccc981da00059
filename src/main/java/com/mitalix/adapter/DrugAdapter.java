/*
 * Shows the chosen drugs by display name, each with a remove icon, and shares one list with its
 * caller. The constructor passes the same list to ArrayAdapter and keeps it in mList, so removals
 * and clearList change the caller's list in place. On a removal the adapter first redraws and then
 * notifies the fragment, so anything the fragment reads through getList already lacks the removed
 * drug.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitalix.R;
import com.mitalix.fragments.DrugInteractionFragment;
import com.mitalix.model.DrugDto;

import java.util.List;

/**
 * The drugs chosen on the interaction screen. Removing one tells the fragment, which checks the
 * interactions of the rest again.
 */
public class DrugAdapter extends ArrayAdapter<DrugDto> {

    private final List<DrugDto> mList;
    private final int mResource;
    private final DrugInteractionFragment mFragment;

    public DrugAdapter(Context context, int resource, List<DrugDto> list, DrugInteractionFragment fragment) {
        super(context, resource, list);
        mList = list;
        mResource = resource;
        mFragment = fragment;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        DrugDto drugDto = mList.get(position);
        TextView name = convertView.findViewById(R.id.drugNameTv);
        ImageView remove = convertView.findViewById(R.id.removeIv);
        name.setText(drugDto.getDisplayName());
        remove.setOnClickListener(v -> {
            // The drug is removed by object rather than by the bound position, which may be stale
            // after earlier removals; List.remove drops only the first element equal to it.
            mList.remove(drugDto);
            notifyDataSetChanged();
            mFragment.onDrugListChanged();
        });
        return convertView;
    }

    public List<DrugDto> getList() {
        return mList;
    }

    /**
     * Empties the shared list in place and redraws. Unlike a single removal, this does not notify
     * the fragment.
     */
    public void clearList() {
        mList.clear();
        notifyDataSetChanged();
    }
}
