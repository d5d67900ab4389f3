package com.ixvato.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.util.Misc;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.MockServer;

/**
 * Test helper: the server replacement with one provisioned device, and the app's settings as a
 * successful activation leaves them (tests begin behind the licence, which stays in force).
 */
public final class LicensedDevice {
    public static final String KEY = "device-key";
    public static final String SECRET = "device-secret";
    public static final String ANDROID_ID = "a1b2c3d4e5f6";

    public final Application app = RuntimeEnvironment.getApplication();
    public final MockServer server;

    private LicensedDevice(MockServer server) {
        this.server = server;
    }

    /** server started and device provisioned; the app activated and verified against it */
    public static LicensedDevice start() throws Exception {
        sandboxDrawableClasses();
        // a new process: no screen of an earlier test counts as shown (it gates reconciliation)
        java.lang.reflect.Field shown = com.ixvato.android.activity.TrackableActivity.class.getDeclaredField("isActivityShown");
        shown.setAccessible(true);
        shown.setBoolean(null, false);
        LicensedDevice d = new LicensedDevice(MockServer.start(0, null));
        Settings.Secure.putString(d.app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        d.server.provision(KEY, SECRET, ANDROID_ID);
        SettingsManager sm = d.settings();
        sm.setAPIKeySettings(new JSONObject().put("api_key", KEY).put("api_secret", SECRET));
        sm.setActivationDomain("127.0.0.1:" + d.server.getPort());
        sm.setEmailVerified(true);
        sm.setAgreementVersion();
        sm.save();
        return d;
    }

    /**
     * appcompat 23.2.1's TintResources inflates class-named drawables (a ProgressDialog's spinner)
     * through the JVM's system class loader, which holds the plain android-all jar here; the
     * inflater's constructor cache is primed with the sandbox's class so PDialog can show.
     */
    @SuppressWarnings("unchecked")
    private static void sandboxDrawableClasses() throws Exception {
        java.lang.reflect.Field map = android.graphics.drawable.DrawableInflater.class.getDeclaredField("CONSTRUCTOR_MAP");
        map.setAccessible(true);
        String name = "com.android.internal.graphics.drawable.AnimationScaleListDrawable";
        ((java.util.Map<String, Object>) map.get(null)).put(name, Class.forName(name).getConstructor());
    }

    public SettingsManager settings() {
        return SettingsManager.getInstance(app);
    }

    /** what the first scan and the guide leave, so MainActivity goes home */
    public LicensedDevice firstScanDone() {
        settings().set("first_scanned", true).save();
        settings().setDBVersion();
        settings().setGuideVersion();
        return this;
    }

    /** installs a user app whose APK holds the given bytes; returns its fingerprint (MD5) */
    public String install(String packageName, String label, String content) throws Exception {
        File apk = new File(app.getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(content.getBytes("UTF-8"));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 1;
        info.versionName = "1.0";
        info.firstInstallTime = 1700000000000L;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        return Misc.getMD5Hash(apk.getPath());
    }

    /** the server's verdict for a fingerprint: ANALYZED with this score (1 benign, 2 gray, 3 malicious) */
    public void verdict(String fingerprint, int score) throws Exception {
        server.putVerdict(fingerprint, new JSONObject().put("status", "ANALYZED").put("score", score));
    }

    /** runs the main looper until the condition holds (network answers arrive on other threads) */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the activity the given one started last, once the main looper has run */
    public static android.content.Intent next(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public void stop() {
        server.stop();
    }
}
