/*
 * Loads the installed package list for a PackageScanJob off the UI thread and hands it back on the
 * UI thread. doInBackground only fetches it through getInstalledApks. onPostExecute stores the
 * list on the job, tells the listener, resets the job's add/remove tracking and, when the job has
 * a context, chains into processApkListAsync.
 */
package com.ixvato.android.job;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;

import java.util.ArrayList;

class InstalledApksLoadTask extends AsyncTask<PackageScanJob.PackageScanJobListener, Void, ArrayList<PackageInfo>> {
    final PackageScanJob scanJob;
    final PackageScanJob.PackageScanJobListener listener;

    InstalledApksLoadTask(PackageScanJob scanJob, PackageScanJob.PackageScanJobListener listener) {
        this.scanJob = scanJob;
        this.listener = listener;
    }

    protected ArrayList<PackageInfo> loadInstalledApks(PackageScanJob.PackageScanJobListener... params) {
        return scanJob.getInstalledApks();
    }

    /**
     * The listener sees the list before the added/removed flags and name sets are reset, and the
     * reset happens before processing starts, so later package events begin from empty sets.
     */
    protected void handleLoadedApks(ArrayList<PackageInfo> packageInfos) {
        scanJob.packageInfos = packageInfos;
        if (listener != null) listener.onInstalledApksLoaded(packageInfos);
        scanJob.packageAdded = false;
        scanJob.packageRemoved = false;
        scanJob.newlyAddedPackageNames.clear();
        scanJob.newlyRemovedPackageNames.clear();
        if (scanJob.applicationContext != null) {
            scanJob.processApkListAsync(packageInfos);
        }
    }

    @Override
    protected ArrayList<PackageInfo> doInBackground(PackageScanJob.PackageScanJobListener... params) {
        return loadInstalledApks(params);
    }

    @Override
    protected void onPostExecute(ArrayList<PackageInfo> packageInfos) {
        handleLoadedApks(packageInfos);
    }
}
