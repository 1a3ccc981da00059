/*
 * Sets the activity title and loads the disclaimer page into a WebView. The page address comes
 * from the build configuration, and the WebView comes from the shared web page layout.
 */
package com.mitalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitalix.BuildConfig;
import com.mitalix.R;
import com.mitalix.utils.AppUtils;

/**
 * The medical disclaimer in a WebView.
 */
public class MedicalDisclaimerFragment extends Fragment {

    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_medical_disclaimer));
        mWebView = view.findViewById(R.id.webview);
        // A plain WebViewClient keeps links tapped inside the page loading in this WebView instead
        // of going to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The page is requested again each time the view is created, for example after returning
        // from the back stack.
        mWebView.loadUrl(BuildConfig.MEDICAL_DISCLAIMER_URL);
    }
}
