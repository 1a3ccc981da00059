/*
 * Binds a saved meal's foods to the shared food row and sends only taps on the remove icon, not on
 * the row, to the listener as REMOVE_FOOD. The adapter reports the position but never changes
 * mList itself. Whatever handles the removal has to edit the list and notify the adapter for the
 * row to go away. setRvClickListener has to be called before the icon can be tapped, because the
 * handler calls the listener without a null check.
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
import com.mitalix.model.FoodRecipeNutritionListDTO;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;

import java.util.List;

/**
 * Lists the foods of a saved meal: name, quantity and serving. The remove icon sends
 * REMOVE_FOOD with the row's position.
 */
public class SavedFoodDetailListAdapter extends RecyclerView.Adapter<SavedFoodDetailListAdapter.ViewHolder> {

    private Context mContext;
    private List<FoodRecipeNutritionListDTO> mList;
    private RvClickListener rvClickListener;

    public SavedFoodDetailListAdapter(Context context, List<FoodRecipeNutritionListDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is shared with the other food lists, so the three ids in ViewHolder must stay
        // in it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_food_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FoodRecipeNutritionListDTO food = mList.get(position);
        holder.mTextViewFoodName.setText(food.getFoodName());
        // For example, quantity 2 and serving "slice" give "2 x slice", formatted by
        // AppUtils.decimalFormat.
        holder.mTextViewFoodDetail.setText(AppUtils.decimalFormat.format(food.getQuantity()) + " x " + food.getServingDescription());
        // Unlike the recent and search lists, this list leaves the remove icon at its layout
        // visibility and puts the click on it. The position is read at tap time, so it still
        // points at the right food after earlier rows are removed.
        holder.mImageViewRemove.setOnClickListener(v ->
                rvClickListener.rv_click(holder.getAdapterPosition(), holder.getAdapterPosition(), Constants.REMOVE_FOOD));
    }

    public void setRvClickListener(RvClickListener listener) {
        this.rvClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list reference held since construction, so removals count
        // only once the caller changes that same list.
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
