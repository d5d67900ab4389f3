/*
 * Drives the package scan job through a listener that records its callbacks and waits until the
 * installed apps are processed. It then hands the job's post listener a server reply that carries
 * only a message, and checks that the listener heard processing and then failure, and that the job
 * is no longer busy.
 */
package com.ixvato.android.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.ixvato.android.LicensedDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The scan job (first scan, rescans) and the server's answer to its post. */
@RunWith(RobolectricTestRunner.class)
public class PackageScanJobTest {
    private LicensedDevice d;
    /**
     * Names of the listener callbacks in the order they arrive; the assertion compares the list's
     * toString, so both order and duplicates matter.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        PackageScanJob.setInstance(null);
        d = LicensedDevice.start().firstScanDone();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /** a screen waiting for the job, noting what the job tells it */
    private final PackageScanJob.PackageScanJobListener screen = new PackageScanJob.PackageScanJobListener() {
        public void onAnalysisFailed() { calls.add("failed"); }
        public void onAnalysisResultsFetched() { calls.add("fetched"); }
        public void onInstalledApksLoaded(List localApks) { }
        public void onInstalledApksProcessed(List localApks) { calls.add("processed"); }
        public void onPackageRemovedOrAdded() { }
        public void onProcessingPackageInfo(PackageInfo packageInfo) { }
        public Context getApplicationContext() { return d.app; }
    };

    @Test
    public void anAnswerWithoutResultsEndsTheScanAsFailed() throws Exception {
        d.install("com.example.a", "A", "a-bytes");
        PackageScanJob job = PackageScanJob.getInstance();
        job.start(screen);
        // Waits first so that the reply below arrives after local processing, as it would in a
        // real run.
        LicensedDevice.idleUntil(() -> calls.contains("processed"));

        // Stands in for the server's answer to the job's post: an object with a message key and
        // nothing else.
        new ApkPostSuccessListener(job).onResponse(new JSONObject().put("message", "try again later"));
        assertEquals("[processed, failed]", calls.toString());
        assertFalse(job.isBusy());
    }
}
