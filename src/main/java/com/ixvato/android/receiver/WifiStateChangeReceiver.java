/*
 * When Wi-Fi connects, starts RoutineScanService with isWifi (its shorter throttle), holding a
 * wake lock until the service calls completeWakefulIntent.
 */
package com.ixvato.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixvato.android.service.RoutineScanService;

public class WifiStateChangeReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        if (info != null && info.isConnected()) {
            startWakefulService(context,
                    new Intent(context, RoutineScanService.class).putExtra("isWifi", true));
        }
    }
}
