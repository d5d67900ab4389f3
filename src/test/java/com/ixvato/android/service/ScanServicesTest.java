/*
 * Exercises the background services on Robolectric, from the broadcast or alarm that starts them
 * to what a user would see. A receiver, or the alarm set by Misc.setupAlarm, starts a service;
 * runStartedService takes that start off the shadow's queue and runs it as the system would. Each
 * test then waits until the effect shows in a notification, a database row or a request recorded
 * by the device's server. Rows are read and written through the ORMLite helper, which is acquired
 * and released around every call. Services built here are kept so that tearDown can destroy them
 * before the device stops.
 */
package com.ixvato.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.ixvato.android.LicensedDevice;
import com.ixvato.android.activity.ApkDetailsActivity;
import com.ixvato.android.activity.ApkListActivity;
import com.ixvato.android.activity.ApkResultDialogActivity;
import com.ixvato.android.dal.DatabaseHelper;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.receiver.AlarmReceiver;
import com.ixvato.android.receiver.InstallReceiver;
import com.ixvato.android.receiver.WifiStateChangeReceiver;
import com.ixvato.android.util.Misc;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The background scans, their notifications, the routine sync and the upload. */
@RunWith(RobolectricTestRunner.class)
public class ScanServicesTest {
    private LicensedDevice d;
    /**
     * Every service controller built by a test; tearDown destroys them so that no service outlives
     * the test that started it.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clears the job held statically by PackageScanJob, so that no job is carried over from an
        // earlier test run in the same process.
        PackageScanJob.setInstance(null);
        d = LicensedDevice.start().firstScanDone();
    }

    @After
    public void tearDown() {
        // Services are destroyed before d.stop(), while the device they were started on is still
        // up.
        for (ServiceController<?> s : services)
            s.destroy();
        d.stop();
    }

    /** runs the service the last receiver or service started, as the system would */
    private void runStartedService(Class<? extends Service> expected) {
        // getNextStartedService removes the intent from the queue, so each call consumes one
        // start, and the assertion fails if another service was started first.
        Intent started = shadowOf(d.app).getNextStartedService();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // Flags 0 and start id 1 match the first start command the system would deliver.
        services.add(Robolectric.buildService(expected, started).create().startCommand(0, 1));
    }

    private void packageBroadcast(String action, String packageName) {
        // The data URI has the form package:<name>, like the system's package broadcasts; the
        // receiver is then expected to have started PackageService.
        new InstallReceiver().onReceive(d.app, new Intent(action, Uri.parse("package:" + packageName)));
        runStartedService(PackageService.class);
    }

