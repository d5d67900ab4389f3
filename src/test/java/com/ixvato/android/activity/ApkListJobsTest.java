/*
 * Tests the per-category app lists, search, tapping an app and refreshing the lists when a package
 * is removed. scannedApps, also used by ApkDetailsJobsTest, installs four apps, gives the mock
 * server verdicts for three of them and runs the first scan from ScanActivity, leaving the results
 * in the PackageScanJob singleton. List pages are indexed 0 to 3 for the malicious, gray, benign
 * and unknown apps. rows lays a list out at a fixed size and reads each row's title, and page
 * swipes the pager and takes that page's list from its adapter.
 */
package com.ixvato.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvato.android.LicensedDevice;
import com.ixvato.android.R;
import com.ixvato.android.fragment.ApkVListFragment;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.model.LocalApk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** App lists by category, search, tapping an app, live refresh. */
@RunWith(RobolectricTestRunner.class)
public class ApkListJobsTest {
    /**
     * Started in setUp with the scan already done, and stopped in tearDown.
     */
    private LicensedDevice d;

    /**
     * Four apps (malicious with behaviours, gray, benign, unknown to the server) and the user's
     * first scan, which posts them and stores the verdicts.
     */
    static void scannedApps(LicensedDevice d) throws Exception {
        // install returns the key the mock server files verdicts under for that app.
        String bad = d.install("com.example.bad", "Bad App", "bad-apk-bytes");
        String gray = d.install("com.example.gray", "Gray App", "gray-apk-bytes");
        // The malicious app gets score 3 and two behaviours under different root ids, which the
        // details test expects to become two groups.
        d.server.putVerdict(bad, new JSONObject().put("status", "ANALYZED").put("score", 3).put("behaviors", new JSONArray()
                .put(behavior("SMS_BEHAVIOR", "SEND_SMS", "Sends SMS", "Sends premium-rate SMS", "high")
                        .put("category_description", "premium SMS").put("category_details", "Texts that cost money"))
                .put(behavior("NETWORK_BEHAVIOR", "OPEN_SOCKET", "Opens a socket", "Connects to a remote host", "medium"))));
        d.server.putVerdict(gray, new JSONObject().put("status", "ANALYZED").put("score", 2).put("behaviors", new JSONArray()
                .put(behavior("NETWORK_BEHAVIOR", "OPEN_SOCKET", "Opens a socket", "Connects to a remote host", "medium"))));
        // The benign app's verdict is set through d.verdict with score 1 instead of a full JSON
        // body.
        d.verdict(d.install("com.example.good", "Good App", "good-apk-bytes"), 1);
        // No verdict at all, so this app ends up in the unknown list on page 3.
        d.install("com.example.unknown", "Unknown App", "unknown-apk-bytes");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(R.id.start_scan).performClick();
        // The scan screen starting its next activity marks the end of the first scan, so callers
        // may read the stored verdicts.
        LicensedDevice.idleUntil(() -> shadowOf(scan).getNextStartedActivity() != null);
    }

    private static JSONObject behavior(String root, String category, String desc, String details, String severity) throws Exception {
        return new JSONObject().put("root_id", root).put("category", category).put("description", desc)
                .put("details", details).put("severity", severity).put("mal", "high".equals(severity));
    }

    static LocalApk localApk(String packageName) {
        // Needs the scan job to exist; a package missing from its map gives null, as after a
        // removal.
        return (LocalApk) PackageScanJob.getInstance().getLocalApkHashByPackageName().get(packageName);
    }

