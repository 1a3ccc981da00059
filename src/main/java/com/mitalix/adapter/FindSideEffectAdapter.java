/*
 * Backs the side-effect auto-complete drop-down with the results list passed in, which is shared
 * with ArrayAdapter and kept in mList. The filter never narrows that list: it returns it whole for
 * any constraint and then only asks for a redraw. Each row shows the side effect's name, and a tap
 * on a row passes the bound item to the callback given at construction.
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
import com.mitalix.activity.AddSideEffectActivity;
import com.mitalix.model.SearchSideEffectDto;

import java.util.List;

/**
 * Drop-down of a side-effect search. The server has already matched the typed text, so the filter
 * keeps every row. A tap hands the side effect to the callback.
 */
public class FindSideEffectAdapter extends ArrayAdapter<SearchSideEffectDto> {

    private final List<SearchSideEffectDto> mList;
    private final int mResource;
    private final AddSideEffectActivity.SearchSideEffectCallback mCallback;

    public FindSideEffectAdapter(Context context, int resource, List<SearchSideEffectDto> list, AddSideEffectActivity.SearchSideEffectCallback callback) {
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
        SearchSideEffectDto sideEffectDto = mList.get(position);
        TextView name = convertView.findViewById(R.id.nameTv);
        name.setText(sideEffectDto.getName());
        // The listener is replaced on every bind, so after recycling a tap reports the side effect
        // now at this position.
        convertView.setOnClickListener(v -> mCallback.callSideEffectDto(sideEffectDto));
        return convertView;
    }

    @Override
    public int getCount() {
        // The count comes from mList rather than the superclass, keeping it in step with the list
        // getView reads.
        return mList.size();
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // The shared list goes back unchanged whatever was typed, so an empty or null
                // constraint shows every row too.
                results.values = mList;
                results.count = mList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The result is not used; redrawing from mList is enough because filtering never
                // replaces it.
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // Gives the field the same name the row displays, so the text after a selection
                // matches the tapped row.
                return ((SearchSideEffectDto) resultValue).getName();
            }
        };
    }
}
