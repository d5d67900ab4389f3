/*
 * Dialog button handler that opens the settings page only when the dialog was built with the
 * no-files message; with any other text, the click only closes the dialog.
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
        // Compares against the localized string at click time, so the caller must pass text from
        // that same resource.
        if (expectedText.equals(activity.getString(R.string.apk_list_dialog_no_files))) {
            activity.showSettingsPage();
        }
    }

}
