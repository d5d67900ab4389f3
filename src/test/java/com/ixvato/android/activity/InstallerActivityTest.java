/*
 * Checks how a VIEW of a downloaded APK is handled. The activity hands the file to PackageService
 * with the action "installer", the test runs that service itself, and the outcome follows the
 * verdict the server holds for the file's MD5. A benign file goes to the system package installer
 * and the activity finishes. A malicious one is reported and its install button disabled, while an
 * unreachable server is reported but still lets the user install.
 */
package com.ixvato.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixvato.android.LicensedDevice;
import com.ixvato.android.R;
import com.ixvato.android.service.PackageService;
import com.ixvato.android.util.Misc;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/** A VIEW of an APK file is checked by PackageService before the system installer gets it. */
@RunWith(RobolectricTestRunner.class)
public class InstallerActivityTest {
    private LicensedDevice d;
    private File apk;
    /**
     * Both controllers are fields so tearDown can destroy what the test built.
     */
    private ActivityController<InstallerActivity> controller;
    private ServiceController<?> service;

    @Before
    public void setUp() throws Exception {
        d = LicensedDevice.start().firstScanDone();
        // The file holds fixed bytes, so its MD5, under which the tests register verdicts, is the
        // same on every run.
        apk = new File(d.app.getExternalCacheDir(), "download.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write("downloaded-apk-bytes".getBytes("UTF-8"));
        }
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.download";
        pi.versionCode = 3;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Downloaded";
        // Registering this PackageInfo for the file's path makes the package manager report the
        // label "Downloaded", which the result text begins with.
        shadowOf(d.app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), pi);
    }

    @After
    public void tearDown() {
        controller.destroy();
        // service is set only once view has started the check, so it can still be null here.
        if (service != null)
            service.destroy();
        d.stop();
    }

    /** opens the dialog for the file, runs the check PackageService was asked for, waits for the answer */
    private InstallerActivity view() throws Exception {
        return view(false);
    }

    /** away: the user leaves the dialog and comes back before the answer */
    private InstallerActivity view(boolean away) throws Exception {
        // The intent carries the file URI with the APK MIME type, the form of a VIEW request for a
        // package archive.
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        controller = Robolectric.buildActivity(InstallerActivity.class, view).setup();
        // Cycling through pause, stop and restart before the service answers models the user
        // leaving and returning while the check is pending.
        if (away) controller.pause().stop().restart().start().resume();
        // The activity only requests the service start, which Robolectric records; the test checks
        // the action and class, then runs the service itself.
        Intent check = shadowOf(d.app).getNextStartedService();
        assertEquals("installer", check.getAction());
        assertEquals(PackageService.class.getName(), check.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        service = Robolectric.buildService(PackageService.class, check).create().startCommand(0, 1);
        InstallerActivity a = controller.get();
        // Waiting for either the result panel or finishing covers both the reported outcomes and
        // the direct hand-off to the installer.
        LicensedDevice.idleUntil(() -> a.findViewById(R.id.scan_done).getVisibility() == View.VISIBLE
                || a.isFinishing());
        return a;
    }

    private String doneText(InstallerActivity a) {
        return ((TextView) a.findViewById(R.id.scan_done_text)).getText().toString();
    }

    @Test
    public void benignFileGoesToTheSystemInstaller() throws Exception {
        d.verdict(Misc.getMD5Hash(apk.getPath()), 1);
        InstallerActivity a = view();
        assertTrue(a.isFinishing());
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.packageinstaller.PackageInstallerActivity", install.getComponent().getClassName());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The check also sends the app's details to the server.
        assertTrue(d.server.requests().toString().contains("POST /app?os_version="));
    }

    @Test
    public void returningToTheDialogStillInstallsOnce() throws Exception {
        d.verdict(Misc.getMD5Hash(apk.getPath()), 1);
        InstallerActivity a = view(true);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getNextStartedActivity() != null);
        // The first call takes the install intent and a second finds none, so returning to the
        // screen did not start the installer twice.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void maliciousFileIsShownNotInstalled() throws Exception {
        d.verdict(Misc.getMD5Hash(apk.getPath()), 3);
        InstallerActivity a = view();
        // The label from the registered PackageInfo comes first, then the message for a malicious
        // file.
        assertEquals("Downloaded " + a.getString(R.string.scan_fail_malicious), doneText(a));
        assertTrue(!a.isFinishing() && !a.findViewById(R.id.install).isEnabled());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsNetworkFailureAndAllowsInstall() throws Exception {
        // With the device stopped before the check, the server cannot be reached and the
        // network-failure message is shown.
        d.stop();
        InstallerActivity a = view();
        assertEquals("Downloaded " + a.getString(R.string.scan_fail_network), doneText(a));
        assertTrue(a.findViewById(R.id.install).isEnabled());
        a.findViewById(R.id.install).performClick();
        assertEquals("com.android.packageinstaller.PackageInstallerActivity",
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
