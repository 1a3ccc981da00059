/*
 * Shares a plain-text message with the app's store page through any app that accepts text, picked
 * from the system chooser.
 */
package com.mitalix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitalix.R;
import com.mitalix.utils.AppUtils;

/**
 * Shares the app's store link with a friend.
 */
public class AddMedfriendFragment extends Fragment {

    private Button mButtonShare;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_medfriend, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the host activity's title for this screen.
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_share));
        mButtonShare = view.findViewById(R.id.button_share_app);
        mButtonShare.setOnClickListener(v -> shareApp());
    }

    private void shareApp() {
        // ACTION_SEND with type text/plain lets any app that handles plain text offer itself as a
        // target.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        // The store link is built from the package name at run time, so it follows the application
        // id of the running build.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.home_share_app_text)
                + " http://play.google.com/store/apps/details?id=" + requireContext().getPackageName());
        // createChooser shows the picker every time, even when the user has set a default app.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
}
