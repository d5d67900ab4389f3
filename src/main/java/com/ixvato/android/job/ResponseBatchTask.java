/*
 * Applies a server reply to the cached LocalApk rows and finishes the scan's network round. Each
 * entry of analysisResults is matched by its fingerprint against the job's localApkHashByHash map,
 * and a matched entry may trigger an upload and a DAO update. Afterwards it regroups the job's
 * package lists, notifies the listener and clears busy. It saves a sender id the first time one is
 * seen, and refreshes notifications only when some row changed.
 */
package com.ixvato.android.job;

import android.util.Log;

import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.service.PackageService;
import com.ixvato.android.service.UploadService;
import com.ixvato.android.util.LocalApkHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ResponseBatchTask implements Callable<Void> {
    final PackageScanJob scanJob;
    final JSONArray analysisResults;
    final RuntimeExceptionDao<LocalApk, String> dao;
    final JSONObject response;

    ResponseBatchTask(PackageScanJob scanJob, JSONArray analysisResults, RuntimeExceptionDao<LocalApk, String> dao, JSONObject response) {
        this.scanJob = scanJob;
        this.analysisResults = analysisResults;
        this.dao = dao;
        this.response = response;
    }

    public Void applyAnalysisResults() {
        boolean requireUpdate = false;
        try {
            // Any exception ends the loop early, but the grouping, listener call and busy reset
            // below still run.
            for (int i = 0; i < analysisResults.length(); ++i) {
                JSONObject analysisResult = analysisResults.getJSONObject(i);

                String status = analysisResult.getString("status");
                String fingerprint = analysisResult.getString("fingerprint");
                LocalApk localApk = scanJob.localApkHashByHash.get(fingerprint);
                // Entries whose fingerprint matches no local hash, and entries with status ERROR,
                // are skipped without touching any row.
                if (localApk == null) {
                    Log.e("PkgScanT", "Cannot find localApk using " + fingerprint);
                    continue;
                }
                if (status.equals("ERROR")) {
                    Log.d("PkgScanT", localApk.getPackageName() + " got server error");
                    continue;
                }

                if (status.equals("NOT_FOUND")) {
                    // NOT_FOUND starts an upload but does not skip the entry; the same result
                    // still goes through updateLocalApk below.
                    UploadService.upload(localApk.getFilePath(), localApk.getHash(), localApk.getVersionCode(), scanJob.applicationContext);
                }
                // Only entries for which updateLocalApk returns true are written back, and any
                // such write sets requireUpdate for the notification refresh.
                if (LocalApkHelper.updateLocalApk(localApk, analysisResult)) {
                    dao.update(localApk);
                    requireUpdate = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // here we group package infos
        scanJob.groupPackageInfoLists();
        if (scanJob.listener != null) scanJob.listener.onAnalysisResultsFetched();

        scanJob.setBusy(false);

        // get the sender_id here
        if (response.has("sender_id")) {
            SettingsManager settings = SettingsManager.getInstance(scanJob.applicationContext);
            String senderId = settings.getString("sender_id", null);

            // A stored sender id is never overwritten; only the first one received is saved.
            if (senderId == null) {
                try {
                    String senderIdToStore = response.getString("sender_id");
                    settings.set("sender_id", senderIdToStore);
                    settings.save();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (requireUpdate) {
            try {
                // now refresh notifications
                PackageService.refreshGroupedPendingNotifications(scanJob.applicationContext, null);
                PackageService.refreshGroupedScanningNotifications(scanJob.applicationContext, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public Void call() {
        return applyAnalysisResults();
    }
}
