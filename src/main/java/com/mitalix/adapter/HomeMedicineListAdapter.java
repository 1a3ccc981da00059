/*
 * Binds medicine-dose rows with a taken checkbox and a missed marker. The row at
 * medicinePreviouslyTrackedIndex also carries a toggle that collapses or restores the rows after
 * it. Rows are read from tempList, which is the caller's list itself: collapsing clears the tail
 * from it, and expanding appends the entries back from fullList, a copy kept by earlier binds.
 * Checkbox taps write the taken flag, pass an event map to AppUtils.logCleverTapEvent and report
 * CHECKED or UNCHECKED to the RvClickListener, which must be set through setRvClickListener first.
 * The static HomeFragmentNew.isCheckAll flag decides whether the toggle shows and is cleared on
 * uncheck.
 */
package com.mitalix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.fragments.HomeFragmentNew;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.DrugAgendaDto;
import com.mitalix.model.UserDrugDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeMedicineListAdapter extends RecyclerView.Adapter<HomeMedicineListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The same object as tempList after construction, so removals and additions through tempList
     * show here too. The event methods and the missed-text check read from it.
     */
    private List<DrugAgendaDto> mList;
    private RvClickListener rvClickListener;
    /**
     * True while the rows after the index are shown; the first tap on the toggle collapses them.
     */
    private boolean isExpanded = true;
    /**
     * A copy of all rows, taken during binds until the first expand. It is used to put collapsed
     * rows back.
     */
    private List<DrugAgendaDto> fullList;
    /**
     * The list actually displayed; getItemCount returns its size.
     */
    private List<DrugAgendaDto> tempList;
    /**
     * Set on the first expand; from then on, binds stop refreshing fullList.
     */
    private boolean isFullListRestored = false;
    private List<UserDrugDto> mListAsNeeded;
    /**
     * Position of the row carrying the collapse toggle. Untaken rows after it show the missed icon
     * and text, and the rows after it are the ones removed on collapse.
     */
    private int medicinePreviouslyTrackedIndex = 0;

    public HomeMedicineListAdapter(Context context, List<DrugAgendaDto> list, int medicinePreviouslyTrackedIndex) {
        this.mContext = context;
        this.mList = list;
        // tempList and mList both point to the caller's list itself, not a copy, so collapsing
        // also removes rows from that list.
        this.tempList = list;
        this.medicinePreviouslyTrackedIndex = medicinePreviouslyTrackedIndex;
    }

    @NonNull
    @Override
    public HomeMedicineListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_track_medicine, parent, false);
        return new HomeMedicineListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeMedicineListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // Until the first expand, every bind while expanded refreshes fullList with a full
            // copy of the rows. A bind while collapsed keeps the copy, and after the first expand
            // the copy stays as it was. It is the source for restoring collapsed rows.
            if (!isFullListRestored && isExpanded)
                fullList = new ArrayList<>(mList);
            Log.e("drugList", " = " + mList.size());
            Log.e("position_log", "Position = " + position + "Status = " + mList.get(position).isTaken());
            if (mList != null) {
                holder.mTextViewDosage.setText(tempList.get(position).getDosage());
                // A null or empty display name falls back to the drug name.
                if(tempList.get(position).getDisplayName() == null || tempList.get(position).getDisplayName().equalsIgnoreCase("")) {
                    holder.mTextViewMedicineName.setText(tempList.get(position).getDrugName());
                } else {
                    holder.mTextViewMedicineName.setText(tempList.get(position).getDisplayName());
                }

                holder.mTextViewTime.setText(AppUtils.get12HrsDate(tempList.get(position).getDosageTiming()));

                // There are three states. A taken row shows the checked icon. An untaken row after
                // the index shows the missed icon, and an untaken row at or before it shows the
                // unchecked icon. With index 2, an untaken row 3 shows missed and an untaken row 1
                // shows unchecked.
                if (tempList.get(position).isTaken()) {
                    holder.mCheckBoxMedicineTaken.setChecked(true);
                    holder.mCheckBoxMedicineTaken.setButtonDrawable(R.drawable.ic_checkbox_checked_icon);
                } else {
                    if (position > medicinePreviouslyTrackedIndex) {
                        holder.mCheckBoxMedicineTaken.setChecked(false);
                        holder.mCheckBoxMedicineTaken.setButtonDrawable(R.drawable.ic_missed_icon);
                    } else {
                        holder.mCheckBoxMedicineTaken.setChecked(false);
                        holder.mCheckBoxMedicineTaken.setButtonDrawable(R.drawable.ic_checkbox_unchecked_icon);
                    }
                }
                // A CheckBox flips its checked state before its click listener runs, so isChecked
                // here is the new state after the tap.
                holder.mCheckBoxMedicineTaken.setOnClickListener(view -> {
                    Log.e("CheckBoxOnClicked", ":" + holder.mCheckBoxMedicineTaken.isChecked());
                    // Checking only updates the model, logs, swaps the icon and tells the
                    // listener; no redraw follows.
                    if (holder.mCheckBoxMedicineTaken.isChecked()) {
                        tempList.get(position).setTaken(true);
                        callCheckedCleverTapEvent(position);
                        holder.mCheckBoxMedicineTaken.setButtonDrawable(R.drawable.ic_checkbox_checked_icon);
                        rvClickListener.rv_click(position, position, Constants.CHECKED);
                    } else {
                        // Unchecking clears the static check-all flag and then redraws everything,
                        // since the toggle's visibility depends on that flag.
                        HomeFragmentNew.isCheckAll = false;
                        tempList.get(position).setTaken(false);
                        callUnCheckedCleverTapEvent(position);
                        if (position > medicinePreviouslyTrackedIndex) {
                            holder.mCheckBoxMedicineTaken.setButtonDrawable(R.drawable.ic_missed_icon);
                        } else {
                            holder.mCheckBoxMedicineTaken.setButtonDrawable(R.drawable.ic_checkbox_unchecked_icon);
                        }
                        rvClickListener.rv_click(position, position, Constants.UNCHECKED);
                        notifyDataSetChanged();
                    }
                });
                try {
                    // The toggle shows only on the row at the index, and only while check-all is
                    // off. It is hidden again below when, expanded, that row is the last one, since
                    // no rows follow it to collapse.
                    if (!HomeFragmentNew.isCheckAll && position == medicinePreviouslyTrackedIndex) {
                        holder.mLayoutPreviouslyTrackedView.setVisibility(View.VISIBLE);
                    } else {
                        holder.mLayoutPreviouslyTrackedView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isExpanded && tempList.size()-1 == medicinePreviouslyTrackedIndex) {
                    holder.mLayoutPreviouslyTrackedView.setVisibility(View.GONE);
                }
                // Reset first so a recycled row never keeps the missed text; it shows only for
                // untaken rows after the index.
                holder.mTextViewMissedText.setVisibility(View.GONE);
                if (position > medicinePreviouslyTrackedIndex) {
                    if (!mList.get(position).isTaken()) {
                        holder.mTextViewMissedText.setVisibility(View.VISIBLE);
                    }
                }
                try {
                    holder.mLayoutPreviouslyTrackedView.setOnClickListener(view -> {
                        Log.e("isExpanded_log", " = " + isExpanded);
                        // Collapsing removes rows from index + 1 to the end. With 5 rows and index
                        // 1, rows 2 to 4 go and notifyItemRangeRemoved(2, 3) is sent.
                        // subList().clear() writes through to tempList and so to mList.
                        if (isExpanded) {
                            isExpanded = false;
                            // The arrow icons are switched only on this holder, the toggle row.
                            holder.mImageViewArrowUp.setVisibility(View.GONE);
                            holder.mImageViewArrowDown.setVisibility(View.VISIBLE);
                            int initialPosition = (medicinePreviouslyTrackedIndex + 1);
                            int lastPosition = tempList.size();
                            tempList.subList(initialPosition, lastPosition).clear();
                            notifyItemRangeRemoved(initialPosition, (lastPosition - initialPosition));
                        } else {
                            // Expanding appends each fullList entry not found in tempList by
                            // equals. Because the removed rows were the tail, appending them in
                            // fullList order brings back the original order. A full redraw follows
                            // since rows were added without a range notice.
                            isExpanded = true;
                            isFullListRestored = true;
                            holder.mImageViewArrowUp.setVisibility(View.VISIBLE);
                            holder.mImageViewArrowDown.setVisibility(View.GONE);
                            for (DrugAgendaDto drugAgenda : fullList) {
                                if (!tempList.contains(drugAgenda)) {
                                    tempList.add(drugAgenda);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any failure, such as an index beyond tempList, leaves the row partly bound and is
            // only printed.
            e.printStackTrace();
        }
    }

    /**
     * Builds the event map for an unchecked dose from mList at the position plus today's date and
     * the current time. It passes the map to AppUtils.logCleverTapEvent with "Drug Taken" false.
     */
    private void callUnCheckedCleverTapEvent(int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Date", AppUtils.getTodayDate());
        map.put("Dosage",mList.get(position).getDosage());
        map.put("Dosage Time",mList.get(position).getDosageTiming());
        map.put("Drug Taken", false);
        map.put("Medicine Name", mList.get(position).getDisplayName());
        map.put("Time", AppUtils.getCurrentTime());
        AppUtils.logCleverTapEvent(mContext, Constants.CLICKED_ON_MEDICINE_REMINDERS_CHECKBOX_ON_HOMEPAGE_SCREEN,map);
    }

    /**
     * Uses the same keys as the unchecked event, with "Drug Taken" true.
     */
    private void callCheckedCleverTapEvent(int position) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Date", AppUtils.getTodayDate());
        map.put("Dosage",mList.get(position).getDosage());
        map.put("Dosage Time",mList.get(position).getDosageTiming());
        map.put("Drug Taken", true);
        map.put("Medicine Name", mList.get(position).getDisplayName());
        map.put("Time", AppUtils.getCurrentTime());
        AppUtils.logCleverTapEvent(mContext, Constants.CLICKED_ON_MEDICINE_REMINDERS_CHECKBOX_ON_HOMEPAGE_SCREEN,map);
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        // Counts tempList, so a collapse shrinks the list the view sees.
        return tempList.size();
    }

    private void setAsNeededMedsAdapter(ViewHolder holder, List<UserDrugDto> asNeededMedsList) {
    }

    /**
     * Holds the row's views, found at inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTime;
        private TextView mTextViewDosage;
        private TextView mTextViewMissedText;
        private TextView mTextViewMedicineName;
        private ImageView mImageViewArrowUp;
        private ImageView mImageViewArrowDown;
        private CheckBox mCheckBoxMedicineTaken;
        private LinearLayout mLayoutPreviouslyTrackedView;
        private RecyclerView mRecyclerViewAsNeededMeds;
        private LinearLayout mLayoutAsneededTrackedView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextViewTime = itemView.findViewById(R.id.textview_time);
            mTextViewDosage = itemView.findViewById(R.id.textview_dosage);
            mTextViewMissedText = itemView.findViewById(R.id.textview_missed_text);
            mTextViewMedicineName = itemView.findViewById(R.id.textview_medicine_name);
            mImageViewArrowUp = itemView.findViewById(R.id.imageview_medicine_arrow_up);
            mImageViewArrowDown = itemView.findViewById(R.id.imageview_medicine_arrow_down);
            mCheckBoxMedicineTaken = itemView.findViewById(R.id.checkbox_medicine_taken);
            mLayoutPreviouslyTrackedView = itemView.findViewById(R.id.layout_previously_tracked_view);
        }
    }
}
