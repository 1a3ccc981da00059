/*
 * Adapts a list of strings to a RecyclerView. onCreateViewHolder inflates one chip row per holder,
 * and each ViewHolder looks up its text view once, so onBindViewHolder only copies the string at
 * the position into it. The constructor keeps a reference to the caller's list rather than a copy,
 * so changes the caller makes to it appear once the caller notifies the adapter.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;

import java.util.List;

/**
 * Shows a food's types (for example "Vegetarian") as a horizontal row of chips.
 */
public class NutritionTypeListAdapter extends RecyclerView.Adapter<NutritionTypeListAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mList;
    private RvClickListener rvClickListener;

    public NutritionTypeListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params but does not attach it, because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nutrition_type_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes the list directly, so the list must still hold at least as many
        // items as getItemCount last reported.
        holder.mTextViewType.setText(mList.get(position));
    }

    public void setRvClickListener(RvClickListener listener) {
        this.rvClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewType;

        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder, so binding, which runs each time a
            // holder is reused on scroll, does no view search.
            mTextViewType = itemView.findViewById(R.id.textview_type);
        }
    }
}
