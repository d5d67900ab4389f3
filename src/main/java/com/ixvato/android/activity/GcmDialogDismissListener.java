/*
 * Dialog click handler for a GcmActivity whose click does nothing; it keeps the activity reference
 * but never reads it.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

class GcmDialogDismissListener implements DialogInterface.OnClickListener {

    final GcmActivity activity;
    
    GcmDialogDismissListener (GcmActivity activity) {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface dialog, int which) {}
}
