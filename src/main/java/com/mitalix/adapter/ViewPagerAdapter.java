/*
 * Backs a tabbed pager with three fragment types chosen by position. getCount returns the tabCount
 * passed in, while getItem and getPageTitle map positions 0 and 1 explicitly and send every other
 * position to the symptom trackers page. FragmentStatePagerAdapter may destroy pages and ask for
 * them again, so getItem builds a new fragment on each call.
 */
package com.mitalix.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.mitalix.R;
import com.mitalix.fragments.DiseaseFragment;
import com.mitalix.fragments.SymptomTrackersFragment;
import com.mitalix.fragments.TrackersFragment;

/**
 * The conditions pager: conditions, trackers and symptoms. The tab titles are the texts
 * MyConditionsNewFragment compares the selected tab with.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final int mTabCount;
    /**
     * The activity is held only to resolve the tab title strings.
     */
    private final FragmentActivity mActivity;

    public ViewPagerAdapter(FragmentManager fragmentManager, int tabCount, FragmentActivity activity) {
        super(fragmentManager);
        mTabCount = tabCount;
        mActivity = activity;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new DiseaseFragment();
        } else if (position == 1) {
            return new TrackersFragment();
        }
        // Position 2 and every higher position fall through to this page, so a tabCount above 3
        // repeats it.
        return new SymptomTrackersFragment();
    }

    @Override
    public int getCount() {
        return mTabCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return mActivity.getString(R.string.condition);
        } else if (position == 1) {
            return mActivity.getString(R.string.trackers);
        }
        // This fallback matches getItem's, so every tab's title agrees with its fragment.
        return mActivity.getString(R.string.symptom_trackers);
    }
}
