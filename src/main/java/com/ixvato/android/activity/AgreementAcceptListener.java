/*
 * Accept-button handler that records the current agreement version in SettingsManager, saves it,
 * then tells AgreementActivity the check passed.
 */
package com.ixvato.android.activity;

import android.view.View;

import com.ixvato.android.dal.SettingsManager;

class AgreementAcceptListener implements View.OnClickListener {
    final AgreementActivity activity;

    AgreementAcceptListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SettingsManager settingsManager = SettingsManager.getInstance(activity.getApplicationContext());
        settingsManager.setAgreementVersion();
        settingsManager.save();
        activity.passed();
    }

}
