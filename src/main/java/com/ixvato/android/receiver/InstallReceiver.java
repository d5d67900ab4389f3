/*
 * Hands a package install or removal (PACKAGE_ADDED / PACKAGE_REMOVED, data package:<name>) to
 * PackageService, holding a wake lock until the service calls completeWakefulIntent.
 */
package com.ixvato.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.ixvato.android.service.PackageService;

public class InstallReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        startWakefulService(context, new Intent(intent).setClass(context, PackageService.class));
    }
}
