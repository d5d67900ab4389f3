/*
 * A GCM push from the management server starts RoutineScanService with isGCM and the push's
 * extras (package_names, samsung), holding a wake lock until the service calls
 * completeWakefulIntent.
 */
package com.ixvato.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixvato.android.service.RoutineScanService;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context,
                new Intent(intent).setClass(context, RoutineScanService.class).putExtra("isGCM", true));
    }
}
