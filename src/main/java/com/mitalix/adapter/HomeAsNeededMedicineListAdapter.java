/*
 * Binds today's as-needed doses into rows that show name, dosage and a taken checkbox. The list
 * given at construction is the adapter's model. A tap writes the new taken state into the item at
 * the holder's current position before the listener is called, so the listener already sees the
 * updated item. setRvClickListener must be called before any tap, because the handler calls the
 * listener without a null check.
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
import com.mitalix.model.DrugAgendaDto;
import com.mitalix.utils.Constants;

import java.util.List;

/**
 * As-needed medicines of today's agenda, each with a taken checkbox. A tap marks the row taken or
 * not and reports AS_NEEDED_CHECKED or AS_NEEDED_UNCHECKED with the row position.
 */
public class HomeAsNeededMedicineListAdapter extends RecyclerView.Adapter<HomeAsNeededMedicineListAdapter.ViewHolder> {

    private Context mContext;
    private List<DrugAgendaDto> mList;
    private RvClickListener rvClickListener;

    public HomeAsNeededMedicineListAdapter(Context context, List<DrugAgendaDto> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_as_needed_medicine, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DrugAgendaDto item = mList.get(position);
        // A null or empty display name falls back to the drug name, so a blank display name never
        // leaves the row empty.
        if (item.getDisplayName() == null || item.getDisplayName().isEmpty()) {
            holder.mTextViewMedicineName.setText(item.getDrugName());
        } else {
            holder.mTextViewMedicineName.setText(item.getDisplayName());
        }
        holder.mTextViewDosage.setText(item.getDosage());
        // The box is set from the model on every bind so a recycled row does not keep the previous
        // item's tick. Because the row reacts to clicks and not to checked-state changes, this
        // programmatic setChecked raises no event.
        holder.mCheckBoxTaken.setChecked(item.isTaken());
        // The box has already flipped when the click arrives, so isChecked() is the new state.
        holder.mCheckBoxTaken.setOnClickListener(view -> {
            // The position is read at tap time, because the position bound earlier may be stale
            // after items were inserted or removed.
            int pos = holder.getAdapterPosition();
            boolean isChecked = holder.mCheckBoxTaken.isChecked();
            mList.get(pos).setTaken(isChecked);
            if (isChecked) {
                // Both arguments carry the same position; the constant tells the listener which
                // way the box went.
                rvClickListener.rv_click(pos, pos, Constants.AS_NEEDED_CHECKED);
            } else {
                rvClickListener.rv_click(pos, pos, Constants.AS_NEEDED_UNCHECKED);
            }
        });
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the checkbox and the two text views once for each inflated row, so binding does no
     * view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCheckBoxTaken;
        private TextView mTextViewMedicineName;
        private TextView mTextViewDosage;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mCheckBoxTaken = itemView.findViewById(R.id.checkbox_as_needed_taken);
            mTextViewMedicineName = itemView.findViewById(R.id.textview_medicine_name);
            mTextViewDosage = itemView.findViewById(R.id.textview_dosage);
        }
    }
}
