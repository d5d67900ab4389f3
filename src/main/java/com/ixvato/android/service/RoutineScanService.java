/*
 * Runs background checks of installed-app analysis for intents delivered by the alarm, Wi-Fi
 * change and GCM receivers. onHandleIntent requires activation and a finished first scan. It then
 * does GCM policy work, may start a full rescan through PackageScanTask, and calls
 * checkAnalyzingApps to post still-unscored apps to the server. The class is also the listener for
 * that rescan: its callbacks advance the job and release the wake lock PackageScanTask acquired.
 * Settings keys last_call_home and last_auto_call gate the rescan and the post; each handled
 * intent ends with completeWakefulIntent for its receiver.
 */
package com.ixvato.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.activity.ApkDetailsActivity;
import com.ixvato.android.activity.ApkResultDialogActivity;
import com.ixvato.android.activity.SamsungKnoxActivationActivity;
import com.ixvato.android.activity.TrackableActivity;
import com.ixvato.android.dal.RestClient;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.job.PackageScanJob.PackageScanJobListener;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.receiver.AlarmReceiver;
import com.ixvato.android.receiver.GcmBroadcastReceiver;
import com.ixvato.android.receiver.WifiStateChangeReceiver;
import com.ixvato.android.util.APIConstant;
import com.ixvato.android.util.ApplicationsManager;
import com.ixvato.android.util.Misc;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RoutineScanService extends BaseIntentService implements
        PackageScanJobListener {
    /**
     * Log tag, also used as the analytics event category, as the last argument of the post, and by
     * PackageScanTask for its logging.
     */
    protected static final String TAG = "RoutineScanService";
    /**
     * Assigned by PackageScanTask just before it starts the job; the listener callbacks below
     * dereference it, so they depend on that assignment having happened.
     */
    PackageScanJob packageScanJob;

    public RoutineScanService() {
        super("RoutineScanService");
    }

    /**
     * Collects package names of stored records whose threatScore is still pending or marked for
     * upload, pending ones first. The result is passed to ApplicationsManager as apps still under
     * analysis.
     */
    private List getAnalyzingAppPackageNames() {
        Log.d(TAG, "get pending app packages");
        List pendingPackageNames = new ArrayList();
        RuntimeExceptionDao dao = getDao();
        List pendingApks = dao.queryForEq("threatScore",
                LocalApk.SCORE_PENDING);
        List uploadingApks = dao.queryForEq("threatScore",
                LocalApk.SCORE_SHOULD_UPLOAD);
        for (LocalApk apk : (List<LocalApk>) pendingApks) {
            pendingPackageNames.add(apk.getPackageName());
        }
        for (LocalApk apk : (List<LocalApk>) uploadingApks) {
            pendingPackageNames.add(apk.getPackageName());
        }
        return pendingPackageNames;
    }

    /**
     * Same query shape as above, but for records the server scored malicious.
     */
    private List getHighRiskAppPackageNames() {
        Log.d(TAG, "get pending app packages");
        List highRiskPackageNames = new ArrayList();
        RuntimeExceptionDao dao = getDao();
        List highRiskApks = dao.queryForEq("threatScore",
                APIConstant.SERVER_SCORE_MALICIOUS);
        for (LocalApk apk : (List<LocalApk>) highRiskApks) {
            highRiskPackageNames.add(apk.getPackageName());
        }
        return highRiskPackageNames;
    }

    /**
     * Builds the list of apps to send and posts it unless throttled. GCM calls skip the throttle
     * and use the package_names extra; other calls use every pending or should-upload record.
     * Example: a Wi-Fi event 3 minutes after last_auto_call is under the 5-minute wait and is
     * ignored, while an alarm 40 minutes later passes the 30-minute wait. With nothing stored, the
     * default 0 lets the first call pass. Every branch ends in releaseWakeLock, pairing the
     * acquireWakeLock done in onHandleIntent.
     */
    protected void checkAnalyzingApps(boolean aWifiEvent, boolean aIsGCM,
            Intent intent) {
        // if after Wifi change, wait 5 minutes. if after cronjob alarm, wait 30
        // minutes.
        long waitPeriod = aWifiEvent ? Misc.FIVE_MIN_MS : Misc.HALF_HOUR_MS;
        SettingsManager settings = SettingsManager.getInstance(this);
        long lastCall = settings.getLong(
                "last_auto_call", 0L);
        long currentTime = System.currentTimeMillis();
        if (aIsGCM || currentTime - lastCall >= waitPeriod) {
            try {
                // Perform a fetch analyze results
                List apks = new ArrayList();
                RuntimeExceptionDao dao = getDao();

                if (aIsGCM) {
                    Log.d(TAG, "Processing GCM specified package names");
                    try {
                        // package_names is parsed as a JSON array of package name strings. A parse
                        // or type error lands in the catch below and drops the rest of the list,
                        // but keeps apps already added.
                        JSONArray ja = new JSONArray(
                                intent.getStringExtra("package_names"));
                        PackageManager packageManager = getPackageManager();
                        for (int i = 0; i < ja.length(); i++) {
                            String packageName = ja.getString(i);
                            try {
                                // getPackageInfo confirms the package is still installed; a name
                                // that is not throws NameNotFoundException and is skipped.
                                PackageInfo packageInfo = packageManager
                                        .getPackageInfo(packageName, 0);
                                // The stored record, keyed by package name, keeps its known state;
                                // a fresh LocalApk built from PackageInfo is used only when none
                                // is stored.
                                LocalApk localApk = (LocalApk) dao
                                        .queryForId(packageName);
                                if (localApk == null) {
                                    localApk = new LocalApk(packageInfo,
                                            packageManager);
                                }

                                Log.d(TAG, "Add to sync list: " + localApk);
                                apks.add(localApk);
                            } catch (PackageManager.NameNotFoundException e) {
                                Log.w(TAG, "Ignore: " + packageName);
                                // Ignore
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // These are the same two score queries that getAnalyzingAppPackageNames runs.
                    // The records are posted, and their names are also handed to
                    // processAnalyzingApps.
                    List pendingApks = dao.queryForEq("threatScore",
                            LocalApk.SCORE_PENDING);
                    List uploadingApks = dao.queryForEq("threatScore",
                            LocalApk.SCORE_SHOULD_UPLOAD);

                    apks.addAll(pendingApks);
                    apks.addAll(uploadingApks);

                    Log.d(TAG, "pendingApks: " + pendingApks.size());
                    Log.d(TAG, "uploadingApks: " + uploadingApks.size());
                    List pendingPackageNames = getAnalyzingAppPackageNames();
                    ApplicationsManager applicationManager = ApplicationsManager.getInstance(getApplicationContext());
                    applicationManager.processAnalyzingApps(pendingPackageNames);
                }

                // last_auto_call is stamped only when something is posted, so an empty run does
                // not restart the throttle window.
                if (apks.size() > 0) {
                    settings.setLong(
                            "last_auto_call",
                            currentTime);
                    settings.save();
                    postApp(apks);
                    Log.d(TAG, "checkAnalyzingApps calling...");
                    releaseWakeLock();

                } else {
                    Log.d(TAG,
                            "Nothing for checkAnalyzingApps to query, good.");
                    releaseWakeLock();
                }

            } catch (Exception e) {
                // Any failure above still ends with the wake lock released.
                e.printStackTrace();
                releaseWakeLock();
            }

        } else {
            Log.d(TAG,
                    "checkAnalyzingApps triggered too often, ignore...");
            releaseWakeLock();
        }
    }

    /**
     * Picks which receiver's completeWakefulIntent to call from the flags read in onHandleIntent.
     * Wi-Fi wins when both flags are set, and with neither set the intent is treated as coming
     * from AlarmReceiver.
     */
    protected void completeWakefulIntent(Intent intent,
            boolean isWifiEvent, boolean isGCM) {
        if (isWifiEvent) {
            Log.d(TAG,
                    "WifiStateChangeReceiver.completeWakefulIntent");
            WifiStateChangeReceiver.completeWakefulIntent(intent);
        } else if (isGCM) {
            Log.d(TAG,
                    "GcmBroadcastReceiver.completeWakefulIntent");
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        } else {
            Log.d(TAG, "AlarmReceiver.completeWakefulIntent");
            AlarmReceiver.completeWakefulIntent(intent);
        }

    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    /**
     * Terminal failure callback of the rescan. It sends analytics value 0, unregisters so later
     * job events no longer reach this service, and releases the wake lock PackageScanTask acquired
     * before starting the job.
     */
    @Override
    public void onAnalysisFailed() {
        Log.d(TAG, "onAnalysisFailed called");
        sendEvent(false);
        packageScanJob.unregisterListener(this);
        releaseWakeLock();
    }

    /**
     * Success counterpart of onAnalysisFailed; it sends 1 as the event value and otherwise does
     * the same cleanup.
     */
    @Override
    public void onAnalysisResultsFetched() {
        Log.d(TAG, "onAnalysisResultsFetched called");
        sendEvent(true);
        packageScanJob.unregisterListener(this);
        releaseWakeLock();
    }

    /**
     * Returning null means clients cannot bind; the service runs only through started intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Entry point for each delivered intent. The GCM branch returns early only when no
     * package_names extra came with it. Otherwise it falls through to the daily rescan check and
     * to checkAnalyzingApps, which posts those named packages.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleIntent called");

        boolean isWifiEvent = false;
        boolean isGCMEvent = false;
        // Missing extras default to false, so an intent without them is handled as an alarm tick.
        try {
            isWifiEvent = intent.getBooleanExtra(
                    "isWifi", false);
            isGCMEvent = intent.getBooleanExtra(
                    "isGCM", false);
        } catch (Exception e) {
            Log.e(TAG,
                    "Error extracting intent extra INTENT_EXTRA_IS_WIFI_EVENT");
        }

        SettingsManager settings = SettingsManager
                .getInstance(this);

        // Before activation and the first full scan, nothing runs and the intent is only
        // completed.
        if (settings.isActivated() && settings.isFirstScanDone()) {
            if (isGCMEvent) {
                // The GCM branch holds its own wake lock and releases it before any later step
                // takes another.
                acquireWakeLock();
                ApplicationsManager applicationManager = ApplicationsManager.getInstance(this.getApplicationContext());
                applicationManager.setOption(intent);
                // On a KNOX-compatible device not yet KNOX-activated, the activation screen is
                // opened. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                // service context.
                if (settings.isSamsungKNOXCompatibleDevice() && !settings.isSamsungKnoxActivated()) {
                    Intent i = new Intent(getApplicationContext(), SamsungKnoxActivationActivity.class);
                    i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                    startActivity(i);
                }
                
                List pendingPackageNames = getAnalyzingAppPackageNames();
                Log.d(TAG, "try to disable analyzing apk");
                Log.e(TAG, "Samsung knox pending app  " + pendingPackageNames);
                applicationManager.processAnalyzingApps(pendingPackageNames);
                
                // Pending and malicious packages go to processAnalyzingApps in two separate calls.
                List highRiskPackageNames = getHighRiskAppPackageNames();
                Log.e(TAG, "Samsung knox high risk app  " + highRiskPackageNames);
                applicationManager.processAnalyzingApps(highRiskPackageNames);
                releaseWakeLock();
                if (intent.getStringExtra("package_names") == null) {
                    completeWakefulIntent(intent, isWifiEvent, isGCMEvent);
                    return;
                }
            }

            long nowInUtc = System.currentTimeMillis();

            // The rescan is due once more than one day has passed since last_call_home; with the
            // default 0 it is due on the first run. It is skipped while any TrackableActivity is
            // shown.
            long lastCallHome = SettingsManager.getInstance(this).getLong(
                    "last_call_home", 0L);
            // check if it's time to do reconciliation
            if (nowInUtc - lastCallHome > Misc.ONE_DAY_MS) {
                if (TrackableActivity.isActivityShown()) {
                    Log.d(TAG,
                            "Reconciliation is due, but activities are shown, skip...");
                } else {
                    // The task runs its pause and job start off this thread, with this service as
                    // the listener, so the partial sync below proceeds right away.
                    PackageScanTask scanTask = new PackageScanTask(this);
                    scanTask.execute(new PackageScanJobListener[]{this});
                }
            }

            Log.d(TAG,
                    "Reconciliation is not done, let's do partial sync");
            // The partial sync runs whether or not a rescan was started; checkAnalyzingApps
            // releases the lock taken here.
            acquireWakeLock();
            checkAnalyzingApps(isWifiEvent, isGCMEvent, intent);
            completeWakefulIntent(intent, isWifiEvent, isGCMEvent);
        } else {
            Log.d(TAG, "Not activated or first_scan_don yet");
            completeWakefulIntent(intent, isWifiEvent, isGCMEvent);
        }
    }

    @Override
    public void onInstalledApksLoaded(List localApks) {
        Log.d(TAG, "onInstalledApksLoaded called");
    }

    /**
     * Moves the rescan to its next stage by asking the job to fetch analysis results. This relies
     * on packageScanJob having been set by PackageScanTask.
     */
    @Override
    public void onInstalledApksProcessed(List localApks) {
        Log.d(TAG, "onInstalledApksProcessed called");
        packageScanJob.fetchAnalysisResults(true);
    }

    @Override
    public void onPackageRemovedOrAdded() {
    }

    @Override
    public void onProcessingPackageInfo(PackageInfo pi) {
    }

    /**
     * Serializes each LocalApk with toJSON into one JSON array and posts it to /app, with the
     * device's Android release as os_version. Responses go to RoutineScanResultListener, which is
     * given the same DAO, and errors go to RoutineScanErrorListener. beforeNetworkCall is made
     * just before the post.
     */
    protected void postApp(List apks) {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < apks.size(); i++) {
            LocalApk localApk = (LocalApk) apks.get(i);
            ja.put(localApk.toJSON());
        }

        RuntimeExceptionDao dao = getDao();

        RestClient client = RestClient.createJSONObjectDataLoader(this,
                new RoutineScanResultListener(this, dao),
                new RoutineScanErrorListener(this),
                Misc.shouldTrustSelfSignedCert(this));

        Log.d(TAG, "PostApps " + ja.toString());
        beforeNetworkCall();
        client.post("/app?os_version=" + Build.VERSION.RELEASE,
                ja.toString(), TAG);

    }

    /**
     * Reacts to one APK's server score. Malicious opens the result dialog at once and posts a
     * notification tagged with the APK hash and id 0, whose tap opens ApkDetailsActivity. Benign
     * or gray cancels that same tag and id, removing an earlier malicious alert for the APK. Other
     * scores leave notifications untouched. Any known score marks the scan job as refreshed.
     */
    protected void scanDone(LocalApk localApk) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (localApk.getThreatScore() == APIConstant.SERVER_SCORE_MALICIOUS) {

            Intent resultDialogIntent = new Intent(this,
                    ApkResultDialogActivity.class);
            resultDialogIntent.putExtra("localApk", localApk);
            resultDialogIntent.putExtra("inDialog", true);
            resultDialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(resultDialogIntent);
            String contentText = localApk.getTitle() + " "
                    + getString(R.string.malicious);
            String contentTitle = getString(R.string.app_name);

            int notificationIcon = R.drawable.ic_notify;
            int largeIconResId = R.drawable.ic_launcher;
            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
                    largeIconResId);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this).setContentTitle(contentTitle).setContentText(contentText)
                    .setTicker(contentText).setAutoCancel(true)
                    .setSmallIcon(notificationIcon).setLargeIcon(largeIcon);

            Intent intent = new Intent(this, ApkDetailsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("shouldRecreateStack", true);
            intent.putExtra("localApk", localApk);

            // The request code comes from the APK's unique id so that PendingIntents for different
            // APKs stay distinct, since Android treats intents differing only in extras as the
            // same one. FLAG_ONE_SHOT lets it fire once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this,
                    (int)localApk.getUniqueId(), intent, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pendingIntent);

            // Build the notification
            Notification notification = builder.build();

            // the same hash replaces an earlier notification for the same APK.
            notificationManager.notify(localApk.getHash(), 0, notification);

        } else if (localApk.getThreatScore() == APIConstant.SERVER_SCORE_BENIGN
                || localApk.getThreatScore() == APIConstant.SERVER_SCORE_GRAY) {
            notificationManager.cancel(localApk.getHash(), 0);
        }

        // A failure getting or flagging the job is printed and does not propagate out of scanDone.
        try {
            if (localApk.hasKnownScore())
                PackageScanJob.getInstance().setIsRefreshed(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    /**
     * Sends an analytics event with category TAG, action call, label result, and value 1 for
     * success or 0 for failure.
     */
    protected void sendEvent(boolean result) {
        EasyTracker.getInstance(this).send(MapBuilder.createEvent(TAG, "call", "result", Long.valueOf(result ? 1L : 0L)).build());
    }
}
