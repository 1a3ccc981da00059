package com.mitalix.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout whose screen decides when its content can still scroll up (then a pull
 * scrolls the content instead of refreshing).
 */
public class GeneralSwipeRefreshLayout extends SwipeRefreshLayout {

    private OnChildScrollUpListener mOnChildScrollUpListener;

    public GeneralSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener listener) {
        mOnChildScrollUpListener = listener;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mOnChildScrollUpListener != null) {
            return mOnChildScrollUpListener.canChildScrollUp();
        }
        return super.canChildScrollUp();
    }

    public interface OnChildScrollUpListener {
        boolean canChildScrollUp();
    }
}
