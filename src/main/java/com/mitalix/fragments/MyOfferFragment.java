/*
 * Shows the logged-in user's promotional offers in a list. onViewCreated sets the title, logs two
 * screen-open events and sends one GET request for the user's id. A non-null response becomes a
 * BannerAdapter on the list, and an error is shown in a snackbar.
 */
package com.mitalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitalix.R;
import com.mitalix.adapter.BannerAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.PromotionalBannerDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;

public class MyOfferFragment extends Fragment {

    private TextView shopNowTv,medLifeshopNowTv;
    private ImageView medLifeBaner,netMedsBaner;
    private ProgressDialogSetup progressLoader;
    private ArrayList<PromotionalBannerDto> bannerData;
    BannerAdapter bannerAdapter;
    private ListView bannerList;
    private ProgressDialogSetup progress;




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_offer_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setTitle(getActivity(),getString(R.string.my_offers));
        AppUtils.logEvent("MY_OFFERS_SCREEN_OPENED");
        AppUtils.logCleverTapEvent(getContext(),"My Offer Screen Opened",null);
        progress = ProgressDialogSetup.getProgressDialog(getContext());
        // The request is queued before bannerList is looked up; the list is used only inside the
        // response listener.
        fetchcarouselData(ApplicationPreferences.get().getUserDetails().getUserDTO());
        bannerList = view.findViewById(R.id.bannerList);
    }

    private void fetchcarouselData(UserDto user) {
        if (progress != null) {
            progress.show();
        }
        final AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(getContext());
        // Requests the offers for the user's id; the response type is an ArrayList of
        // PromotionalBannerDto, so it is stored directly in bannerData.
        GenericRequest<PromotionalBannerDto.PromotionBannerDtoList> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getPromotionalOffer(user.getId()), PromotionalBannerDto.PromotionBannerDtoList.class, null, new Response.Listener<PromotionalBannerDto.PromotionBannerDtoList>() {
            @Override
            public void onResponse(PromotionalBannerDto.PromotionBannerDtoList banner) {
                authExpiredCallback.hideProgressBar();
                AppUtils.hideProgressBar(progress);
                bannerData = banner;
                // A null body leaves the list without an adapter.
                if (bannerData != null) {
                    bannerAdapter = new BannerAdapter(getActivity(), bannerData);
                    bannerList.setAdapter(bannerAdapter);
                    bannerAdapter.notifyDataSetChanged();

                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error, both the callback's progress and this fragment's progress are
                // hidden before the message from getVolleyError is shown on the fragment's root
                // view.
                authExpiredCallback.hideProgressBar();
                AppUtils.hideProgressBar(progress);
                String mError = AppUtils.getVolleyError(getContext(), error, authExpiredCallback);
                error.printStackTrace();
                AppUtils.openSnackBar(getView(), mError);
            }
        });
        // The callback receives the request before it is queued, so it holds it when an error
        // reaches getVolleyError.
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }


    }
