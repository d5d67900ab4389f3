package com.ixvato.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.support.v4.content.LocalBroadcastManager;

import com.ixvato.android.dal.SettingsManager;

/**
 * Clears the activation and sends the "reactivate" broadcast marked manual, so the open screen
 * goes back to the start, which shows the activation form.
 */
class ReactivatePreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    ReactivatePreferenceListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        final Activity activity = fragment.getActivity();
        SettingsManager.getInstance(activity).reset();
        final Intent intent = new Intent("reactivate");
        intent.putExtra("manual_reactivate", true);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        return true;
    }
}
