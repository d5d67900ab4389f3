/*
 * Handles the routine scan's JSON reply. For each entry in the results array it looks up the
 * stored LocalApk by package name, lets LocalApkHelper merge the status and score into it, saves
 * changed records, starts an upload when the server reports NOT_FOUND, and passes each handled apk
 * to scanDone. After the loop ends, or a JSONException stops it, the service is told the network
 * call finished. If any record changed, grouped notifications are then refreshed and the scan job
 * is marked refreshed.
 */
package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.Response;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.APIConstant;
import com.ixvato.android.util.LocalApkHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RoutineScanResultListener implements Response.Listener {

	final RoutineScanService scanService;
    final RuntimeExceptionDao apkDao;

    RoutineScanResultListener(RoutineScanService scanService, RuntimeExceptionDao apkDao) {
        this.scanService = scanService;
        this.apkDao = apkDao;
    }

    @Override
    public void onResponse(Object response) {
        processScanResults((JSONObject) response);
    }

    public void processScanResults(JSONObject json) {

        // Set when any record changed, so the notification refresh below runs once per response
        // instead of once per app.
        boolean should_update = false;


        Log.d("RoutineScanService", "getAppByMD5 response is " + json);

        try {
            JSONArray results = json.getJSONArray(APIConstant.RESULTS);
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);

                String status = result.getString(APIConstant.STATUS);
                String packageName = result.getString(APIConstant.PACKAGE_NAME);

                LocalApk localApk = null;
                // A failed lookup is only printed and leaves localApk null, which falls through to
                // the "not found" log instead of aborting the rest of the batch.
                try {
                    localApk = (LocalApk) apkDao.queryForId(packageName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // ERROR entries are only logged: the stored record is not touched and scanDone is
                // not called for them.
                if (status.equals(APIConstant.ERROR)) {

                    Log.d("RoutineScanService", packageName + " got server error");

                } else {

                    // ANALYZING is only logged here and still falls through, so updateLocalApk can
                    // write the pending score.
                    if (status.equals(APIConstant.ANALYZING)) {

                        Log.d("RoutineScanService", packageName + " is still being analyzed");

                    }

                    if (localApk != null) {

                        if (status.equals(APIConstant.NOT_FOUND)) {

                            //uploadAPK
                            UploadService.upload(localApk.getFilePath(), localApk.getHash(), localApk.getVersionCode(), scanService);

                        }

                        // The DAO is written only when the helper reports a change, e.g. a pending
                        // score becoming 3 after an ANALYZED reply.
                        if (LocalApkHelper.updateLocalApk(localApk, result)) {
                            apkDao.update(localApk);
                            should_update = true;
                        }
                        scanService.scanDone(localApk);

                    } else {
                        Log.e("RoutineScanService", "localApk not found error!");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached even when a JSONException cut the loop short, since that exception is caught
        // just above.
        scanService.onNetworkCallFinished();

        if (should_update == true) {
            // A failing refresh is only printed and leaves the job's refreshed flag unchanged.
            try {
                PackageService.refreshGroupedPendingNotifications(scanService, null);
                PackageService.refreshGroupedScanningNotifications(scanService, null);

                // update complete, flag as refreshed
                PackageScanJob.getInstance().setIsRefreshed(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
