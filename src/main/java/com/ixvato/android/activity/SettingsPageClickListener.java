/*
 * Dialog click handler that opens the activity's settings page only when the label given at
 * construction equals the localized upload string; with any other label the click does nothing.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

import com.ixvato.android.R;

class SettingsPageClickListener implements DialogInterface.OnClickListener {

    final String label;
    final OnClickableTrackableActivity activity;

    SettingsPageClickListener ( OnClickableTrackableActivity activity, String label) {
        this.label = label;
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {
        if(label.equals( activity.getString(R.string.upload) )) {
            activity.showSettingsPage();
        }                                                                                
    }
    
}
