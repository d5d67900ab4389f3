/*
 * Turns package install and uninstall broadcasts into calls on the owning PackageScanJob; any
 * other action is ignored.
 */
package com.ixvato.android.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class PackageChangeReceiver extends BroadcastReceiver {
    final PackageScanJob scanJob;

    PackageChangeReceiver(PackageScanJob scanJob) {
        this.scanJob = scanJob;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PkgScanT", "packageRemovedAddedReceiver triggered");
        String packageName;
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // The data string has the form package:<name>, so dropping the prefix length leaves
            // the bare name. For example, package:com.example.app gives com.example.app.
            packageName = intent.getDataString().substring("package:".length());
            scanJob.onPackageAdded(packageName);
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            packageName = intent.getDataString().substring("package:".length());
            scanJob.onPackageRemoved(packageName);
        }
    }
}
