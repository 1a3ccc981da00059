/*
 * Binds promotional banners into rows that show the title and discount text, and gives each row a
 * tap handler. The handler routes the banner by its title. openBanner chooses one of three
 * AppUtils destinations: the banner screen with promo code and discount, the offer screen with the
 * signed-in user's details serialized to JSON, or the banner's redirection URL. The list is stored
 * as given, not copied.
 */
package com.mitalix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.PromotionalBannerDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import java.util.ArrayList;

/**
 * The user's offers. A tap opens the offer as home's banners do: the pharmacy order form for
 * Medlife or PharmEasy offers, GoodRx for the GoodRx offer, the offer's link otherwise.
 */
public class BannerAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final ArrayList<PromotionalBannerDto> mList;

    public BannerAdapter(Activity activity, ArrayList<PromotionalBannerDto> list) {
        mActivity = activity;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.row_banner, parent, false);
        }
        PromotionalBannerDto banner = mList.get(position);
        TextView title = convertView.findViewById(R.id.bannerTitleTv);
        TextView discount = convertView.findViewById(R.id.bannerDiscountTv);
        title.setText(banner.getTitle());
        discount.setText(banner.getDiscountText());
        // The listener is set again on every bind, so a recycled row opens the banner now at its
        // position and not the one it showed before.
        convertView.setOnClickListener(v -> openBanner(banner));
        return convertView;
    }

    private void openBanner(PromotionalBannerDto banner) {
        // A null title becomes an empty string so that the string tests below need no null checks
        // of their own.
        String title = banner.getTitle() != null ? banner.getTitle() : "";
        // Only this test upper-cases the title, so the title's case is ignored here as far as the
        // two constants are upper case; the next test compares the title as written. The order of
        // the tests matters: a title that matches both this test and the next one takes this first
        // branch.
        if (title.toUpperCase().contains(Constants.MEDLIFE) || title.toUpperCase().contains(Constants.PHARMEASY)) {
            AppUtils.openBannerScreen(mActivity, banner.getPromoCode(), banner.getDiscountText());
        } else if (title.contains(Constants.GOODRX_OFFER)) {
            // With no saved login the user object is null, and Gson serializes null as the string
            // "null" instead of throwing.
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            AppUtils.openGoodRxScreen(mActivity, new Gson().toJson(loginResponse != null ? loginResponse.getUserDTO() : null));
        } else {
            AppUtils.openBannerUrls(mActivity, banner.getRedirectionUrl());
        }
    }
}
