/*
 * Dialog click handler bound to an OnClickableTrackableActivity that does nothing on click; the
 * activity reference is stored but never read.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

class OnClickableDismissListener implements DialogInterface.OnClickListener {

    final OnClickableTrackableActivity activity;
    
    OnClickableDismissListener (OnClickableTrackableActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {}

}
