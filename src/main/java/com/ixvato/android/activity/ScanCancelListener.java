/*
 * When the results loading dialog is cancelled, forwards to ScanActivity.onBackPressed, whose
 * flags decide whether the cancel is ignored or treated as a scan failure.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;
import android.util.Log;

class ScanCancelListener implements DialogInterface.OnCancelListener {
    final ScanActivity activity;

    ScanCancelListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.d(ScanActivity.TAG, "onCancel called");
        activity.onBackPressed();
    }
}
