/*
 * Binds the user's saved meals to the shared food row and shows each meal's name with its calories
 * rounded to a whole number. A tap on a row calls the listener with SELECTED_FOOD. The listener
 * must be set before a tap, because the handler calls it without a null check. Every meal in the
 * list needs non-null nutrition details, because binding reads calories from them.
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
import com.mitalix.model.SavedMealModel;
import com.mitalix.utils.Constants;

import java.util.List;

/**
 * Lists the user's saved meals by name with their calories. A tap sends SELECTED_FOOD with the
 * row's position.
 */
public class SavedMealListAdapter extends RecyclerView.Adapter<SavedMealListAdapter.ViewHolder> {

    private Context mContext;
    private List<SavedMealModel> mList;
    private RvClickListener rvClickListener;

    public SavedMealListAdapter(Context context, List<SavedMealModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is shared with the other food lists, so the ViewHolder's ids must keep
        // matching it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SavedMealModel meal = mList.get(position);
        holder.mTextViewFoodName.setText(meal.getUserMealName());
        // Math.round gives a whole number. For example, 452.6 calories becomes 453, shown as "453
        // " followed by Constants.KCAL.
        holder.mTextViewFoodDetail.setText(Math.round(meal.getMealNutritionDetail().getCalories()) + " " + Constants.KCAL);
        // Saved meals are not removed from this list, so the icon is hidden on every bind,
        // including recycled holders.
        holder.mImageViewRemove.setVisibility(View.GONE);
        // Both arguments carry the holder's current position, as read when the tap happens.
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
