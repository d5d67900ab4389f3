/*
 * Static helpers shared by the app: time constants, device facts (app version, DPI, MAC, root,
 * Wi-Fi, charging, Samsung), file and string hashes, the AES decryption of the Knox key, the
 * analytics event, the routine-scan alarm, and whether a self-signed server certificate is trusted.
 */
package com.ixvato.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Base64;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.ixvato.android.R;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.receiver.AlarmReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Misc {
    public static final long FIVE_MIN_MS = 5 * 60 * 1000L;
    public static final long HALF_HOUR_MS = 30 * 60 * 1000L;
    public static final long TWO_HOURS_MS = 2 * 60 * 60 * 1000L;
    public static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

    /** The hosted management server: it has a real certificate. */
    public static final String HOSTED_DOMAIN = "msm.ixvato.com";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    private Misc() {
    }

    public static String formatTimestamp(long timestamp) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(timestamp));
    }

    /** The app's versionCode, or 0 when it cannot be read. */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static int getDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** The icon of a behaviour category (root id), a neutral one for an unknown category. */
    public static int getIconId(String behaviorType) {
        try {
            return R.drawable.class.getField("ic_beh_" + behaviorType.toLowerCase(Locale.US)).getInt(null);
        } catch (Exception e) {
            return R.drawable.ic_beh_other;
        }
    }

    /** Hex MD5 of the file at path, or null when it cannot be read. */
    public static String getMD5Hash(String path) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    md.update(buffer, 0, n);
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md.digest())
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /** The path of the full re-post of all apps: the app post, marked as a reconciliation. */
    public static String getReconcileQueryString(Context context) {
        return "/app?os_version=" + Build.VERSION.RELEASE + "&reconcile=1";
    }

    /** 1 when an su binary is found on the device, else 0. */
    public static int getRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists())
                return 1;
        }
        return 0;
    }

    public static String getRuntimeInfo() {
        Runtime rt = Runtime.getRuntime();
        return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "), memory free/total/max: " + rt.freeMemory() + "/"
                + rt.totalMemory() + "/" + rt.maxMemory();
    }

    public static byte[] getSHA256HashStringToByte(String s) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isApplicationPreInstalled(ApplicationInfo info) {
        return (info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    public static boolean isCharging(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery != null && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
    }

    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /** An AES key from its base64 form. */
    public static SecretKeySpec secretKeySpecFromString(String key) {
        return new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES");
    }

    /**
     * AES/CBC with the base64 IV: decrypts base64 text to a string, or encrypts a string to base64.
     */
    public static String crypto(SecretKeySpec key, String text, boolean decrypt, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, key,
                    new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
            if (decrypt)
                return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), UTF8);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void sendEvent(Context context, String category, String action, String label, boolean value) {
        EasyTracker.getInstance(context).send(
                MapBuilder.createEvent(category, action, label, Long.valueOf(value ? 1L : 0L)).build());
    }

    /** Arms the repeating routine-scan alarm; AlarmReceiver starts RoutineScanService. */
    public static void setupAlarm(Context context) {
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + HALF_HOUR_MS, HALF_HOUR_MS, pi);
    }

    /** An enterprise's own server may use a self-signed certificate; the hosted one does not. */
    public static boolean shouldTrustSelfSignedCert(Context context) {
        String domain = SettingsManager.getInstance(context).getActivationDomain();
        return !HOSTED_DOMAIN.equalsIgnoreCase(domain.split("[/:]")[0]);
    }
}
