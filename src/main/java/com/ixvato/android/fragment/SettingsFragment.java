package com.ixvato.android.fragment;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.ixvato.android.R;

/**
 * The preferences of R.xml.preferences: Wi-Fi-only upload, stored under the key
 * SettingsManager.uploadOnWifiOnly() reads, and reactivation.
 */
public class SettingsFragment extends PreferenceFragment {
    static final String KEY_REACTIVATE = "pref_reactivate";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference(KEY_REACTIVATE).setOnPreferenceClickListener(new ReactivatePreferenceListener(this));
    }
}
