/*
 * Backs an auto-complete drop-down with the search results list passed in, which is shared with
 * ArrayAdapter and kept in mList. The filter hands back that same list for any typed text, and
 * publishing only redraws, so the rows are whatever the list holds at that moment. Rows show the
 * display name, and convertResultToString supplies that same text to the input field when a row is
 * picked.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitalix.R;
import com.mitalix.activity.MainActivity;
import com.mitalix.model.DrugDto;

import java.util.List;

/**
 * Drop-down of a drug search. The server has already matched the typed text, so the filter keeps
 * every row. A tap hands the drug to the callback.
 */
public class FindDrugAdapter extends ArrayAdapter<DrugDto> {

    private final List<DrugDto> mList;
    private final int mResource;
    private final MainActivity.SearchDrugCallback mCallback;

    public FindDrugAdapter(Context context, int resource, List<DrugDto> list, MainActivity.SearchDrugCallback callback) {
        super(context, resource, list);
        mList = list;
        mResource = resource;
        mCallback = callback;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
        }
        DrugDto drugDto = mList.get(position);
        TextView name = convertView.findViewById(R.id.nameTv);
        name.setText(drugDto.getDisplayName());
        // The listener is set on every bind, so a recycled row hands on the drug now at its
        // position.
        convertView.setOnClickListener(v -> mCallback.callDrugDto(drugDto));
        return convertView;
    }

    @Override
    public int getCount() {
        // The count is read from mList, the same list getView indexes, so the two always agree.
        return mList.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The whole list is returned for any constraint, including null or empty, so every
                // result already in the list stays visible.
                results.values = mList;
                results.count = mList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The results object is ignored; the adapter just redraws from mList, which the
                // filter never changes.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // This text is what the field shows after a pick, so it matches the row label
                // exactly.
                return ((DrugDto) resultValue).getDisplayName();
            }
        };
    }
}
