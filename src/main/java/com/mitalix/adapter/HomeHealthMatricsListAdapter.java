/*
 * Lists health parameters, each with a button reading "View Report" once the parameter is taken
 * and "Track Now" otherwise. Button taps are reported to the RvClickListener set through
 * setRvClickListener.
 */
package com.mitalix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.ParameterAgendaDto;
import com.mitalix.utils.Constants;

import java.util.List;

public class HomeHealthMatricsListAdapter extends RecyclerView.Adapter<HomeHealthMatricsListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Not copied; getItemCount reads its size directly, so the list must not be null.
     */
    private List<ParameterAgendaDto> mList;
    private RvClickListener rvClickListener;

    public HomeHealthMatricsListAdapter(Context context, List<ParameterAgendaDto> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public HomeHealthMatricsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_track_health_matrics, parent, false);
        return new HomeHealthMatricsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeHealthMatricsListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.mTextViewName.setText(mList.get(position).getParameterName());
        // The text is reset on every bind because rows are recycled.
        if (mList.get(position).isParameterTaken()) {
            holder.mTextViewTrackNow.setText("View Report");
        } else {
            holder.mTextViewTrackNow.setText("Track Now");
        }
        holder.mTextViewTrackNow.setOnClickListener(view -> {
            // The action is picked from the button's text at tap time, compared without case:
            // "Track Now" sends TRACK_NOW_VITAL and anything else sends VIEW_REPORT. Both rv_click
            // arguments carry the position.
            if (holder.mTextViewTrackNow.getText().toString().equalsIgnoreCase("Track Now")) {
                rvClickListener.rv_click(position, position, Constants.TRACK_NOW_VITAL);
            } else {
                rvClickListener.rv_click(position, position, Constants.VIEW_REPORT);
            }
        });
        // The separator shows on all rows but the last; with three items, positions 0 and 1 show
        // it and position 2 hides it.
        if (position < mList.size() - 1) {
            holder.mViewHealthMatrics.setVisibility(View.VISIBLE);
        } else {
            holder.mViewHealthMatrics.setVisibility(View.GONE);
        }
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's button, separator and name views, found at inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTrackNow;
        private View mViewHealthMatrics;
        private TextView mTextViewName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewTrackNow = itemView.findViewById(R.id.textview_track_now);
            mViewHealthMatrics = itemView.findViewById(R.id.view_health_matrics);
            mTextViewName = itemView.findViewById(R.id.textview_health_matrics_name);
        }
    }
}
