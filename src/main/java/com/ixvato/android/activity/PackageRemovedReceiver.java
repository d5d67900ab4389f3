/*
 * Closes the app details screen when a package-removed broadcast arrives; any other action
 * delivered to it is ignored.
 */
package com.ixvato.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PackageRemovedReceiver extends BroadcastReceiver {
    final ApkDetailsActivity activity;

    PackageRemovedReceiver(ApkDetailsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("AppDetails", "packageRemovedReceiver triggered");

        // The intent's package data is not compared, so the removal of any package finishes the
        // screen.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            activity.finish();
        }
    }
}
