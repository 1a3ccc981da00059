/*
 * Lists the symptoms the user added, one name per row, and reports a tap as a SYMPTOM_TRACK event
 * with the row's current position as both arguments. The list is stored as given, so its owner's
 * changes show after a redraw. The listener set through setRvClickListener must be in place before
 * a row is tapped.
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
import com.mitalix.model.GetUserAddedSymptomsResponseDTO;
import com.mitalix.utils.Constants;

import java.util.List;

/**
 * Today's symptoms by name. A tap on a row reports SYMPTOM_TRACK with the position.
 */
public class HomeSymptomListAdapter extends RecyclerView.Adapter<HomeSymptomListAdapter.ViewHolder> {

    private Context mContext;
    private List<GetUserAddedSymptomsResponseDTO> mList;
    private RvClickListener rvClickListener;

    public HomeSymptomListAdapter(Context context, List<GetUserAddedSymptomsResponseDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_track_symptom, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the name is bound, and it is replaced on every bind, so recycled rows never keep an
        // old symptom.
        holder.mTextViewName.setText(mList.get(position).getName());
        holder.itemView.setOnClickListener(view -> {
            // The position is read when the tap happens rather than captured at bind time, so it
            // stays correct after the list changes.
            int pos = holder.getAdapterPosition();
            rvClickListener.rv_click(pos, pos, Constants.SYMPTOM_TRACK);
        });
    }

    /**
     * The tap handler calls this listener without checking it for null.
     */
    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Keeps the single name view found when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewName = itemView.findViewById(R.id.textview_symptom_name);
        }
    }
}
