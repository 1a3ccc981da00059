/*
 * Binds offer banners into rows of title and discount text, and turns a tap into a BANNER_CLICK
 * event with the row's position as both arguments. The adapter opens nothing itself. The event
 * carries no banner, only its position in the list that was passed in here without copying.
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
import com.mitalix.model.PromotionalBannerDto;
import com.mitalix.utils.Constants;

import java.util.ArrayList;

/**
 * Offer banners with their title and discount. A tap reports BANNER_CLICK with the position.
 */
public class HomeOffersListAdapter extends RecyclerView.Adapter<HomeOffersListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<PromotionalBannerDto> mList;
    private RvClickListener rvClickListener;

    public HomeOffersListAdapter(Context context, ArrayList<PromotionalBannerDto> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_offer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Both texts are set on every bind so a recycled row shows no stale offer.
        holder.mTextViewTitle.setText(mList.get(position).getTitle());
        holder.mTextViewDiscount.setText(mList.get(position).getDiscountText());
        holder.itemView.setOnClickListener(view -> {
            // The position is taken when the tap happens, so it matches the current list even if
            // items moved after binding.
            int pos = holder.getAdapterPosition();
            rvClickListener.rv_click(pos, pos, Constants.BANNER_CLICK);
        });
    }

    /**
     * This must be in place before the first tap, because the handler calls it without a null
     * check.
     */
    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the title and discount views found once when a row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTitle;
        private TextView mTextViewDiscount;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewTitle = itemView.findViewById(R.id.textview_offer_title);
            mTextViewDiscount = itemView.findViewById(R.id.textview_offer_discount);
        }
    }
}
