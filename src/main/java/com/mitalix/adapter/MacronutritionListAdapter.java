/*
 * Binds each nutrient's name and its amount with unit into rows, scaling the amount to the
 * quantity the user chose. The scale inputs are fixed in the constructor and have no setters, so
 * showing a different quantity needs a new adapter. Amounts are formatted through the shared
 * AppUtils decimal format.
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
import com.mitalix.model.MacronutrientsDto;
import com.mitalix.utils.AppUtils;

import java.util.List;

/**
 * Lists a food's macronutrients, the twin of MicronutritionListAdapter. When a quantity is
 * selected, each stored value is scaled by quantity / portionValue.
 */
public class MacronutritionListAdapter extends RecyclerView.Adapter<MacronutritionListAdapter.ViewHolder> {

    private Context mContext;
    private List<MacronutrientsDto> mList;
    private RvClickListener rvClickListener;
    /**
     * The serving size that the stored nutrient values refer to; it is the divisor of the scale
     * factor.
     */
    private double portionValue;
    /**
     * The quantity the user chose; zero or less shows the stored values unscaled.
     */
    private float selectedValue;

    public MacronutritionListAdapter(Context context, List<MacronutrientsDto> list, float selectedValue, double portionValue) {
        this.mContext = context;
        this.mList = list;
        this.selectedValue = selectedValue;
        this.portionValue = portionValue;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_micronutrients_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MacronutrientsDto nutrient = mList.get(position);
        // The display name is used when it is present, otherwise the raw name.
        if (nutrient.getDisplayName() != null) {
            holder.mTextViewNutritionName.setText(nutrient.getDisplayName());
        } else {
            holder.mTextViewNutritionName.setText(nutrient.getName());
        }

        if (selectedValue > 0) {
            // Example: selectedValue 150, portionValue 100 and a stored value of 20 give 150 / 100
            // * 20 = 30 in the nutrient's unit. The division runs in double because portionValue
            // is double, and the stored value is converted to float through its string form.
            double totalNutritionQuantity = selectedValue / portionValue * Float.parseFloat(String.valueOf(nutrient.getValue()));
            holder.mTextViewNutritionQuantity.setText(AppUtils.decimalFormat.format(totalNutritionQuantity) + " " + nutrient.getNutritionUnit());
        } else {
            // Without a chosen quantity the stored value is formatted as it is, with its unit
            // appended.
            holder.mTextViewNutritionQuantity.setText(AppUtils.decimalFormat.format(nutrient.getValue()) + " " + nutrient.getNutritionUnit());
        }
    }

    public void setRvClickListener(RvClickListener listener) {
        this.rvClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the name and quantity views from the shared nutrient row layout.
     */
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
