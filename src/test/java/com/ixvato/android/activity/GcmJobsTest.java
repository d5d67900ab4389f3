/*
 * Tests GCM registration from the home screen, push messages that start RoutineScanService, and
 * the crash description and analytics event for an unreadable APK. setUp clears the
 * ApplicationsManager singleton, starts a device whose first scan is done and stores a sender id
 * for registration to use. Registration is reached through PlayServicesHome, since the plain
 * HomeActivity sees Play services as missing. gcmPuts counts the registration requests the mock
 * server has logged.
 */
package com.ixvato.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.analytics.tracking.android.EasyTracker;
import com.ixvato.android.LicensedDevice;
import com.ixvato.android.R;
import com.ixvato.android.service.RoutineScanService;
import com.ixvato.android.util.AnalyticsExceptionParser;
import com.ixvato.android.util.ApplicationsManager;
import com.ixvato.android.util.Misc;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** GCM registration, push-triggered sync, analytics and crash reporting. */
@RunWith(RobolectricTestRunner.class)
public class GcmJobsTest {

    /** play-services-base reports Play services missing under Robolectric, so the registration path is reached through this subclass */
    public static class PlayServicesHome extends HomeActivity {
        @Override
        protected boolean checkPlayServices() {
            // Reporting Play services as present lets onCreate continue to GCM registration.
            return true;
        }
    }

    private LicensedDevice d;

    @Before
    public void setUp() throws Exception {
        // Clears the app manager left by an earlier test.
        ApplicationsManager.setInstance(null);
        d = LicensedDevice.start().firstScanDone();
        // Registration needs a sender id in settings, so one is stored before any home screen
        // starts.
        d.settings().set("sender_id", "1234567890").save();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    private long gcmPuts() {
        // Counted by prefix, so every registration PUT counts whatever device path follows it.
        return d.server.requests().stream().filter(r -> r.startsWith("PUT /device/gcm/")).count();
    }

    @Test
    public void homeRegistersWithGcmOnceAndAsksForPlayServicesWhenMissing() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(d.app.getString(R.string.goole_play_service_not_installed_dialog_title), shadowOf(dialog).getTitle());
        // The positive button runs Play services' error PendingIntent, which starts an activity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Play services' error PendingIntent
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(d.app).getNextStartedActivity());
        // With Play services missing, nothing is registered.
        assertEquals(0, gcmPuts());

        ActivityController<PlayServicesHome> home = Robolectric.buildActivity(PlayServicesHome.class);
        // The theme is set before setup so it is in place when the activity creates its views.
        home.get().setTheme(R.style.ToolbarTheme);
        home.setup();
        // Registration ends by storing the GCM id in settings, so the test waits for a non-empty
        // value.
        LicensedDevice.idleUntil(() -> !d.settings().getString("gcmId", "").isEmpty());
        // The server's record of this device holds the same id the app stored.
        String id = d.server.device(LicensedDevice.KEY).gcmId;
        assertEquals(id, d.settings().getString("gcmId", ""));
        assertEquals(Misc.getAppVersion(d.app), d.settings().getInt("gcm_app_version", -1));

        ActivityController<PlayServicesHome> again = Robolectric.buildActivity(PlayServicesHome.class);
        again.get().setTheme(R.style.ToolbarTheme);
        again.setup();
        // About one second of idling in 20 ms steps, long enough for a second registration to
        // reach the server.
        for (int i = 0; i < 50; i++) { // a registration would have answered by now
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The stored id and app version stop the second home screen from registering again.
        assertEquals(1, gcmPuts());
    }

    @Test
    public void pushRepostsTheNamedPackageAtOnceAndAppliesKnoxOptions() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        d.settings().setSamsungKnoxAPIChecked(true);
        // A fresh last_call_home means the full reconciliation is not due, so the push path is the
        // first to contact the server.
        d.settings().setLong("last_call_home", System.currentTimeMillis()); // reconciliation not due
        d.install("com.example.pushed", "Pushed App", "pushed-apk-bytes");
        // The push carries a JSON array of package names and a JSON object of manufacturer
        // options.
        d.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("package_names", "[\"com.example.pushed\"]")
                .putExtra("samsung", "{\"knox_enabled\":true,\"disable_vet_apps\":true,\"highrisk_action\":\"disable\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(d.app).getNextStartedService();
        assertEquals(RoutineScanService.class.getName(), service.getComponent().getClassName());
        // The receiver only starts the service, so the test runs its intent handling directly.
        Robolectric.buildIntentService(RoutineScanService.class, service).create().handleIntent();
        LicensedDevice.idleUntil(() -> d.server.device(LicensedDevice.KEY).apps.containsKey("com.example.pushed"));

        // The first logged request must post the pushed app; the failure message lists all
        // requests.
        assertTrue(d.server.requests().toString(), d.server.requests().get(0).startsWith("POST /app?os_version="));
        // knox_enabled, disable_vet_apps and highrisk_action "disable" each switch on one stored
        // option.
        assertTrue(d.settings().useSamsungKNOX());
        assertTrue(d.settings().isSamsungDisableUnscannedApps());
        assertTrue(d.settings().isSamsungDisableMalware());
    }

    @Test
    public void crashesAreDescribedWithRuntimeInfoAndAnUnreadableApkIsReportedAsAnEvent() throws Exception {
        IllegalStateException boom = new IllegalStateException("boom");
        String description = new AnalyticsExceptionParser().getDescription("main", boom);
        // The description starts with the thread name followed by the exception's string form.
        assertTrue(description, description.startsWith("Thread: main, Exception: java.lang.IllegalStateException: boom"));
        // After the exception string and a newline comes the runtime info; its first 20 characters
        // are enough to find it.
        assertTrue(description, description.contains(boom + "\n" + Misc.getRuntimeInfo().substring(0, 20)));

        File unreadable = new File(d.app.getCacheDir(), "unreadable.apk");
        // Bytes that are not an APK, so the installer cannot read the package.
        java.nio.file.Files.write(unreadable.toPath(), "not an apk".getBytes());
        Robolectric.buildActivity(InstallerActivity.class, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(unreadable), "application/vnd.android.package-archive")).setup().destroy();
        List<Map<String, String>> hits = EasyTracker.getInstance(d.app).getHits();
        Map<String, String> event = hits.get(hits.size() - 1);
        // The last analytics hit is an event in category Installer with action process_fail, the
        // file path as label and value "0".
        assertEquals(List.of("Installer", "process_fail", unreadable.getPath(), "0"),
                List.of(event.get("&ec"), event.get("&ea"), event.get("&el"), event.get("&ev")));
    }
}
