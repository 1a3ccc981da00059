/*
 * Lists saved micronutrients from a meal cart, one row per entry, showing its name and its stored
 * value as they are, with no scaling and no unit. It inflates the same row layout as the
 * micronutrient list, so both lists share their row views and ids.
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
import com.mitalix.model.SavedMicroNutrientsDTO;

import java.util.List;

public class MicronutritionMealcartDetailListAdapter
        extends RecyclerView.Adapter<MicronutritionMealcartDetailListAdapter.ViewHolder> {

    private Context mContext;
    private List<SavedMicroNutrientsDTO> mList;
    private RvClickListener rvClickListener;
    private float selectedValue;


    public MicronutritionMealcartDetailListAdapter(Context context, List<SavedMicroNutrientsDTO> list, float selectedValue) {
        this.mContext = context;
        this.mList = list;
        this.selectedValue = selectedValue;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_micronutrients_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (mList != null) {

            // Only the plain name is used, with no fallback between display name and name as in
            // the other micronutrient list.
            holder.mTextViewNutritionName.setText(mList.get(position).getName());
            // Prefixing the empty string makes setText always receive a string, whatever type
            // getValue returns. An int passed directly would be taken as a string resource id.
            holder.mTextViewNutritionQuantity.setText(""+mList.get(position).getValue());

        }

    }

    public void setRvClickListener(RvClickListener listener) {
        this.rvClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewNutritionName;
        private TextView mTextViewNutritionQuantity;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewNutritionName = itemView.findViewById(R.id.textview_nutrition_name);
            mTextViewNutritionQuantity = itemView.findViewById(R.id.textview_nutrition_quantity);

        }
    }
}
