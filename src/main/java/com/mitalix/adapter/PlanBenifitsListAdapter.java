/*
 * Gives a RecyclerView one text row per benefit string. Holders are inflated with the
 * constructor's context and keep their text view. On each bind, the holder gets whichever string
 * sits at the position.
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

import java.util.List;

/**
 * The benefits of a plan, one line each.
 */
public class PlanBenifitsListAdapter extends RecyclerView.Adapter<PlanBenifitsListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mList;

    public PlanBenifitsListAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with the context passed in and is not attached, because RecyclerView
        // adds it to the parent itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_plan_benifit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewBenifit.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The count is then 0, so onBindViewHolder, which reads the
        // list, is never reached.
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewBenifit;

        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is found once here, so rebinding a recycled row only sets text.
            mTextViewBenifit = itemView.findViewById(R.id.text_view_benifit);
        }
    }
}
