/*
 * Dialog click handler for HomeActivity whose click does nothing; the activity reference is kept
 * but never read.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

class HomeDialogDismissListener implements DialogInterface.OnClickListener {

    final HomeActivity activity;
    
    HomeDialogDismissListener (HomeActivity activity) {
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {}
}
