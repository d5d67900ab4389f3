/*
 * Checks the Settings screen's two preferences and the ways into it. Row 0 switches off
 * upload-on-Wi-Fi-only, after which UploadService uploads over mobile data. Row 1 clears the
 * activation and restarts MainActivity, which then opens the activation form. The last test first
 * makes the server forget the device, so an app details screen shows the access-denied dialog that
 * points the user to that reactivation.
 */
package com.ixvato.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.ixvato.android.LicensedDevice.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixvato.android.LicensedDevice;
import com.ixvato.android.R;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.service.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Settings screen (Wi-Fi-only upload, reactivation) and the access-denied prompt. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private LicensedDevice d;

    @Before
    public void setUp() throws Exception {
        // Every test starts with a device that has finished its first scan.
        d = LicensedDevice.start().firstScanDone();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** clicks the row of the Settings screen's preference list */
    private static void clickPreference(SettingsActivity settings, int row) {
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        // The row's view is built through the adapter and passed to performItemClick, since the
        // list need not have laid out children here; idling then lets the click's effects run.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** an installed app's details screen, which asks the server for its behaviours */
    private ApkDetailsActivity details() throws Exception {
        String md5 = d.install("com.example.a", "A", "a-bytes");
        // The details screen gets the installed app as a LocalApk extra carrying the MD5 that
        // install returned.
        Intent intent = new Intent().putExtra("localApk", new LocalApk("com.example.a", "A", 1, "1.0", md5));
        return Robolectric.buildActivity(ApkDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void drawerAndDetailsSettingsItemsOpenSettings() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        // Row 1 of the drawer is Settings; the About test in HomeJobsTest uses row 2.
        drawer.performItemClick(drawer.getAdapter().getView(1, null, drawer), 1, 1);
        assertEquals(SettingsActivity.class.getName(), next(home).getComponent().getClassName());

        Activity detailsScreen = details();
        shadowOf(detailsScreen).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), next(detailsScreen).getComponent().getClassName());
    }

    @Test
    public void wifiOnlyUploadSettingDecidesWhetherUploadServiceUploadsOffWifi() throws Exception {
        String md5 = d.install("com.example.new", "New App", "new-apk-bytes");
        Intent upload = new Intent(d.app, UploadService.class).putExtra("filePath",
                d.app.getPackageManager().getApplicationInfo("com.example.new", 0).sourceDir)
                .putExtra("fileMD5", md5).putExtra("fileVersion", "1.0");
        // handleIntent runs the upload on the test thread, so the server can be checked right
        // after.
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        assertFalse(d.server.isUploaded(md5)); // Wi-Fi only by default, and the device is on mobile data

        // Row 0 toggles the Wi-Fi-only setting, which the next assertion shows is now off.
        clickPreference(Robolectric.buildActivity(SettingsActivity.class).setup().get(), 0);
        assertFalse(d.settings().uploadOnWifiOnly());
        Robolectric.buildIntentService(UploadService.class, upload).create().handleIntent();
        assertTrue(d.server.isUploaded(md5));
    }

    @Test
    public void deletedDeviceGetsTheAccessDeniedDialogThenSettingsReactivationLeadsToTheActivationForm() throws Exception {
        // With the device deleted on the server, the details screen's request is refused with
        // access denied.
        d.server.delete(LicensedDevice.KEY);
        ApkDetailsActivity open = details();
        // The dialog is kept in a field of the activity, which the test polls until it is set.
        LicensedDevice.idleUntil(() -> open.reactivateDialog != null);
        AlertDialog denied = open.reactivateDialog;
        assertNotNull(denied);
        assertEquals("Access denied", shadowOf(denied).getTitle().toString());
        assertTrue(shadowOf(denied).getMessage().toString().contains("reactivate your account from the Settings page"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Row 1 is the reactivation preference; it clears the local activation and restarts
        // MainActivity.
        clickPreference(settings, 1);
        assertFalse(d.settings().isActivated());
        Intent restart = next(settings);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(ActivationActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
