/*
 * Exercises RestClient directly. Each client gets a success listener that does nothing and an
 * error listener that keeps the last VolleyError, so tests read failures from one shared field.
 * The tests cover the upload's MD5 check and one client reused for several calls in a row. They
 * also cover a wrong API secret being answered with 403 and a local "reactivate" broadcast.
 */
package com.ixvato.android.dal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixvato.android.LicensedDevice;
import com.ixvato.android.util.Misc;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RestClient against the server replacement, with the settings a successful activation leaves. */
@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    private LicensedDevice d;
    /**
     * Written by the error listener and polled by tests; an AtomicReference makes a write from the
     * listener's thread visible to the polling thread.
     */
    private final AtomicReference<VolleyError> error = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        d = LicensedDevice.start();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    private RestClient client() {
        return RestClient.createJSONObjectDataLoader(d.app, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                error.set(e);
            }
        }, Misc.shouldTrustSelfSignedCert(d.app));
    }

    @Test
    public void uploadIsTakenWithItsMd5AndRefusedWithAnother() throws Exception {
        String md5 = d.install("com.example.unknown", "Unknown App", "unknown apk");
        File apk = new File(d.app.getPackageManager().getApplicationInfo("com.example.unknown", 0).sourceDir);
        // one client per upload, as UploadService makes them: the alive check, then the upload
        RestClient client = client();
        assertTrue(client.isServerReachable());
        // An MD5 that does not match the file is refused, and nothing is recorded under the file's
        // real MD5.
        assertFalse(client.streamUpload("/app/upload", apk, "0123456789abcdef0123456789abcdef"));
        assertFalse(d.server.isUploaded(md5));

        client = client();
        assertTrue(client.isServerReachable());
        // A fresh client with the file's real MD5 succeeds, and the server records the upload.
        assertTrue(client.streamUpload("/app/upload", apk, md5));
        assertTrue(d.server.isUploaded(md5));
    }

    @Test
    public void oneClientKeepsGettingConnectionsAcrossRepeatedAliveChecksAndUploads() throws Exception {
        String md5 = d.install("com.example.unknown", "Unknown App", "unknown apk");
        File apk = new File(d.app.getPackageManager().getApplicationInfo("com.example.unknown", 0).sourceDir);
        RestClient client = client();
        // more calls than the client's two connections to one server; run off the main thread, as
        // UploadService runs them, so that a call left waiting for a connection ends the test
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // All five calls on one client, three alive checks and two uploads, must return true.
            // Printing them as an array shows every result in a failure, and the 60-second limit
            // turns a stuck call into a timeout instead of a hung test.
            assertEquals("[true, true, true, true, true]", worker.submit(() -> java.util.Arrays.toString(new boolean[]{
                    client.isServerReachable(), client.isServerReachable(), client.streamUpload("/app/upload", apk, md5),
                    client.streamUpload("/app/upload", apk, md5), client.isServerReachable()})).get(60, TimeUnit.SECONDS));
        } finally {
            // shutdownNow interrupts the worker if a call is still blocked, so it does not outlive
            // the test.
            worker.shutdownNow();
        }
    }

    @Test
    public void wrongSecretIsRefusedAndAsksToReactivate() throws Exception {
        final AtomicReference<Intent> reactivate = new AtomicReference<>();
        // The receiver records the "reactivate" broadcast so the test can check that the client
        // sent it.
        LocalBroadcastManager.getInstance(d.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reactivate.set(intent);
            }
        }, new IntentFilter("reactivate"));
        // The key stays right but the secret is wrong, so the server refuses the request; save
        // persists the pair for the client to read.
        d.settings().setAPIKeySettings(new JSONObject().put("api_key", LicensedDevice.KEY).put("api_secret", "not-the-secret"));
        d.settings().save();

        // The request is queued, and its failure reaches the error listener later, hence the wait.
        client().get("/behavior", true, "getBehavior");
        LicensedDevice.idleUntil(() -> error.get() != null);

        // The failure carries HTTP 403, and the client has also broadcast "reactivate".
        assertEquals(403, error.get().networkResponse.statusCode);
        assertNotNull(reactivate.get());
    }
}
