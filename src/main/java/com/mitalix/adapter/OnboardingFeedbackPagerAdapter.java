/*
 * Feeds a ViewPager with feedback pages. instantiateItem inflates a page for the given position,
 * fills in the author, the author's address and the feedback message, adds the page to the pager
 * and returns the page itself as its key object. That is why isViewFromObject matches by identity,
 * and why destroyItem removes that same view when the pager drops the page.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mitalix.R;
import com.mitalix.model.OnboardingFeedBackData;

import java.util.List;

public class OnboardingFeedbackPagerAdapter extends PagerAdapter {

    private Context context;
    private List<OnboardingFeedBackData> list;
    private LayoutInflater layoutInflater;

    public OnboardingFeedbackPagerAdapter(Context context, List<OnboardingFeedBackData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because the object returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.row_onboarding_feedback_list_item, null);

        TextView mTextViewFeedback = view.findViewById(R.id.textview_feedback_message);
        TextView mTextViewAuthor = view.findViewById(R.id.textview_author);
        TextView mTextViewAddress = view.findViewById(R.id.textview_address);

        mTextViewAddress.setText(list.get(position).getAuthorAddress());
        mTextViewAuthor.setText(list.get(position).getAuthor());
        mTextViewFeedback.setText(list.get(position).getFeedbackMessage());
        // The cast throws ClassCastException unless the container is a ViewPager.
        ViewPager vp = (ViewPager) container;
        vp.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        vp.removeView(view);
    }
}
