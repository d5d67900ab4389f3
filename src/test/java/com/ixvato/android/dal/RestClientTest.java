package com.ixvato.android.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.LocalApkHelper;
import com.ixvato.android.util.Misc;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MockServer;

/** RestClient against the server replacement, with the settings a successful activation leaves. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private static final String KEY = "device-key";
    private static final String SECRET = "device-secret";
    private static final String ANDROID_ID = "a1b2c3d4e5f6";

    private Application app;
    private MockServer server;
    private final AtomicReference<Object> answer = new AtomicReference<>();
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        server = MockServer.start(0, null);
        server.provision(KEY, SECRET, ANDROID_ID);
        activate(SECRET);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void activate(String secret) throws Exception {
        SettingsManager sm = SettingsManager.getInstance(app);
        sm.setAPIKeySettings(new JSONObject().put("api_key", KEY).put("api_secret", secret));
        sm.setActivationDomain("127.0.0.1:" + server.getPort());
        sm.setEmailVerified(true);
        sm.save();
    }

    private RestClient client() {
        return RestClient.createJSONObjectDataLoader(app, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                answer.set(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                error.set(e);
            }
        }, Misc.shouldTrustSelfSignedCert(app));
    }

    /** Volley answers on the main looper from a real network thread */
    private void await() throws InterruptedException {
        for (int i = 0; i < 300 && answer.get() == null && error.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LocalApk apk(String packageName, String content) throws Exception {
        File file = new File(app.getCacheDir(), packageName + ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b));
        }
        LocalApk apk = new LocalApk(packageName, packageName, 1, "1.0", md5.toString());
        apk.setFilePath(file.getPath());
        return apk;
    }

    @Test
    public void postedAppsGetTheirVerdictOrNotFound() throws Exception {
        LocalApk known = apk("com.example.known", "known apk");
        LocalApk unknown = apk("com.example.unknown", "unknown apk");
        server.putVerdict(known.getHash(), new JSONObject().put("status", "ANALYZED").put("score", 3));

        client().post("/app?os_version=15",
                new JSONArray().put(known.toJSON()).put(unknown.toJSON()).toString(), "postApps");
        await();

        JSONArray results = ((JSONObject) answer.get()).getJSONArray("results");
        LocalApkHelper.updateLocalApk(known, results.getJSONObject(0));
        LocalApkHelper.updateLocalApk(unknown, results.getJSONObject(1));
        assertEquals("ANALYZED", results.getJSONObject(0).getString("status"));
        assertEquals(3, known.getThreatScore());
        assertEquals("NOT_FOUND", results.getJSONObject(1).getString("status"));
        assertEquals(-3, unknown.getThreatScore());
    }

    @Test
    public void uploadIsTakenWithItsMd5AndRefusedWithAnother() throws Exception {
        LocalApk unknown = apk("com.example.unknown", "unknown apk");
        // one client per upload, as UploadService makes them: the alive check, then the upload
        RestClient client = client();
        assertTrue(client.isServerReachable());
        assertFalse(client.streamUpload("/app/upload", new File(unknown.getFilePath()), "0123456789abcdef0123456789abcdef"));
        assertFalse(server.isUploaded(unknown.getHash()));

        client = client();
        assertTrue(client.isServerReachable());
        assertTrue(client.streamUpload("/app/upload", new File(unknown.getFilePath()), unknown.getHash()));
        assertTrue(server.isUploaded(unknown.getHash()));
    }

    @Test
    public void behaviourOverviewListsTheDevicesOwnApps() throws Exception {
        LocalApk known = apk("com.example.known", "known apk");
        server.putVerdict(known.getHash(), new JSONObject().put("status", "ANALYZED").put("score", 3)
                .put("behaviors", new JSONArray().put(new JSONObject().put("root_id", "SMS_BEHAVIOR")
                        .put("category", "send_sms").put("severity", "high").put("mal", true))));
        // a verdict of an app this device never posted stays out of its overview
        server.putVerdict("ffffffffffffffffffffffffffffffff", new JSONObject().put("behaviors",
                new JSONArray().put(new JSONObject().put("root_id", "NETWORK_BEHAVIOR"))));
        client().post("/app?os_version=15", new JSONArray().put(known.toJSON()).toString(), "postApps");
        await();
        answer.set(null);

        client().get("/behavior", true, "getBehavior");
        await();

        JSONObject behavior = (JSONObject) answer.get();
        assertEquals(1, behavior.getInt("count"));
        JSONObject entry = behavior.getJSONArray("list").getJSONObject(0);
        assertEquals("SMS_BEHAVIOR", entry.getString("root_id"));
        assertEquals(known.getHash(), entry.getJSONArray("apps").getJSONObject(0).getString("fingerprint"));
    }

    @Test
    public void knoxKeyIsSentSoTheDeviceCanDecryptIt() throws Exception {
        server.device(KEY).knox = new JSONObject().put("knox_enabled", true).put("knox_key", "KNOX-LICENCE-KEY");

        client().get("/knox", true, "getSamsungKnoxInfo");
        await();

        JSONObject samsung = ((JSONObject) answer.get()).getJSONObject("samsung");
        byte[] hash = Misc.getSHA256HashStringToByte(SECRET + ANDROID_ID);
        assertEquals("KNOX-LICENCE-KEY", Misc.crypto(Misc.secretKeySpecFromString(
                Base64.encodeToString(hash, Base64.DEFAULT)), samsung.getString("knox_key"), true,
                samsung.getString("knox_iv")));
    }

    @Test
    public void wrongSecretIsRefusedAndAsksToReactivate() throws Exception {
        final AtomicReference<Intent> reactivate = new AtomicReference<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reactivate.set(intent);
            }
        }, new IntentFilter("reactivate"));
        activate("not-the-secret");

        client().get("/behavior", true, "getBehavior");
        await();

        assertEquals(403, error.get().networkResponse.statusCode);
        assertNotNull(reactivate.get());
    }

    @Test
    public void activationIsRefusedWithAMessage() throws Exception {
        client().post("/activation?email_domain=example.com",
                new JSONObject().put("email", "user@example.com").toString(), "postActivation");
        await();

        assertEquals(MockServer.LICENCE_REFUSED,
                new JSONObject(new String(error.get().networkResponse.data, "UTF-8")).getString("message"));
    }
}
