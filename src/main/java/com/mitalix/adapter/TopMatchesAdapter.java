/*
 * Shows a list of drug-name strings in a grid, one text cell per name. getView reuses a recycled
 * cell when one is offered and sets only its text. getCouponName returns the same string as
 * getItem but typed as a String, which spares callers a cast.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitalix.R;

import java.util.ArrayList;

/**
 * GoodRx's grid of the drug names that match the searched drug.
 */
public class TopMatchesAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mList;

    public TopMatchesAdapter(Context context, ArrayList<String> list) {
        mContext = context;
        mList = list;
    }

    /**
     * This returns the same element as getItem, typed as a String.
     */
    public String getCouponName(int position) {
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay meaningful only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new cell is inflated only when the grid offers no recycled view to reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_grid_name, parent, false);
        }
        TextView name = convertView.findViewById(R.id.nameTv);
        name.setText(mList.get(position));
        return convertView;
    }
}