    private LocalApk row(String packageName) {
        try {
            // getHelper is paired with releaseHelper in finally, so the helper's use count is
            // restored even if the query throws. queryForId returns null when no row has that
            // package name, and the wait conditions rely on that.
            DatabaseHelper db = OpenHelperManager.getHelper(d.app, DatabaseHelper.class);
            return (LocalApk) db.getLocalApkDao().queryForId(packageName);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    /** an installed app the device already knows, still waiting for its analysis */
    private String pendingApp(String packageName, String label) throws Exception {
        // The hash returned by install is the key under which the server holds verdicts.
        String md5 = d.install(packageName, label, label + " bytes");
        PackageManager pm = d.app.getPackageManager();
        LocalApk apk = new LocalApk(pm.getPackageInfo(packageName, 0), pm);
        apk.setHash(md5);
        // The row exists before any broadcast, so only a routine scan will post this app again.
        save(apk);
        return md5;
    }

    private void save(LocalApk apk) {
        try {
            // createOrUpdate inserts or replaces by id, so a row read with row() and changed is
            // written back in place.
            OpenHelperManager.getHelper(d.app, DatabaseHelper.class).getLocalApkDao().createOrUpdate(apk);
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    private Notification notification(String tag) {
        NotificationManager nm = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are found by tag with id 0; the tests use package names, file hashes and
        // fixed names such as FEPendingApks as tags.
        return shadowOf(nm).getNotification(tag, 0);
    }

    private Intent opens(Notification n) {
        // The intent saved in the notification's PendingIntent shows which activity a tap would
        // open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private int count(String request) {
        int n = 0;
        // Matches by prefix, so "POST /app?os_version=" counts every post whatever the rest of its
        // query.
        for (String r : d.server.requests())
            n += r.startsWith(request) ? 1 : 0;
        return n;
    }

    @Test
    public void installedAppIsPostedNotifiedAndAlertedWhenMalicious() throws Exception {
        // Throughout these tests a score of 3 leads to an alert and a score of 1 does not.
        d.verdict(d.install("com.example.bad", "Bad App", "bad-apk-bytes"), 3);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.bad");
        // The result notification is tagged with the package name.
        LicensedDevice.idleUntil(() -> notification("com.example.bad") != null);

        assertTrue(d.server.device(LicensedDevice.KEY).apps.containsKey("com.example.bad"));
        assertEquals(3, row("com.example.bad").getThreatScore());
        // The alert is a started activity carrying the scored LocalApk as a parcel.
        Intent alert = shadowOf(d.app).getNextStartedActivity();
        assertEquals(ApkResultDialogActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals(3, ((LocalApk) alert.getParcelableExtra("localApk")).getThreatScore());
        Notification result = notification("com.example.bad");
        assertTrue(result.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Bad App "));
        assertEquals(ApkDetailsActivity.class.getName(), opens(result).getComponent().getClassName());
        // The scanning notification is gone once the result is shown.
        assertNull(notification("FEScanningApks"));
    }

    @Test
    public void appsInstalledOneAfterTheOtherEachGetTheirOwnVerdict() throws Exception {
        d.verdict(d.install("com.example.bad", "Bad App", "bad-apk-bytes"), 3);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.bad");
        LicensedDevice.idleUntil(() -> notification("com.example.bad") != null);
        // Consumes the first alert, so the null check below sees only what the second install
        // started.
        assertEquals(ApkResultDialogActivity.class.getName(), shadowOf(d.app).getNextStartedActivity().getComponent().getClassName());

        d.verdict(d.install("com.example.good", "Good App", "good-apk-bytes"), 1);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.good");
        LicensedDevice.idleUntil(() -> notification("com.example.good") != null);
        assertEquals(1, row("com.example.good").getThreatScore());
        assertNull(shadowOf(d.app).getNextStartedActivity()); // no alert for the benign app
    }

    @Test
    public void removedAppLosesItsRowAndIsReportedDeleted() throws Exception {
        d.verdict(d.install("com.example.gone", "Gone App", "gone-apk-bytes"), 1);
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.gone");
        // Waiting for the saved score makes the removal come only after the install has been fully
        // handled.
        LicensedDevice.idleUntil(() -> row("com.example.gone") != null && row("com.example.gone").getThreatScore() == 1);

        packageBroadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.gone");
        LicensedDevice.idleUntil(() -> count("DELETE /app?package_name=com.example.gone") == 1);
        assertNull(row("com.example.gone"));
        assertTrue(!d.server.device(LicensedDevice.KEY).apps.containsKey("com.example.gone"));
    }

    @Test
    public void appStillAnalysedIsListedInThePendingNotification() throws Exception {
        String md5 = d.install("com.example.wait", "Waiting App", "wait-apk-bytes");
        // A status with no score, which leaves the app waiting.
        d.server.putVerdict(md5, new JSONObject().put("status", "ANALYZING"));
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.wait");
        LicensedDevice.idleUntil(() -> notification("FEPendingApks") != null);

        Notification pending = notification("FEPendingApks");
        assertTrue(pending.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Waiting App"));
        Intent list = opens(pending);
        assertEquals(ApkListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("listId", 0));
        // A waiting app gets no notification of its own, only a line in the pending one.
        assertNull(notification("com.example.wait"));
    }

    @Test
    public void alarmRepostsPendingAppsAndOpensTheMaliciousOne() throws Exception {
        // The row is known but has no score; the verdict is then made available on the server.
        String md5 = pendingApp("com.example.late", "Late App");
        d.verdict(md5, 3);
        // Marks the call home as just done; the reconcile test below leaves it unset instead.
        d.settings().set("last_call_home", System.currentTimeMillis()).save();

        Misc.setupAlarm(d.app);
        AlarmManager am = (AlarmManager) d.app.getSystemService(Context.ALARM_SERVICE);
        // Firing the alarm queues its broadcast; idling the main looper delivers it, and the
        // receiver starts RoutineScanService.
        shadowOf(am).fireAlarm(shadowOf(am).peekNextScheduledAlarm());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        runStartedService(RoutineScanService.class);
        // After a routine scan the notification is tagged with the file hash, not with the package
        // name.
        LicensedDevice.idleUntil(() -> notification(md5) != null);

        assertEquals(1, count("POST /app?os_version="));
        assertEquals(3, row("com.example.late").getThreatScore());
        // The routine run records when it last called automatically.
        assertTrue(d.settings().getLong("last_auto_call", 0) > 0);
        Intent details = opens(notification(md5));
        assertEquals(ApkDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("com.example.late", ((LocalApk) details.getParcelableExtra("localApk")).getPackageName());
    }

    @Test
    public void wifiConnectingRepostsPendingAppsAfterFiveMinutes() throws Exception {
        pendingApp("com.example.wifi", "Wifi App");
        // Twice FIVE_MIN_MS puts the last automatic call ten minutes back, past the five minutes
        // in the test's name.
        long tenMinutesAgo = System.currentTimeMillis() - 2 * Misc.FIVE_MIN_MS;
        d.settings().set("last_call_home", System.currentTimeMillis()).set("last_auto_call", tenMinutesAgo).save();

        // The broadcast carries a connected Wi-Fi NetworkInfo, which is what the receiver reacts
        // to.
        new WifiStateChangeReceiver().onReceive(d.app, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi()));
        runStartedService(RoutineScanService.class);
        LicensedDevice.idleUntil(() -> count("POST /app?os_version=") == 1);
        assertTrue(d.settings().getLong("last_auto_call", 0) > tenMinutesAgo);
    }

    @Test
    public void aDayAfterTheLastCallHomeAllAppsAreReconciled() throws Exception {
        d.verdict(d.install("com.example.daily", "Daily App", "daily-apk-bytes"), 2);
        // last_call_home is left unset and reads as 0, so the wait below ends only once the run
        // has stamped it.
        d.settings().set("last_auto_call", System.currentTimeMillis()).save();

        new AlarmReceiver().onReceive(d.app, new Intent());
        runStartedService(RoutineScanService.class);
        LicensedDevice.idleUntil(() -> d.settings().getLong("last_call_home", 0) > 0
                && row("com.example.daily") != null && row("com.example.daily").getThreatScore() == 2);
        assertEquals(1, count("POST /app?os_version="));
        // The post carries the reconcile flag in its query.
        assertTrue(d.server.requests().toString().contains("&reconcile=1"));
    }

    @Test
    public void unknownAppIsUploadedOnceOnWifi() throws Exception {
        String md5 = d.install("com.example.new", "New App", "new-apk-bytes");
        ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is reported before the install, since the test expects an
        // upload only on Wi-Fi.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi());
        packageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.new");
        // peekNextStartedService leaves the intent queued; it is read and kept for the repeat
        // below.
        LicensedDevice.idleUntil(() -> shadowOf(d.app).peekNextStartedService() != null);

        Intent upload = shadowOf(d.app).peekNextStartedService();
        runStartedService(UploadService.class);
        LicensedDevice.idleUntil(() -> d.server.isUploaded(md5) && row("com.example.new").getLastUploadTime() > 0);
        assertEquals(md5, upload.getStringExtra("fileMD5"));

        // A second service handles the same intent. The expected counts are two alive checks and
        // one upload post, so the repeat stops short of uploading.
        ServiceController<UploadService> again = Robolectric.buildService(UploadService.class, upload).create();
        services.add(again);
        again.get().onHandleIntent(upload);
        assertEquals(2, count("GET /tool/alive"));
        assertEquals(1, count("POST /app/upload"));
    }

    @Test
    public void uploadLocksAreReleasedOnceTheQueueEmptiesAndNotReleasedTwice() throws Exception {
        String newMd5 = pendingApp("com.example.new", "New App");
        String doneMd5 = pendingApp("com.example.done", "Done App");
        LocalApk done = row("com.example.done");
        done.setLastUploadTime(System.currentTimeMillis());
        save(done);
        ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi());
        UploadService.clearFilePathSet(); // a new process: no upload queued by an earlier test
        // Two uploads queue two service starts, taken off in the same order.
        UploadService.upload(row("com.example.new").getFilePath(), newMd5, "1", d.app);
        UploadService.upload(done.getFilePath(), doneMd5, "1", d.app);
        Intent first = shadowOf(d.app).getNextStartedService(), second = shadowOf(d.app).getNextStartedService();

        // One service instance handles both intents, so its wakeLock and wifiLock fields carry
        // over from one call to the next.
        ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class).create();
        services.add(controller);
        UploadService uploads = controller.get();
        uploads.onHandleIntent(first);
        assertTrue(d.server.isUploaded(newMd5));
        assertTrue(uploads.wakeLock.isHeld()); // the second file is still queued
        uploads.onHandleIntent(second); // uploaded a moment ago: skipped, and the queue is empty
        assertFalse(uploads.wakeLock.isHeld());
        assertFalse(uploads.wifiLock.isHeld());
        uploads.onHandleIntent(second); // skipped again, with the locks already released
        assertEquals(1, count("POST /app/upload"));
    }

    private static NetworkInfo wifi() {
        // A connected Wi-Fi network, used both in the connectivity shadow and as the broadcast's
        // extra.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
    }
}
