/*
 * Covers the Samsung Knox path. With the manufacturer set to samsung, MainActivity opens the Knox
 * enrolment screen, which asks the server for its Knox settings and then, when they are present,
 * for the device admin. Helpers take the next started activity or service from the application and
 * run an IntentService synchronously, so each step of the chain is driven and checked in order.
 * The tests follow a granted admin to licence activation and missing Knox settings to a lasting
 * skip. They also follow a refused admin to the device's deletion and a server blacklist policy to
 * the blocked-app notice.
 */
package com.ixvato.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.IntentService;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.EnterpriseDeviceManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.ixvato.android.LicensedDevice;
import com.ixvato.android.receiver.AdminReceiver;
import com.ixvato.android.service.PackageService;
import com.ixvato.android.util.ApplicationsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** Knox enrolment, device admin refused, server Knox policy, app-blocked notice (Samsung device). */
@RunWith(RobolectricTestRunner.class)
public class KnoxJobsTest {

    private LicensedDevice d;

    @Before
    public void setUp() throws Exception {
        // The manufacturer is set before the device starts, so the app sees a Samsung device from
        // its first check.
        ShadowBuild.setManufacturer("samsung");
        // Clears the static ApplicationsManager instance so one created for an earlier test is not
        // reused.
        ApplicationsManager.setInstance(null);
        d = LicensedDevice.start().firstScanDone();
        // The prevent-start blacklist is emptied so entries from an earlier test cannot satisfy
        // the checks below.
        new EnterpriseDeviceManager(d.app).getApplicationPolicy().clearPreventStartBlackList();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /**
     * Idles first so activities started from posted work are recorded; returns null when nothing
     * was started.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(d.app).getNextStartedActivity();
    }

    /**
     * Takes the next recorded service start and checks it targets the given class. It then runs
     * the service's handler on the calling thread, since Robolectric does not run started services
     * by itself.
     */
    private void runService(Class<? extends IntentService> service) {
        Intent intent = shadowOf(d.app).getNextStartedService();
        assertEquals(service.getName(), intent.getComponent().getClassName());
        Robolectric.buildIntentService(service, intent).create().handleIntent();
    }

    /** MainActivity → enrolment page, which asks GET /knox and then for the device admin */
    private SamsungKnoxActivationActivity enrolUntilAdminRequest() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent knox = next();
        assertEquals(SamsungKnoxActivationActivity.class.getName(), knox.getComponent().getClassName());
        SamsungKnoxActivationActivity a = Robolectric.buildActivity(SamsungKnoxActivationActivity.class, knox).setup().get();
        // peek leaves the intent queued, so a later next or adminRequest call can still take it.
        LicensedDevice.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    private Intent adminRequest() {
        Intent request = next();
        // The request must name AdminReceiver as the admin component, the same one the first test
        // then marks active.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        assertEquals(new ComponentName(d.app, AdminReceiver.class),
                request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        return request;
    }

    @Test
    public void enrolmentActivatesTheKnoxLicenceWithTheServersKeyAndGoesOn() throws Exception {
        // The server's Knox settings for this device enable Knox and supply the licence key to
        // activate.
        d.server.device(LicensedDevice.KEY).knox = new JSONObject().put("knox_enabled", true).put("knox_key", "KLM-0042-ABCD");
        SamsungKnoxActivationActivity a = enrolUntilAdminRequest();
        Intent request = adminRequest();
        // The admin is marked active before the result arrives, so the activity finds it granted
        // when handling RESULT_OK.
        shadowOf((DevicePolicyManager) d.app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(d.app, AdminReceiver.class));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, null);

        assertEquals("KLM-0042-ABCD", EnterpriseLicenseManager.getInstance(d.app).getActivatedLicenseKey());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        // Knox use is now stored in settings, and a fresh MainActivity goes straight to
        // HomeActivity.
        assertTrue(d.settings().useSamsungKNOX());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void knoxUnknownToTheServerIsSkippedForGood() throws Exception {
        enrolUntilAdminRequest(); // GET /knox answers 404: no device admin is asked for
        // The only request made is GET /knox, and MainActivity follows with nothing started after
        // it.
        assertEquals("[GET /knox]", d.server.requests().toString());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
        // MainActivity no longer routes to the enrolment screen, and Knox stays off.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(d.settings().useSamsungKNOX());
    }

    @Test
    public void refusingTheDeviceAdminDeletesTheDeviceAndReturnsToActivation() throws Exception {
        d.server.device(LicensedDevice.KEY).knox = new JSONObject().put("knox_enabled", true).put("knox_key", "KLM-0042-ABCD");
        SamsungKnoxActivationActivity a = enrolUntilAdminRequest();
        shadowOf(a).receiveResult(adminRequest(), Activity.RESULT_CANCELED, null);
        // Cancelling the admin request makes the enrolment screen start DeActivationService with
        // the action "samsung_deactivate".
        assertEquals("samsung_deactivate", shadowOf(d.app).peekNextStartedService().getAction());
        runService(com.ixvato.android.service.DeActivationService.class);

        // The service starts the enrolment screen again with the "samsung_deactivate" extra. This
        // second instance deletes the device on the server and returns to MainActivity.
        Intent deactivate = next();
        assertTrue(deactivate.hasExtra("samsung_deactivate"));
        SamsungKnoxActivationActivity b = Robolectric.buildActivity(SamsungKnoxActivationActivity.class, deactivate).setup().get();
        Intent[] main = new Intent[1];
        LicensedDevice.idleUntil(() -> (main[0] = shadowOf(b).getNextStartedActivity()) != null);
        assertTrue(d.server.requests().contains("DELETE /device"));
        assertNull(d.server.device(LicensedDevice.KEY));
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        // Activation is cleared locally, so MainActivity now opens the activation form.
        assertFalse(d.settings().isActivated());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(ActivationActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void unscannedAppIsBlockedByServerPolicyAndItsStartShowsTheNotice() throws Exception {
        d.settings().setSamsungKnoxAPIChecked(true); // as enrolment leaves it
        d.settings().setSamsungKNOXEnabled(true);
        d.server.device(LicensedDevice.KEY).knox = new JSONObject().put("knox_enabled", true)
                .put("disable_vet_apps", true).put("highrisk_action", "none");
        d.install("com.example.fresh", "Fresh App", "fresh-apk-bytes"); // no verdict: not scanned
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh"));
        // The receiver is called directly with PACKAGE_ADDED for the new package, and the
        // PackageService it starts is run next.
        new com.ixvato.android.receiver.InstallReceiver().onReceive(d.app, added);
        runService(PackageService.class);
        // Waits until the policy has put the unscanned package on the prevent-start blacklist,
        // then checks it is the only entry.
        LicensedDevice.idleUntil(() -> !policy().isEmpty());
        assertEquals("[com.example.fresh]", policy().toString());

        // Sending AdminReceiver's prevent-start action for the package leads, after other service
        // starts, to SystemNotificationService.
        d.app.sendBroadcast(new Intent(AdminReceiver.ACTION_PREVENT_APPLICATION_START)
                .putExtra("application_package_name", "com.example.fresh"));
        shadowOf(Looper.getMainLooper()).idle();
        while (!shadowOf(d.app).peekNextStartedService().getComponent().getClassName().endsWith("SystemNotificationService"))
            shadowOf(d.app).getNextStartedService(); // the upload of the unscanned app
        // The service starts the dialog activity, whose intent is taken and set up to show the
        // notice.
        runService(com.ixvato.android.service.SystemNotificationService.class);
        Robolectric.buildActivity(SystemNotificationDialogActivity.class, next()).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("App blocked", shadowOf(dialog).getTitle().toString());
        // The message begins with the blocked app's label.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Fresh App "));
    }

    private java.util.List<String> policy() {
        // Reads the package names currently on the Knox prevent-start blacklist.
        return new EnterpriseDeviceManager(d.app).getApplicationPolicy().getPackagesFromPreventStartBlackList();
    }
}