    static List<String> rows(ListView list) {
        // 2000 px tall so every row of these short lists gets created; only laid-out children are
        // counted, so rows below the height would be missed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must hold an apptitle TextView, otherwise this throws.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.apptitle)).getText().toString());
        }
        return names;
    }

    private ApkListActivity openList(int listId) throws Exception {
        ApkListActivity a = Robolectric.buildActivity(ApkListActivity.class, new Intent().putExtra("listId", listId)).setup().get();
        // Waits for the scan the list screen starts so the pages hold finished results.
        LicensedDevice.idleUntil(() -> !PackageScanJob.getInstance().isBusy());
        return a;
    }

    /** swipes to the page and returns its list */
    private static ListView page(ApkListActivity a, int page) {
        a.mViewPager.setCurrentItem(page);
        // Idling lets the page change take effect before the adapter is asked for that page's
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        ApkVListFragment f = (ApkVListFragment) a.mViewPager.getAdapter().instantiateItem(a.mViewPager, page);
        return f.getListView();
    }

    @Before
    public void setUp() throws Exception {
        // Clears the job left by an earlier test before this test's scan runs.
        PackageScanJob.setInstance(null);
        d = LicensedDevice.start();
        scannedApps(d);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    @Test
    public void eachCategoryListShowsItsApps() throws Exception {
        PackageScanJob.setInstance(null); // a new process: the lists come from what the scan stored
        // listId 3 opens on the unknown page, titled "Analyzing".
        ApkListActivity a = openList(3);
        assertEquals("Analyzing", a.getSupportActionBar().getTitle());
        String[] expected = {"Bad App", "Gray App", "Good App", "Unknown App"};
        for (int i = 0; i < 4; i++) {
            assertEquals(List.of(expected[i]), rows(page(a, i)));
            // The action bar title follows the page shown.
            assertEquals(a.tabTitles[i], a.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void searchNarrowsTheList() throws Exception {
        ApkListActivity a = openList(0);
        shadowOf(a).clickMenuItem(R.id.search);
        // The search menu item starts SearchActivity instead of filtering in place.
        Intent search = shadowOf(a).getNextStartedActivity();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchView view = (SearchView) s.findViewById(R.id.search);
        ApkVListFragment f = (ApkVListFragment) s.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Matching ignores case: "app" matches all four names.
        view.setQuery("app", false);
        assertEquals(4, rows(f.getListView()).size());
        view.setQuery("GRAY", false);
        assertEquals(List.of("Gray App"), rows(f.getListView()));
        // Package names are searched too: "example.go" matches only com.example.good.
        view.setQuery("example.go", false);
        assertEquals(List.of("Good App"), rows(f.getListView()));
        view.setQuery("nothing like it", false);
        // getCount is used since an empty list has no rows to lay out.
        assertEquals(0, f.getListView().getCount());
    }

    @Test
    public void searchShowsOneListAfterRotation() throws Exception {
        ApkListActivity a = openList(0);
        shadowOf(a).clickMenuItem(R.id.search);
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        // Recreating stands in for a rotation; the container must still hold one child, not a
        // second copy of the list.
        c.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.fragment_container)).getChildCount());
    }

    @Test
    public void aClosedListNoLongerFollowsPackageChanges() throws Exception {
        // A list screen built without a listId is set up and destroyed straight away.
        Robolectric.buildActivity(ApkListActivity.class).setup().destroy();
        LicensedDevice.idleUntil(() -> !PackageScanJob.getInstance().isBusy());
        d.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.bad", null)));
        shadowOf(Looper.getMainLooper()).idle();
        // After destruction a removal broadcast must not start another scan.
        assertFalse(PackageScanJob.getInstance().isBusy());
    }

    @Test
    public void tappingAnAppGatesUnknownAppsAndOpensDetailsOtherwise() throws Exception {
        ApkListActivity a = openList(3);
        ListView unknown = page(a, 3);
        rows(unknown);
        // Tapping an app the server does not know shows a dialog whose positive button reads
        // "Upload".
        unknown.performItemClick(unknown.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Upload", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog opens the settings screen.
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ListView bad = page(a, 0);
        rows(bad);
        bad.performItemClick(bad.getChildAt(0), 0, 0);
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ApkDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A known app instead opens its details, with the tapped app's LocalApk passed in the
        // intent.
        assertEquals("com.example.bad", ((LocalApk) details.getParcelableExtra("localApk")).getPackageName());
    }

    @Test
    public void removingAPackageRerunsTheOpenListsScan() throws Exception {
        ApkListActivity a = openList(0);
        assertEquals(List.of("Bad App"), rows(page(a, 0)));
        // The package is deleted before the broadcast so the rescan no longer finds it.
        shadowOf(d.app.getPackageManager()).deletePackage("com.example.bad");
        d.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.bad", null)));
        // The broadcast reruns the open list's scan, and the malicious page then empties.
        LicensedDevice.idleUntil(() -> page(a, 0).getCount() == 0);
        assertEquals(0, page(a, 0).getCount());
        // The job's package map drops the removed app as well.
        assertTrue(PackageScanJob.getInstance().getLocalApkHashByPackageName().get("com.example.bad") == null);
    }
}
