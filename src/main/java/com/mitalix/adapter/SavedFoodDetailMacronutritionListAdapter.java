/*
 * Binds macronutrient name and value pairs to the micronutrient row layout, which both nutrient
 * lists share. onBindViewHolder reads the DTO at the position once per text view and converts the
 * value to text unchanged. The list is stored as given and never copied or changed here.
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
import com.mitalix.model.SavedMacroNutrientsDTO;

import java.util.List;

/**
 * Shows the macronutrient totals of a saved meal as name and value, as the server sent them.
 */
public class SavedFoodDetailMacronutritionListAdapter extends RecyclerView.Adapter<SavedFoodDetailMacronutritionListAdapter.ViewHolder> {

    private Context mContext;
    private List<SavedMacroNutrientsDTO> mList;

    public SavedFoodDetailMacronutritionListAdapter(Context context, List<SavedMacroNutrientsDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The micronutrient row is reused for macronutrients, so the two ids in ViewHolder refer
        // to that layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_micronutrients_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextViewNutritionName.setText(mList.get(position).getName());
        // Concatenating with an empty string converts the value whatever its type. A value of 12.5
        // shows as "12.5", with no unit and no rounding.
        holder.mTextViewNutritionQuantity.setText("" + mList.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        // The count follows the caller's list, which becomes visible after the caller notifies the
        // adapter of changes.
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
