/*
 * A spinner adapter for MonthlyDays items that shows each item's display name in a single text
 * view. The closed spinner and its dropdown both build rows through rowview, which reuses a
 * recycled view and its tagged holder when one is passed in.
 */
package com.mitalix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mitalix.R;
import com.mitalix.model.MonthlyDays;

import java.util.List;

public class MonthlySpinnerAdapter extends ArrayAdapter<MonthlyDays> {
	
	public MonthlySpinnerAdapter(Context context, int resource,
			int textViewResourceId, List<MonthlyDays> objects) {
		super(context, resource, textViewResourceId, objects);
	}
	
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		return rowview(convertView, position);
	}

	private class viewHolder {
		TextView txtTitle;
	}

	LayoutInflater inflater;

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return rowview(convertView,position);
	}

	/**
	 * A new row is inflated only when convertView is null. On reuse, the holder stored as its tag
	 * is fetched, so the header view is looked up once per row.
	 */
	private View rowview(View convertView, int position) {

		MonthlyDays rowItem = getItem(position);

		viewHolder holder ;
		View rowview = convertView;
		if (rowview==null) {

			holder = new viewHolder();
			inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowview = inflater.inflate(R.layout.text_view, null, false);

			holder.txtTitle = rowview.findViewById(R.id.header);

			rowview.setTag(holder);
		}else{
			holder = (viewHolder) rowview.getTag();
		}

	 		holder.txtTitle.setText(rowItem.getDisplayName());

		return rowview;
	}
}
