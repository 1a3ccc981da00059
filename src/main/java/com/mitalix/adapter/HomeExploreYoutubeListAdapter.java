/*
 * Shows video entries as cards with a date, title, description, category, thumbnail, and like and
 * share counts, and passes taps on to other code. onBindViewHolder fills each row from mList. A
 * thumbnail tap starts FullScreenActivity with a code cut from the video link, while like and
 * share taps go to the RvClickListener. That listener must be set through setRvClickListener
 * before any such tap. filteredList swaps in a new list and redraws every row.
 */
package com.mitalix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.activity.FullScreenActivity;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.VideoDetailsDTO;
import com.mitalix.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeExploreYoutubeListAdapter extends RecyclerView.Adapter<HomeExploreYoutubeListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Rows to show. The list is replaced wholesale by filteredList and read by position at click
     * time, so a tap uses whichever list is current then.
     */
    private List<VideoDetailsDTO> mList;
    private RvClickListener rvClickListener;

    public HomeExploreYoutubeListAdapter(Context context, List<VideoDetailsDTO> list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public HomeExploreYoutubeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_explore_videos, parent, false);
        return new HomeExploreYoutubeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeExploreYoutubeListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if(mList!=null) {
            Log.e("fact_sheet", " = " + mList.get(position).getShares());
            holder.mTextViewDate.setText(mList.get(position).getCreatedDate());
            holder.mTextViewBlogTitle.setText(mList.get(position).getTitle());
            holder.mTextViewDescription.setText(mList.get(position).getDescription());
            holder.mTextViewCategoryName.setText(mList.get(position).getDiscoverTab());

            // Picasso loads the thumbnail asynchronously into the row's image view.
            Picasso.with(mContext)
                    .load(mList.get(position).getThumbnailImage())
                    .into(holder.mImageViewBlogImage);
            // The icon is set from the model's liked flag on every bind, so a recycled row never
            // keeps the previous item's icon.
            if (mList.get(position).isLiked()) {
                holder.mImageViewLike.setImageResource(R.drawable.ic_like_active_icon_red);
            } else {
                holder.mImageViewLike.setImageResource(R.drawable.ic_like_icon);
            }
            // Counts are rounded to the nearest whole number before display, so 12.6 likes shows
            // "13 Likes". A zero count writes "0 Likes" directly.
            if (mList.get(position).getLikes() != 0.00) {
                holder.mTextViewLikes.setText(Math.round(mList.get(position).getLikes()) + " Likes");
            } else {
                holder.mTextViewLikes.setText("0 Likes");
            }

            if (mList.get(position).getShares() != 0.00) {
                holder.mTextViewShares.setText(Math.round(mList.get(position).getShares()) + " Shares");
            } else {
                holder.mTextViewShares.setText("0 Shares");
            }
            // Listeners are set again on each bind and capture this bind's position.
            holder.mImageViewBlogImage.setOnClickListener(view->{
                openDetailImageView(position);
            });
            // The action sent follows the model's current liked flag. The adapter changes only the
            // icon here and does not write the flag. Both rv_click arguments carry the position.
            holder.mImageViewLike.setOnClickListener(view -> {
                if (!mList.get(position).isLiked()) {
                    holder.mImageViewLike.setImageResource(R.drawable.ic_like_active_icon_red);
                    rvClickListener.rv_click(position, position, Constants.YOUTUBE_LIKED);
                } else {
                    holder.mImageViewLike.setImageResource(R.drawable.ic_like_icon);
                    rvClickListener.rv_click(position, position, Constants.YOUTUBE_UNLIKED);
                }
            });
            holder.mImageViewShare.setOnClickListener(view -> {
                rvClickListener.rv_click(position, position, Constants.VIDEO_SHARED);
            });
            // Every row gets the same profile icon.
            holder.mImageViewBlogProfile.setImageResource(R.drawable.ic_videos_icon);
        }
    }

    /**
     * Passes the extracted code under the "VIDEO_URL" extra and starts the activity from mContext.
     */
    private void openDetailImageView(int position) {
        Intent intent = new Intent(mContext, FullScreenActivity.class);
        intent.putExtra("VIDEO_URL",getOnlyVideoLinkCode(mList.get(position).getVideoLink()));
        mContext.startActivity(intent);
    }

    private String getOnlyVideoLinkCode(String videoLink) {
        return videoLink.split("/")[3];
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    /**
     * Keeps the given list by reference and redraws all rows. Positions captured by later binds
     * index into this list.
     */
    public void filteredList(List<VideoDetailsDTO> filteredList) {
        mList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageViewLike;
        private ImageView mImageViewShare;
        private ImageView mImageViewBlogImage;
        private ImageView mImageViewBlogProfile;
        private TextView mTextViewLikes;
        private TextView mTextViewShares;
        private TextView mTextViewDate;
        private TextView mTextViewBlogTitle;
        private TextView mTextViewBlogAuthor;
        private TextView mTextViewReadingTime;
        private TextView mTextViewCategoryName;
        private TextView mTextViewDescription;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewLike = itemView.findViewById(R.id.imageview_like);
            mImageViewShare = itemView.findViewById(R.id.imageview_share);
            mImageViewBlogImage = itemView.findViewById(R.id.imageview_blog_image);
            mImageViewBlogProfile = itemView.findViewById(R.id.imageview_blog_profile);
            mTextViewLikes = itemView.findViewById(R.id.textview_likes);
            mTextViewShares = itemView.findViewById(R.id.textview_shares);
            mTextViewDate = itemView.findViewById(R.id.textview_blog_date);
            mTextViewBlogTitle = itemView.findViewById(R.id.textview_blog_title);
            mTextViewBlogAuthor = itemView.findViewById(R.id.textview_blog_author);
            mTextViewReadingTime = itemView.findViewById(R.id.textview_reading_time);
            mTextViewCategoryName = itemView.findViewById(R.id.textview_blog_category);
            mTextViewDescription = itemView.findViewById(R.id.textview_blog_description);
        }
    }
}
