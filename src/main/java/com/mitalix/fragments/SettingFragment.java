/*
 * Checks the radio button of the stored language. On a new choice it maps the button to EN, ES or
 * HI, then stores, sends and recreates. showSelectedLanguage checks the stored choice before the
 * change listener is attached, so that programmatic check triggers no update.
 */
package com.mitalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mitalix.R;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;

/**
 * The app language: English, Spanish or Hindi. A choice is stored as the selected language that
 * MainActivity applies, sent to the server, and the screen is recreated in that language.
 */
public class SettingFragment extends Fragment {

    private RadioGroup mRadioGroupLanguage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppUtils.setTitle(getActivity(), getString(R.string.home_nav_settings));
        initializeIds(view);
        showSelectedLanguage();
        mRadioGroupLanguage.setOnCheckedChangeListener((group, checkedId) -> {
            // EN is the default, so the English button, or any other checked id, maps to EN.
            String language = "EN";
            if (checkedId == R.id.radio_spanish) {
                language = "ES";
            } else if (checkedId == R.id.radio_hindi) {
                language = "HI";
            }
            // Picking the language already stored does nothing. The comparison ignores case, so a
            // stored "es" matches "ES".
            if (!language.equalsIgnoreCase(ApplicationPreferences.get().getSelectedLanguage())) {
                ApplicationPreferences.get().setSelectedLanguage(language);
                AppUtils.callUpdateLanguageAPI(getContext(), language);
                // recreate runs last, after the preference is written, so the rebuilt activity
                // reads the new language.
                requireActivity().recreate();
            }
        });
    }

    private void initializeIds(View view) {
        mRadioGroupLanguage = view.findViewById(R.id.radiogroup_language);
    }

    private void showSelectedLanguage() {
        String language = ApplicationPreferences.get().getSelectedLanguage();
        if ("ES".equalsIgnoreCase(language)) {
            mRadioGroupLanguage.check(R.id.radio_spanish);
        } else if ("HI".equalsIgnoreCase(language)) {
            mRadioGroupLanguage.check(R.id.radio_hindi);
        } else {
            mRadioGroupLanguage.check(R.id.radio_english);
        }
    }
}
