/*
 * Broadcast receiver for the installer activity that handles only the "scanned" action: it reads
 * the LocalApk extra, swaps the scanning box for the done box, and routes by threat score to one
 * of four activity callbacks.
 */
package com.ixvato.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.APIConstant;

class LocalApkScanReceiver extends BroadcastReceiver {
    final InstallerActivity activity;
    
    LocalApkScanReceiver (InstallerActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onReceive ( Context ctx, Intent intent ){
        if ( intent.getAction().equals("scanned")) {
            LocalApk localApk = intent.getExtras().getParcelable("localApk");
            Log.d("Installer", localApk.getPackageName() + " has been scanned");

            activity.scanningBox.setVisibility(View.GONE);
            activity.scanDoneBox.setVisibility(View.VISIBLE);
            
            final int threatScore = localApk.getThreatScore();
            // Checked in order: failed, then pending or marked for upload, then a benign or gray
            // server score; any other score, including values not listed here, counts as
            // malicious.
            if ( threatScore == LocalApk.SCORE_FAILED) {
                activity.onScanFailed(localApk);
            } else if( threatScore == LocalApk.SCORE_PENDING || threatScore == LocalApk.SCORE_SHOULD_UPLOAD) {
                activity.onScanDonePending(localApk);
            } else if( threatScore == APIConstant.SERVER_SCORE_BENIGN || threatScore == APIConstant.SERVER_SCORE_GRAY) {
                activity.onScanDoneOk(localApk);
            } else {
                activity.onScanDoneMalicious(localApk);
            }
        }
    }
}
