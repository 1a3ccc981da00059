/*
 * Shows the app's version and opens the FAQ page in WebViewActivity when its button is tapped.
 * onViewCreated looks up the views first, then fills the text and sets the listener.
 */
package com.mitalix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitalix.BuildConfig;
import com.mitalix.R;
import com.mitalix.activity.WebViewActivity;
import com.mitalix.utils.AppUtils;

/**
 * The app's name and version, and the FAQ page.
 */
public class AboutKYMFragment extends Fragment {

    private TextView mTextViewVersion;
    private Button mButtonFaq;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_kym, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host activity's title is set again each time this view is created.
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_about));
        initializeIds(view);
        // Joins the version label, a space string and the build's version name into one line.
        mTextViewVersion.setText(getString(R.string.version) + getString(R.string.space) + BuildConfig.VERSION_NAME);
        mButtonFaq.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // WebViewActivity gets its title and page address under the "TITLE" and "URL" extras,
            // so these keys must match what it reads.
            intent.putExtra("TITLE", getString(R.string.home_faq));
            intent.putExtra("URL", BuildConfig.FAQ_URL);
            startActivity(intent);
        });
    }

    /**
     * Must run before the version text and the click listener are set, or those fields are still
     * null.
     */
    private void initializeIds(View view) {
        mTextViewVersion = view.findViewById(R.id.textview_version);
        mButtonFaq = view.findViewById(R.id.button_faq);
    }
}
