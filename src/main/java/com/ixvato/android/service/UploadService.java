/*
 * Uploads APK files to the server, with the static upload() as the entry point callers use to
 * queue a path. upload() skips paid APKs and paths already queued, and records each new path in
 * filePathSet. onHandleIntent checks the Wi-Fi-only setting, waits with growing delays for the
 * server, applies a per-file re-upload interval and streams the file. cleanup() removes the path
 * and, once no paths remain, releases the CPU and Wi-Fi locks taken for uploading; each exit of
 * onHandleIntent reaches it.
 */
package com.ixvato.android.service;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.Log;

import com.ixvato.android.dal.RestClient;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.Misc;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * UploadService uploads queued APK files to the server.
 */
public class UploadService extends BaseIntentService {
    private static final String TAG = "uploadSrv";
    /**
     * Created lazily on the first upload that passes shouldUploadFileNow, and released only by
     * cleanup once no queued paths remain.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Created and acquired only when Wi-Fi is available at upload time; it uses high-performance
     * mode.
     */
    WifiManager.WifiLock wifiLock;
    /**
     * Paths queued but not yet finished, shared by every caller of upload. It is wrapped as a
     * synchronized set so concurrent adds and removes don't interleave.
     */
    private static Set filePathSet = Collections.synchronizedSet(new HashSet());

    public UploadService() {
        super("UploadService");
    }

    /**
     * Locks are kept while other paths are still queued, so back-to-back uploads don't release and
     * reacquire them between files.
     */
    private void cleanup(String filePath) {
        filePathSet.remove(filePath);
        if (filePathSet.isEmpty()) {
            if (wakeLock != null && wakeLock.isHeld()) {
                Log.d(TAG, "Release wake lock");
                wakeLock.release();
            }
            if (wifiLock != null && wifiLock.isHeld()) {
                Log.d(TAG, "Release wifi lock");
                wifiLock.release();
            }
        }
    }

    /**
     * Forgets all queued paths without touching the locks; later upload calls for those paths will
     * queue them again.
     */
    public static void clearFilePathSet() {
        filePathSet.clear();
    }

    /**
     * Synchronized on the class so the contains check and the add act as one step for concurrent
     * callers. A path stays in the set from startService until cleanup removes it, and repeat
     * calls for it in between are dropped.
     */
    public static synchronized void upload(String aFilePath, String aFileMD5,
            String aFileVersion, Context aContext) {
        Log.d(TAG, "Queue to upload " + aFilePath);
        if (LocalApk.isPaidApk(aFilePath)) {
            Log.d(TAG, aFilePath + " is a paid apk, skip!");
        } else {
            if (filePathSet.contains(aFilePath)) {
                Log.d(TAG, aFilePath + " is already in the queue, skip!");
            } else {
                Intent intent = new Intent(aContext, UploadService.class);
                intent.putExtra("filePath", aFilePath);
                intent.putExtra("fileMD5", aFileMD5);
                intent.putExtra("fileVersion", aFileVersion);
                aContext.startService(intent);
                filePathSet.add(aFilePath);
            }
        }

    }

    /**
     * Returns false only when the upload-on-Wi-Fi-only setting is on and Wi-Fi is not available.
     */
    protected boolean canUpload() {
        SettingsManager settings = SettingsManager
                .getInstance(this);
        boolean isWifi = Misc.isWifiAvailable(this);
        if (settings.uploadOnWifiOnly() && !isWifi) {
            // don't upload unless upload settings allow it
            return false;
        }
        return true;
    }

    @Override
    public void onCreate() {
        Log.d(TAG, "onCreate called");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy called");
        super.onDestroy();
    }

