/*
 * Binds fact sheet entries into cards with the same fields as the blog cards: date, title,
 * description, category, image, optional author, and like and share counts. Only a tap on the
 * image opens the entry's URL in WebViewActivity. Like and share taps go to the registered
 * RvClickListener with fact-sheet-specific event constants, so the owning screen can tell them
 * apart from blog events. filteredList replaces the data and redraws all rows, so like and count
 * changes show only after the owning screen updates that list.
 */
package com.mitalix.adapter;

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
import com.mitalix.activity.FactSheetImageViewActivity;
import com.mitalix.activity.WebViewActivity;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.GetBlogResponseDTO;
import com.mitalix.utils.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomeExploreFactSheetListAdapter extends RecyclerView.Adapter<HomeExploreFactSheetListAdapter.ViewHolder> {
    private Context mContext;
    private List<GetBlogResponseDTO.BlogMasterDTOList> mList;
    /**
     * Set through setRvClickListener; like and share taps call it without a null check, so it must
     * be registered before the list is shown.
     */
    private RvClickListener rvClickListener;

    public HomeExploreFactSheetListAdapter(Context mContext, List<GetBlogResponseDTO.BlogMasterDTOList> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_home_explore_fact_sheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mList != null) {

            Log.e("fact_sheet", " = " + mList.get(position).getShares());

            holder.mTextViewDate.setText(mList.get(position).getDate());
            holder.mTextViewBlogTitle.setText(mList.get(position).getTitle());
            holder.mTextViewDescription.setText(mList.get(position).getDescription());
            holder.mTextViewCategoryName.setText(mList.get(position).getDiscoverTab());
            // Picasso loads the tab image asynchronously into the card image.
            Picasso.with(mContext).load(mList.get(position).getTabImage()).into(holder.mImageViewBlogImage);

            // Both branches set visibility, so a recycled holder that was hidden for a row without
            // an author is shown again.
            if (mList.get(position).getAuthor() != null) {
                holder.mTextViewBlogAuthor.setVisibility(View.VISIBLE);
                holder.mTextViewBlogAuthor.setText(mList.get(position).getAuthor());

            } else {
                holder.mTextViewBlogAuthor.setVisibility(View.GONE);
            }

            if (mList.get(position).isLike()) {
                holder.mImageViewLike.setImageResource(R.drawable.ic_like_active_icon_red);
            } else {
                holder.mImageViewLike.setImageResource(R.drawable.ic_like_icon);
            }

            // The Number is truncated by intValue: 7.0 shows "7 Likes" and 0.9 shows "0 Likes".
            // Exactly zero uses the fixed "0 Likes" text.
            if (mList.get(position).getLikes().doubleValue() != 0.0) {
                holder.mTextViewLikes.setText(mList.get(position).getLikes().intValue() + " Likes");
            } else {
                holder.mTextViewLikes.setText("0 Likes");
            }

            // Shares follow the same truncation, so 2.0 gives "2 Shares".
            if (mList.get(position).getShares().doubleValue() != 0.0) {
                holder.mTextViewShares.setText(mList.get(position).getShares().intValue() + " Shares");
            } else {
                holder.mTextViewShares.setText("0 Shares");
            }

            // Unlike the blog cards, the title and description get no click listener here, so only
            // the image opens the web page.
            holder.mImageViewBlogImage.setOnClickListener(view -> {
                openWebviewForInformation(position);
            });

            // The icon changes at once based on the bound isLike value. The flag itself is left
            // unchanged, so a second tap before the list is updated sends the same event again.
            holder.mImageViewLike.setOnClickListener(view -> {
                if (!mList.get(position).isLike()) {
                    holder.mImageViewLike.setImageResource(R.drawable.ic_like_active_icon_red);
                    rvClickListener.rv_click(position, position, Constants.FACTSHEET_LIKED);
                } else {
                    holder.mImageViewLike.setImageResource(R.drawable.ic_like_icon);
                    rvClickListener.rv_click(position, position, Constants.FACTSHEET_UNLIKED);
                }
            });

            holder.mImageViewShare.setOnClickListener(view -> {
                rvClickListener.rv_click(position, position, Constants.FACTSHEET_SHARED);
            });

            // Every fact sheet card uses the fact sheet icon as its profile image.
            holder.mImageViewBlogProfile.setImageResource(R.drawable.ic_factsheet_icon);
        }
    }

    private void openDetailImageView(int position) {
        Intent intent = new Intent(mContext, FactSheetImageViewActivity.class);
        intent.putExtra(Constants.IMAGE_URL, mList.get(position).getArticleImage());
        mContext.startActivity(intent);
    }

    /**
     * Starts WebViewActivity with "TITLE" and "URL" extras, and does nothing when the URL or the
     * context is null.
     */
    private void openWebviewForInformation(int position) {
        if (mList.get(position).getUrl() != null && mContext != null) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("TITLE", mList.get(position).getTitle());
            intent.putExtra("URL", mList.get(position).getUrl());
            mContext.startActivity(intent);
        }
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    /**
     * Keeps the passed list itself and rebinds every row, since no finer change information is
     * available.
     */
    public void filteredList(List<GetBlogResponseDTO.BlogMasterDTOList> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks each view up once when the row is inflated, so binds only assign values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageViewLike, mImageViewShare, mImageViewBlogImage, mImageViewBlogProfile;
        private TextView mTextViewLikes, mTextViewShares, mTextViewDate, mTextViewBlogTitle, mTextViewBlogAuthor, mTextViewReadingTime, mTextViewCategoryName, mTextViewDescription;

        public ViewHolder(View itemView) {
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
