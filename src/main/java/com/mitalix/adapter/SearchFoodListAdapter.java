/*
 * Lists food search results on the shared food row, with the name on the first line and the type
 * on the second. A tap on a row calls the listener with SELECTED_FOOD and the row's position, so
 * the receiver has to resolve the result from its own list. setRvClickListener must run before
 * rows can be tapped, because the handler calls the listener without a null check.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.SearchFoodDTO;
import com.mitalix.utils.Constants;

import java.util.List;

/**
 * Lists food search results by name and type. A tap on a row sends SELECTED_FOOD with its
 * position.
 */
public class SearchFoodListAdapter extends RecyclerView.Adapter<SearchFoodListAdapter.ViewHolder> {

    private Context mContext;
    private List<SearchFoodDTO> mList;
    private RvClickListener rvClickListener;

    public SearchFoodListAdapter(Context context, List<SearchFoodDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is shared with the other food lists, so the ViewHolder's ids must match it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewFoodName.setText(mList.get(position).getName());
        // The type string is shown as it arrives, with no formatting.
        holder.mTextViewFoodDetail.setText(mList.get(position).getType());
        // Search results cannot be removed, so the remove icon is hidden on every bind, which also
        // covers recycled holders.
        holder.mImageViewRemove.setVisibility(View.GONE);
        // The position is read at tap time, so the index stays right even if the results change
        // after the row was bound.
        holder.itemView.setOnClickListener(v ->
                rvClickListener.rv_click(holder.getAdapterPosition(), holder.getAdapterPosition(), Constants.SELECTED_FOOD));
    }

    public void setRvClickListener(RvClickListener listener) {
        this.rvClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewFoodName;
        private TextView mTextViewFoodDetail;
        private ImageView mImageViewRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewFoodName = itemView.findViewById(R.id.textview_food_name);
            mTextViewFoodDetail = itemView.findViewById(R.id.textview_food_detail);
            mImageViewRemove = itemView.findViewById(R.id.imageview_remove);
        }
    }
}
