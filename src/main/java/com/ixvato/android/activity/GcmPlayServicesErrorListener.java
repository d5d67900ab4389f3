/*
 * Dialog click handler that, on any button, asks Google Play services for the resolution intent
 * matching the stored error code and sends it, tagged with the activity's
 * PLAY_SERVICES_RESOLUTION_REQUEST code.
 */
package com.ixvato.android.activity;

import android.app.PendingIntent;
import android.content.DialogInterface;

class GcmPlayServicesErrorListener implements DialogInterface.OnClickListener {

    final GcmActivity activity;
    final int errorCode;
    
    GcmPlayServicesErrorListener (GcmActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {              
          com.google.android.gms.common.GooglePlayServicesUtil.getErrorPendingIntent(errorCode, activity, GcmActivity.PLAY_SERVICES_RESOLUTION_REQUEST).send();
        } catch (PendingIntent.CanceledException e) {
          e.printStackTrace();
        }                    
    }

}
