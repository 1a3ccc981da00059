/*
 * Shows a list of checkup parameters, each a name and a checkbox that mirrors the item's
 * parameterTaken flag. The owning screen supplies the list at construction and registers an
 * RvClickListener through setRvClickListener. When the user toggles a box, the row position goes
 * to that listener with a checked or unchecked event constant. The adapter itself never changes
 * the list items.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.ParameterAgendaDto;
import com.mitalix.utils.Constants;

import java.util.List;

public class HomeChekupListAdapter extends RecyclerView.Adapter<HomeChekupListAdapter.ViewHolder> {
    private Context mContext;
    private List<ParameterAgendaDto> mList;
    private RvClickListener rvClickListener;

    public HomeChekupListAdapter(Context mContext, List<ParameterAgendaDto> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_track_checkup, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mList != null) {
            holder.mTextViewChekupName.setText(mList.get(position).getParameterName());

            // Detach the recycled holder's listener so setting the state doesn't report the previous row
            holder.mCheckboxCheckup.setOnCheckedChangeListener(null);

            // Both branches are needed because a recycled holder keeps the previous row's checked
            // state; with the listener detached above, this write reports nothing.
            if (mList.get(position).isParameterTaken()) {
                holder.mCheckboxCheckup.setChecked(true);
            } else {
                holder.mCheckboxCheckup.setChecked(false);
            }

            // This is attached only after the state is set, so only user toggles reach the
            // listener. The position captured here is sent as both rv_click arguments, and
            // rvClickListener must already be set because it is called without a check.
            holder.mCheckboxCheckup.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                if (isChecked) {
                    rvClickListener.rv_click(position, position, Constants.CHECKUP_CLICKED);
                } else {
                    rvClickListener.rv_click(position, position, Constants.CHEKUP_UNCLICKED);
                }
            });
        }
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckboxCheckup;
        private TextView mTextViewChekupName;

        public ViewHolder(View itemView) {
            super(itemView);

            mCheckboxCheckup = itemView.findViewById(R.id.checkbox_checkup);
            mTextViewChekupName = itemView.findViewById(R.id.textview_checkup_name);
        }
    }
}
