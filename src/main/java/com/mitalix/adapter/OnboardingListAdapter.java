/*
 * Lists onboarding conditions by name and highlights the one whose id matches the condition id
 * saved in ApplicationPreferences under SELECTED_ONBOARDING_CONDITION. A tap does not change the
 * highlight itself. It records the position and forwards it to the RvClickListener, which must be
 * set through setRvClickListener before any tap.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.OnboardingConditionListDTO;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import java.util.List;

public class OnboardingListAdapter extends RecyclerView.Adapter<OnboardingListAdapter.ViewHolder> {

    private Context mContext;
    private List<OnboardingConditionListDTO> mList;
    private RvClickListener rvClickListener;
    /**
     * Set to the tapped position; stays -1 until the first tap.
     */
    int rowIndex = -1;
    private String conditionId = "";

    public OnboardingListAdapter(Context context, List<OnboardingConditionListDTO> list, String id) {
        mContext = context;
        mList = list;
        conditionId = id;
    }

    @Override
    public OnboardingListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_onboaring_condition_list_item, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(OnboardingListAdapter.ViewHolder holder, final int position) {

        holder.mTextViewConditionName.setText(mList.get(position).getName());

        // rvClickListener is used without a null check, so a tap before setRvClickListener throws
        // NullPointerException.
        holder.mLayoutMainRowFile.setOnClickListener(v -> {
            rowIndex = position;
            // Passes the position as both the position and the id argument, with
            // Constants.PARAMETER_ID as the value.
            rvClickListener.rv_click(position, position, Constants.PARAMETER_ID);
        });
        Log.e("conditionID", " = " + ApplicationPreferences.get().getStringValue(Constants.SELECTED_ONBOARDING_CONDITION));
        // The saved value is compared as text with String.valueOf(getId()); for example, a saved
        // "3" matches an item whose id is 3.
        Log.e("conditionID", " = " + ApplicationPreferences.get().getStringValue(Constants.SELECTED_ONBOARDING_CONDITION).equals(String.valueOf(mList.get(position).getId())));

        // Because of the non-empty test, no row matches while no condition is saved. The matching
        // row gets rounded_white_box_additional and every other row gets the green box.
        if (!ApplicationPreferences.get().getStringValue(Constants.SELECTED_ONBOARDING_CONDITION).equals("") && ApplicationPreferences.get().getStringValue(Constants.SELECTED_ONBOARDING_CONDITION).equals(String.valueOf(mList.get(position).getId()))) {
            holder.mLayoutMainRowFile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_white_box_additional));
        } else
            holder.mLayoutMainRowFile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.rounded_white_box_additional_green));


    }

    public void setRvClickListener(RvClickListener rvClickListener) {

        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        // mList must not be null here.
        return mList.size();
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        // layouts
        private LinearLayout mLayoutMainRowFile;

        // textViews
        private TextView mTextViewConditionName, mTextViewConditionDescription;


        public ViewHolder(View itemView) {
            super(itemView);

            // layouts
            mLayoutMainRowFile = itemView.findViewById(R.id.layout_main_row_item);

            // textview
            mTextViewConditionName = itemView.findViewById(R.id.textview_condition_name);


        }
    }
}
