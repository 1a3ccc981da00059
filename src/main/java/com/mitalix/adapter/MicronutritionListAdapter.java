/*
 * Lists a food's micronutrients, showing each one's name and an amount scaled to the quantity the
 * user selected. The constructor takes the selected quantity and the portion size the stored
 * values refer to. onBindViewHolder applies that ratio per row, and falls back to the stored value
 * when no positive quantity was chosen.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.MicronutrientsDto;
import com.mitalix.utils.AppUtils;

import java.util.List;

public class MicronutritionListAdapter  extends RecyclerView.Adapter<MicronutritionListAdapter.ViewHolder> {

    private Context mContext;
    private List<MicronutrientsDto> mList;
    private RvClickListener rvClickListener;
    private double portionValue;
    private float selectedValue;


    /**
     * selectedValue and portionValue are fixed for the adapter's lifetime, since the class has no
     * setter for them; a different quantity needs a new adapter.
     */
    public MicronutritionListAdapter(Context context, List<MicronutrientsDto> list, float selectedValue, double portionValue) {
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

        if (mList != null) {

            // The display name is used first; when it is null the plain name is shown instead.
            if (mList.get(position).getDisplayName()!= null)
                holder.mTextViewNutritionName.setText(mList.get(position).getDisplayName());
            else
                holder.mTextViewNutritionName.setText(mList.get(position).getName());

            // Scale the nutrient value by the selected quantity relative to the portion size
            if(selectedValue>0){
                Log.e("formulaValues_log = "+ mList.get(position).getDisplayName(), " selectQuantity = " + selectedValue + " portionValue = "+ portionValue + " NutritionValue = "+ Float.parseFloat(String.valueOf(mList.get(position).getValue())));
                // The amount is selected / portion × stored value. For example, 150 selected on a
                // 100 portion with a stored 2.0 gives 1.5 × 2.0 = 3.0, which is formatted by
                // AppUtils.decimalFormat and followed by the unit. The stored value passes through
                // its string form into a float before the multiply, and a portionValue of 0 makes
                // the double division yield Infinity.
                double totalNutritionQuantity =selectedValue/portionValue * Float.parseFloat(String.valueOf(mList.get(position).getValue()));
                holder.mTextViewNutritionQuantity.setText(AppUtils.decimalFormat.format(totalNutritionQuantity)+ " " +mList.get(position).getNutritionUnit());
            }else {
                // A zero or negative selectedValue shows the stored value unscaled, formatted the
                // same way and followed by the unit.
                holder.mTextViewNutritionQuantity.setText(AppUtils.decimalFormat.format(mList.get(position).getValue()) + " " +mList.get(position).getNutritionUnit());
            }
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
