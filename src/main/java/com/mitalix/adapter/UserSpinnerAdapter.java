/*
 * Supplies user names to a spinner. getDropDownView is not overridden, and BaseAdapter's default
 * calls getView, so the closed spinner and its dropdown rows share one layout. getItem returns the
 * UserDto itself, so a caller can read the selected profile straight from the spinner.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitalix.R;
import com.mitalix.model.UserDto;

import java.util.List;

/**
 * Profile spinner: the user and the dependents, by name.
 */
public class UserSpinnerAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<UserDto> mList;

    public UserSpinnerAdapter(Context context, List<UserDto> list) {
        mContext = context;
        mList = list;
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
        // The position serves as the id, so ids are only as stable as the list's order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below requires the root view of spinner_dropdown to be a TextView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spinner_dropdown, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position).getName());
        return convertView;
    }
}