    /**
     * When shouldUploadFileNow returns false it has already called cleanup, so that branch needs
     * no cleanup here.
     */
    @Override
    protected void onHandleIntent(Intent aIntent) {
        String filePath = aIntent.getStringExtra("filePath");
        String fileMD5 = aIntent.getStringExtra("fileMD5");
        String fileVersion = aIntent.getStringExtra("fileVersion");
        Log.d(TAG, "Start uploading " + filePath);

        // upload file if conditions are met
        if (!canUpload()) {
            Log.d(TAG,
                    "canUpload returns false, clean up for " + filePath);
            cleanup(filePath);
            return;
        }

        RestClient client = RestClient.createJSONObjectDataLoader(
                this, new UploadResultListener(this),
                new UploadErrorListener(this),
                Misc.shouldTrustSelfSignedCert(this));
        // Example: the delays run 5, 10, 15, 20 and 25 s, then 30 s each. The 11th sleep pushes
        // sleepCnt past 10 and aborts, after about 255 s of waiting. Reachability is checked again
        // before each sleep.
        int sleepCnt = 0;
        int delayTime = 5000;

        // wait for the server, growing the delay by 5 seconds up to 30 seconds
        while (!client.isServerReachable()) {
            try {
                Log.d(TAG, "Server unreachable: sleeping for " + delayTime
                        + " ms, sleepCnt = " + sleepCnt);
                Thread.sleep(delayTime);
                if (delayTime < 30000) {
                    delayTime += 5000;
                }

                sleepCnt++;
                if (sleepCnt > 10) {
                    Log.d(TAG, "Have been waiting too long, abort...");
                    cleanup(filePath);
                    return;
                }
            } catch (InterruptedException e) {
                // An interrupted sleep skips the delay growth and the count, so that round does
                // not count toward the abort limit.
                e.printStackTrace();
            }
        }

        // upload file only if it is now good time
        if (shouldUploadFileNow(filePath)) {

            // acquire cpu wake lock
            if (wakeLock == null) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(
                        PowerManager.PARTIAL_WAKE_LOCK, TAG);
            }

            // The isHeld check keeps this reference-counted lock from being acquired twice, since
            // cleanup releases it only once.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
                Log.d(TAG, "Acquire wake lock");
            }

            // acquire wifi wake lock
            if (Misc.isWifiAvailable(this)) {
                if (wifiLock == null) {
                    WifiManager wManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                    wifiLock = wManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                            TAG);
                }

                if (!wifiLock.isHeld()) {
                    wifiLock.acquire();
                    Log.d(TAG, "Acquire wifi lock");
                }
            }

            // The result of streamUpload only selects the analytics event; cleanup and
            // onNetworkCallFinished follow either way.
            beforeNetworkCall();
            if (client.streamUpload("/app/upload", new File(filePath), fileMD5)) {
                Log.d(TAG, "upload " + filePath + " succeeded");
                sendEvent(filePath, fileMD5, fileVersion, true);
            } else {
                Log.d(TAG, "upload " + filePath + " failed");
                sendEvent(filePath, fileMD5, fileVersion, false);
            }

            cleanup(filePath);
            onNetworkCallFinished();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand called");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The label joins path, version, MD5 and activation domain with spaces; the value is 1 on
     * success and 0 on failure.
     */
    protected void sendEvent(String filePath, String fileMD5,
            String fileVersion, boolean result) {
        SettingsManager settings = SettingsManager.getInstance(this);
        String domain = (settings != null) ? settings.getActivationDomain() : "";
        EasyTracker.getInstance(this).send(MapBuilder.createEvent(TAG, "upload_"+(result ? "success" : "fail"), filePath + " " + fileVersion + " " + fileMD5 + " " + domain, Long.valueOf(result ? 1L : 0L)).build());
    }

    /**
     * Returns false only when the stored record for this path was uploaded within the wait window,
     * and calls cleanup itself in that case. Otherwise it stamps lastUploadTime with the current
     * time, saves it, and updates the scan job's cached copy before the upload, so a failed upload
     * still counts toward the interval. Example: on Wi-Fi and charging, an upload 90 minutes ago
     * is within two hours and is skipped, while one three hours ago proceeds. No record, a null or
     * 0 time, a null DAO, or a query error all return true.
     */
    protected boolean shouldUploadFileNow(String filePath) {
        // conditions to upload:
        // 1. wifi + charging, every two hours
        // 2. otherwise, every one day
        long uploadWaitTime = Misc.ONE_DAY_MS;
        if (Misc.isWifiAvailable(this)
                && Misc.isCharging(this)) {
            uploadWaitTime = Misc.TWO_HOURS_MS;
        }

        RuntimeExceptionDao runtimeExceptionDao = getDao();

        if (runtimeExceptionDao != null) {
            try {
                List apks = runtimeExceptionDao.queryForEq("filePath",
                        filePath);
                if (apks.size() > 0) {
                    LocalApk apk = (LocalApk) apks.get(0);
                    Long lastUploadTime = apk.getLastUploadTime();
                    long now = System.currentTimeMillis();

                    if (lastUploadTime != null && lastUploadTime != 0
                            && (now - lastUploadTime) < uploadWaitTime) {
                        Log
                                .d(TAG,
                                        "File was uploaded within one day, skip: "
                                                + apk.getPackageName());
                        cleanup(filePath);
                        return false;
                    } else {
                        apk.setLastUploadTime(now);
                        runtimeExceptionDao.update(apk);
                        PackageScanJob psj = PackageScanJob
                                .getInstance();
                        psj.updateCachedLocalApk(apk);
                        Log.d(TAG, "set lastUploadTime for " + filePath
                                + " to " + now);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }
}
