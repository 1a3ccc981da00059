/*
 * Shows the help screen with two buttons: one opens the Intercom messenger, the other hands a
 * pre-addressed e-mail to an app the user picks. onViewCreated sets the title, looks the buttons
 * up and wires both listeners.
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

import io.intercom.android.sdk.Intercom;

/**
 * Help: the Intercom messenger, or an e-mail to support.
 */
public class SupportFragment extends Fragment {

    private Button mButtonChat;
    private Button mButtonEmail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_help));
        // The buttons must be found before the listeners below are set, or the next lines
        // dereference null fields.
        initializeIds(view);
        mButtonChat.setOnClickListener(v -> Intercom.client().displayMessenger());
        mButtonEmail.setOnClickListener(v -> writeEmailToSupport());
    }

    private void writeEmailToSupport() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // This MIME type narrows the chooser to apps that handle e-mail messages rather than every
        // share target.
        intent.setType("message/rfc822");
        // EXTRA_EMAIL takes an array of recipients, even when there is only one.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.home_support_email)});
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.home_support_email_subject));
        // The chooser is shown every time, even when a default e-mail app is set.
        startActivity(Intent.createChooser(intent, getString(R.string.home_email_us)));
    }

    private void initializeIds(View view) {
        mButtonChat = view.findViewById(R.id.button_chat_with_us);
        mButtonEmail = view.findViewById(R.id.button_email_us);
    }
}
