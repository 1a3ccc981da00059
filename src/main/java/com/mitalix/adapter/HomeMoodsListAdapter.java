/*
 * Shows each mood caption on a background that marks whether it is selected, and turns taps into
 * events for the listener. The adapter never changes a mood's selected flag itself. Any change to
 * the flags has to come from the listener, because the adapter redraws every row right after the
 * call and binds from those flags.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.MoodesResponseDTO;
import com.mitalix.utils.Constants;

/**
 * The moods offered on the home screen, side by side. A tap on an unselected mood reports
 * SELECTED_MOOD, a tap on the selected one UNSELECTED_MOOD; the listener changes the selection
 * and the rows are redrawn.
 */
public class HomeMoodsListAdapter extends RecyclerView.Adapter<HomeMoodsListAdapter.ViewHolder> {

    private Context mContext;
    private MoodesResponseDTO.MoodesListResponseDTO mList;
    private RvClickListener rvClickListener;

    public HomeMoodsListAdapter(Context context, MoodesResponseDTO.MoodesListResponseDTO list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_track_mood, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MoodesResponseDTO mood = mList.get(position);
        holder.mTextViewMoodCaption.setText(mood.getMoodCaption());
        // Selected moods get the accent color and all others the card background. Both branches
        // set a color, so a recycled row loses its old highlight.
        if (mood.isSelected()) {
            holder.mTextViewMoodCaption.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
        } else {
            holder.mTextViewMoodCaption.setBackgroundColor(ContextCompat.getColor(mContext, R.color.home_card_background));
        }
        holder.itemView.setOnClickListener(view -> {
            int pos = holder.getAdapterPosition();
            // The flag is read from the list at tap time, not from the mood captured at bind, so
            // the current state at the current position decides the event.
            if (mList.get(pos).isSelected()) {
                rvClickListener.rv_click(pos, pos, Constants.UNSELECTED_MOOD);
            } else {
                rvClickListener.rv_click(pos, pos, Constants.SELECTED_MOOD);
            }
            // Every row is redrawn, not just this one, so a selection that the listener moved off
            // another mood is repainted as well.
            notifyDataSetChanged();
        });
    }

    /**
     * This must be set before the first tap, since the tap handler calls it without a null check.
     */
    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewMoodCaption;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewMoodCaption = itemView.findViewById(R.id.textview_mood_caption);
        }
    }
}
