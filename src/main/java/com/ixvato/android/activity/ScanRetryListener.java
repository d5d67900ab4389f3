/*
 * Retry button of the scan error dialog: restarts ScanActivity by reusing its own launch intent
 * with no animation and no history, finishing the current instance first.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ScanRetryListener implements DialogInterface.OnClickListener {
    final ScanActivity activity;

    ScanRetryListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = activity.getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        activity.finish();
        activity.startActivity(intent);
    }
}
