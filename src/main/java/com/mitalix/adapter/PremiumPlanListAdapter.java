/*
 * Binds premium plan DTOs to rows that show the plan's name and type, and forwards taps to an
 * optional RvClickListener. This adapter keeps no selection state and draws no highlight. The
 * listener receives only the tapped position and the "SELECTED_PLAN" tag, never the DTO itself, so
 * it must map the index back to a plan.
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
import com.mitalix.model.GetPremiumPlanListResponseDTO;

import java.util.List;

/**
 * The premium plans (name and type). A tap sends "SELECTED_PLAN" with the index.
 */
public class PremiumPlanListAdapter extends RecyclerView.Adapter<PremiumPlanListAdapter.ViewHolder> {

    private final Context mContext;
    private final List<GetPremiumPlanListResponseDTO.SubscriptionDetailDTO> mList;
    /**
     * The listener is optional. Taps do nothing while it is null, so setRvClickListener may be
     * called before or after rows are shown.
     */
    private RvClickListener mRvClickListener;

    public PremiumPlanListAdapter(Context context, List<GetPremiumPlanListResponseDTO.SubscriptionDetailDTO> list) {
        mContext = context;
        mList = list;
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        mRvClickListener = rvClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.row_premium_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetPremiumPlanListResponseDTO.SubscriptionDetailDTO plan = mList.get(position);
        holder.mTextViewPlanName.setText(plan.getPlanName());
        holder.mTextViewPlanType.setText(plan.getPlanType());
        // The click handler is replaced on every bind, so a recycled row reports the row it
        // currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (mRvClickListener != null) {
                // The position is read when the tap happens, and the second argument is always 0
                // in this list.
                mRvClickListener.rv_click(holder.getAdapterPosition(), 0, "SELECTED_PLAN");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        return mList != null ? mList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTextViewPlanName, mTextViewPlanType;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewPlanName = itemView.findViewById(R.id.text_view_plan_name);
            mTextViewPlanType = itemView.findViewById(R.id.text_view_plan_type);
        }
    }
}
