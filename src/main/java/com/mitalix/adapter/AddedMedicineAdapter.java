/*
 * Binds the user's medicine list into a grid, one name per cell, through the BaseAdapter contract.
 * getView fills each cell's text through getDrugName, which callers can also use to read a cell's
 * label by position. The list is stored as given, not copied, so changes the owner makes to it
 * show once the owner calls notifyDataSetChanged.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitalix.R;
import com.mitalix.model.UserDrugDto;

import java.util.List;

/**
 * GoodRx's grid of the user's own medicines, by name.
 */
public class AddedMedicineAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<UserDrugDto> mList;

    public AddedMedicineAdapter(Context context, List<UserDrugDto> list) {
        mContext = context;
        mList = list;
    }

    /**
     * The display name, else the drug name.
     */
    public String getDrugName(int position) {
        UserDrugDto userDrugDto = mList.get(position);
        // Only a null display name falls back to the drug name; an empty display name is returned
        // as it is.
        return userDrugDto.getDisplayName() != null ? userDrugDto.getDisplayName() : userDrugDto.getDrugName();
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
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when no recycled cell is passed in; a reused cell keeps its
        // layout and has only its text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_grid_name, parent, false);
        }
        TextView name = convertView.findViewById(R.id.nameTv);
        name.setText(getDrugName(position));
        return convertView;
    }
}
