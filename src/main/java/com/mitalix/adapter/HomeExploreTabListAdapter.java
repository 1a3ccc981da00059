/*
 * Shows the explore tab names, each with an icon chosen by its name and an underline on the
 * selected tab. The first selection is the index of the given tab name in the list. A tap reports
 * the position to the registered RvClickListener with the selected-tab event, then moves the
 * underline to that row and redraws all rows.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.utils.Constants;

import java.util.ArrayList;

public class HomeExploreTabListAdapter extends RecyclerView.Adapter<HomeExploreTabListAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<String> mList;
    private RvClickListener rvClickListener;
    private String selectedDiscoverTab;
    private int selectedPosition;

    public HomeExploreTabListAdapter(Context mContext, ArrayList<String> mList, String selectedDiscoverTab) {
        this.mContext = mContext;
        this.mList = mList;
        this.selectedDiscoverTab = selectedDiscoverTab;

        // selectedPosition is an index into mList. indexOf gives -1 when the starting name is
        // absent, which leaves no tab underlined until the first tap.
        selectedPosition = mList.indexOf(selectedDiscoverTab);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_explore_tabs, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String name = mList.get(position);
        // Capitalises the first letter and lowercases the rest, so "VIDEOS" becomes "Videos". An
        // empty name would make substring(0, 1) throw.
        holder.mTextViewDiscoverType.setText(name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase());

        Log.e("selectedDiscoverTab", " = " + selectedPosition);

        // Both branches run because a recycled holder keeps the previous row's underline
        // visibility.
        if (selectedPosition == position) {
            holder.mViewLine.setVisibility(View.VISIBLE);
        } else {
            holder.mViewLine.setVisibility(View.GONE);
        }

        // Matching ignores case. A name that matches none of the constants keeps whatever icon the
        // recycled holder showed last.
        if (mList.get(position).equalsIgnoreCase(Constants.VIDEOS)) {
            holder.mImageViewTabImage.setImageResource(R.drawable.ic_videos_icon);
        } else if (mList.get(position).equalsIgnoreCase(Constants.ARTICLES)) {
            holder.mImageViewTabImage.setImageResource(R.drawable.ic_blogs_icon);
        } else if (mList.get(position).equalsIgnoreCase(Constants.OFFER)) {
            holder.mImageViewTabImage.setImageResource(R.drawable.ic_offers_icon);
        } else if (mList.get(position).equalsIgnoreCase(Constants.ALL)) {
            holder.mImageViewTabImage.setImageResource(R.drawable.ic_all_icon);
        } else if (mList.get(position).equalsIgnoreCase(Constants.FACTSHEETS)) {
            holder.mImageViewTabImage.setImageResource(R.drawable.ic_factsheet_icon);
        }

        // The listener is told first; then the selection moves and notifyDataSetChanged rebinds
        // every row, which hides the old tab's underline. rvClickListener must be set before any
        // tap.
        holder.itemView.setOnClickListener(view -> {
            rvClickListener.rv_click(position, position, Constants.SELECTED_TAB);

            selectedPosition = position;
            notifyDataSetChanged();
        });
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View mViewLine;
        private ImageView mImageViewTabImage;
        private TextView mTextViewDiscoverType;

        public ViewHolder(View itemView) {
            super(itemView);

            mViewLine = itemView.findViewById(R.id.view_line);
            mImageViewTabImage = itemView.findViewById(R.id.imageview_tab_image);
            mTextViewDiscoverType = itemView.findViewById(R.id.textview_discovertype);
        }
    }
}
