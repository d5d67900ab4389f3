/*
 * Turns the loaded PackageInfo list into LocalApk records on a worker thread and delivers them on
 * the UI thread. processApkList resets the job's lookup maps, reads every cached row and runs
 * LocalApkBuilder as one DAO batch. The builder reports each package through publishPackageInfo,
 * which AsyncTask relays to onProgressUpdate on the UI thread. handleProcessedApks then publishes
 * the result on the job and releases the DAO.
 */
package com.ixvato.android.job;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvato.android.model.LocalApk;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

class ApkProcessTask extends AsyncTask<PackageScanJob.PackageScanJobListener, PackageInfo, ArrayList<LocalApk>> {
    final PackageScanJob scanJob;
    final ArrayList<PackageInfo> packageInfos;

    ApkProcessTask(PackageScanJob scanJob, ArrayList<PackageInfo> packageInfos) {
        this.scanJob = scanJob;
        this.packageInfos = packageInfos;
    }

    protected ArrayList<LocalApk> processApkList(PackageScanJob.PackageScanJobListener... params) {
        // Both lookup maps and the tag set are replaced rather than cleared, so each run starts
        // empty and LocalApkBuilder fills them afresh.
        scanJob.localApkHashByPackageName = new HashMap<String, LocalApk>();
        scanJob.localApkHashByHash = new HashMap<String, LocalApk>();
        scanJob.validCachedLocalApkTags = new HashSet<String>();

        try {
            Log.d("PkgScanT", "getDao in processApkList.async");
            RuntimeExceptionDao<LocalApk, String> dao = scanJob.getDao();
            List<LocalApk> existingApks =  dao.queryForAll();
            return dao.callBatchTasks(new LocalApkBuilder(this, dao, existingApks));
        } catch (RuntimeException e) { // RuntimeExceptionDao wraps each SQLException in a RuntimeException
            e.printStackTrace();
        }
        // On a database error the caller still gets an empty list, not null.
        return new ArrayList<LocalApk>();
    }

    protected void handleProcessedApks(ArrayList<LocalApk> apks) {
        scanJob.localApks = apks;
        // Busy is cleared before the listener fires, and the DAO is closed only afterwards, so the
        // DAO is still open while the listener runs.
        scanJob.setBusy(false);
        if (scanJob.listener != null) {
            scanJob.listener.onInstalledApksProcessed(apks);
        }

        Log.d("PkgScanT", "closeDao after processApkListAsync finished");
        scanJob.closeDao();
        scanJob.isRefreshed = false;
    }

    protected void onPackageProcessing(PackageInfo... packageInfo) {
        if (scanJob.listener != null) {
            // publish the processing progress when dealing with the local apk list
            scanJob.listener.onProcessingPackageInfo(packageInfo[0]);
        }
    }

    // lets the batch callable report progress, as publishProgress is protected in AsyncTask
    void publishPackageInfo(PackageInfo packageInfo) {
        publishProgress(packageInfo);
    }

    @Override
    protected ArrayList<LocalApk> doInBackground(PackageScanJob.PackageScanJobListener... params) {
        return processApkList(params);
    }

    @Override
    protected void onPostExecute(ArrayList<LocalApk> localApks) {
        handleProcessedApks(localApks);
    }

    @Override
    protected void onProgressUpdate(PackageInfo[] values) {
        onPackageProcessing(values);
    }
}
