package com.ixvato.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ixvato.android.model.LocalApk;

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
            if ( threatScore == -2) {
                activity.onScanFailed(localApk);
            } else if( threatScore == -1 || threatScore == -3) {
                activity.onScanDonePending(localApk);
            } else if( threatScore == 1 || threatScore == 2) {
                activity.onScanDoneOk(localApk);
            } else {
                activity.onScanDoneMalicious(localApk);
            }
        }
    }
}
