/*
 * Dialog button handler that opens the settings page only when the button is the submit button;
 * with any other text, the click only closes the dialog.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

import com.ixvato.android.R;

class ApkListSettingsListener implements DialogInterface.OnClickListener {

    final ApkListActivity10 activity;
    final String expectedText;

    ApkListSettingsListener(ApkListActivity10 activity, String expectedText) {
        this.activity = activity;
        this.expectedText = expectedText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Compares against the localized string at click time: the submit label the caller gives.
        if (expectedText.equals(activity.getString(R.string.submit))) {
            activity.showSettingsPage();
        }
    }

}
