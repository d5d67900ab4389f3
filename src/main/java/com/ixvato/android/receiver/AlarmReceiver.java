/*
 * The routine-scan alarm (Misc.setupAlarm) starts RoutineScanService, holding a wake lock until
 * the service calls completeWakefulIntent.
 */
package com.ixvato.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixvato.android.service.RoutineScanService;

public class AlarmReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(context, RoutineScanService.class));
    }
}
