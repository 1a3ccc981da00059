/*
 * Feeds a Spinner from a list of food portions. The closed spinner and its drop-down are drawn
 * with the platform's two simple spinner layouts through one shared binder. getItem returns the
 * serving description string rather than the DTO, so callers that need the portion object must
 * index their own list by position.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitalix.model.FoodPortionDescriptionDTO;

import java.util.List;

/**
 * Spinner adapter of a food's portions. Each item is the portion's serving description, so
 * Spinner.getItemAtPosition(i).toString() gives that text.
 */
public class FoodPortionSpinnerAdapter extends BaseAdapter {

    private Context mContext;
    private List<FoodPortionDescriptionDTO> mList;

    public FoodPortionSpinnerAdapter(Context context, List<FoodPortionDescriptionDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position).getServingDescription();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses the compact item layout, while getDropDownView below uses the
        // drop-down layout for the open list.
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    private View bindRow(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused without checking its layout. Both platform layouts contain the
        // text view with id text1, so the lookup that follows works for either of them.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(layout, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(mList.get(position).getServingDescription());
        return view;
    }
}
