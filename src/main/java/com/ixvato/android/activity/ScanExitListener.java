/*
 * Exit button of the scan error dialog: ends the whole process with status 0 instead of only
 * finishing the activity.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

class ScanExitListener implements DialogInterface.OnClickListener {
    final ScanActivity activity;

    ScanExitListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
