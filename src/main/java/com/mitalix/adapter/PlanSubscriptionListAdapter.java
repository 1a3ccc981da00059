/*
 * Renders a plan's subscription options and keeps one selected index that both binding and tapping
 * use. onBindViewHolder chooses the selected or unselected border by comparing each position with
 * mSelectedPosition. A tap stores the holder's current position there, reports it to the listener
 * if one is set, then rebinds every row. That rebind clears the old choice's border and draws the
 * new one. The initial selection comes from the constructor.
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
import com.mitalix.model.PlanDetailsScreen;

import java.util.List;

/**
 * The options of a plan (name, cycle and price). A tap marks the option chosen and sends
 * "SELECTED_PLAN" with the index.
 */
public class PlanSubscriptionListAdapter extends RecyclerView.Adapter<PlanSubscriptionListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<PlanDetailsScreen> mList;
    private RvClickListener mRvClickListener;
    /**
     * Index of the highlighted row. A value outside 0 to size minus 1, such as -1, highlights no
     * row.
     */
    private int mSelectedPosition;

    public PlanSubscriptionListAdapter(Context context, List<PlanDetailsScreen> list, int selectedPosition) {
        mContext = context;
        mList = list;
        mSelectedPosition = selectedPosition;
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        mRvClickListener = rvClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_plan_subscription, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PlanDetailsScreen plan = mList.get(position);
        holder.mTextViewPlanName.setText(plan.getPlanName());
        holder.mTextViewCycle.setText(plan.getSubscriptionCycle());
        // The price is joined to the currency code with one space. For example, code "USD" and
        // price 9.99 give "USD 9.99", and the price's own string form decides how many decimals
        // show.
        holder.mTextViewPrice.setText(plan.getCurrencyCode() + " " + plan.getPrice());
        // The background is set on every bind, not only for the selected row, because recycled
        // holders would otherwise keep a previous row's border.
        holder.itemView.setBackgroundResource(position == mSelectedPosition ? R.drawable.image_border_selected : R.drawable.image_border_not_selected);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time instead of capturing the bind-time position, which
            // goes stale if rows move after binding.
            mSelectedPosition = holder.getAdapterPosition();
            if (mRvClickListener != null) {
                mRvClickListener.rv_click(mSelectedPosition, 0, "SELECTED_PLAN");
            }
            // A full refresh repaints both the previously selected row and the new one; the old
            // index was overwritten above, so there is no single row to notify.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewPlanName, mTextViewCycle, mTextViewPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewPlanName = itemView.findViewById(R.id.text_view_plan_name);
            mTextViewCycle = itemView.findViewById(R.id.text_view_cycle);
            mTextViewPrice = itemView.findViewById(R.id.text_view_price);
        }
    }
}
