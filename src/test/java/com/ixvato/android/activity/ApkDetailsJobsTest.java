/*
 * Tests the app details screen, the behaviour overview page, the uninstall paths and the
 * malicious-app alert, using the four apps that ApkListJobsTest.scannedApps installs and scans.
 * setUp clears the PackageScanJob singleton before starting the device, so each test's scan starts
 * fresh; the tests then take LocalApk objects out of that job through ApkListJobsTest.localApk.
 * The layout helper forces a measure and layout pass so list rows and the graph exist without a
 * real window, and the button helper finds dialog buttons by their label.
 */
package com.ixvato.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvato.android.LicensedDevice;
import com.ixvato.android.R;
import com.ixvato.android.fragment.ApkDetailsFragment;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.util.PDialog;
import com.ixvato.android.view.HorzGraphView;
import com.ixvato.android.view.model.BehaviorSectionItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** App details and behaviours, behaviour overview, uninstall, malicious-app alert. */
@RunWith(RobolectricTestRunner.class)
public class ApkDetailsJobsTest {
    /**
     * Started fresh for every test in setUp and stopped in tearDown.
     */
    private LicensedDevice d;

    @Before
    public void setUp() throws Exception {
        // Drops the scan job left by an earlier test so its cached apps and state do not leak into
        // this one.
        PackageScanJob.setInstance(null);
        d = LicensedDevice.start();
        // Must follow the device start, since it installs apps on that device and runs the first
        // scan against its server.
        ApkListJobsTest.scannedApps(d);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Button button(View v, String label) {
        // A view that is not visible ends the search for its whole subtree, so a button inside a
        // hidden parent is never found.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof Button && ((Button) v).getText().toString().equals(label)) return (Button) v;
        // Depth first: children are searched in order and the first matching button wins, or null
        // comes back if no visible button has the label.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = button(((ViewGroup) v).getChildAt(i), label);
                if (b != null) return b;
            }
        return null;
    }

    private static void layout(View v, int w, int h) {
        // Both sizes are exact, so a call with 480 by 1600 gives the view exactly that box;
        // AdapterViews create their child rows only during layout, and getChildAt returns null
        // before it.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    private ApkDetailsActivity details(String packageName) {
        // The LocalApk comes from the scan job, so this works only after scannedApps has run in
        // setUp.
        Intent intent = new Intent(d.app, ApkDetailsActivity.class).putExtra("localApk", ApkListJobsTest.localApk(packageName));
        return Robolectric.buildActivity(ApkDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void detailsShowTheVerdictBehavioursAndTooltip() throws Exception {
        ApkDetailsActivity a = details("com.example.bad");
        ApkDetailsFragment f = (ApkDetailsFragment) a.getSupportFragmentManager().findFragmentById(R.id.activity_details_details_container);
        // Waits for the first behaviour request to end so that isCalling after the refresh
        // reflects only the refresh.
        LicensedDevice.idleUntil(() -> !f.isCalling());
        // the refresh item asks again; back while that request runs cancels it and keeps the screen
        shadowOf(a).clickMenuItem(R.id.menu_details_refresh_ui);
        assertTrue(f.isCalling());
        // Returning true means the back key was consumed instead of closing the screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(f.isCalling() || PDialog.getInstance().isShowing() || a.isFinishing());
        // The behaviour request identifies the app by its hash as the fingerprint.
        assertTrue(d.server.requests().contains("GET /app/behavior?fingerprint=" + ApkListJobsTest.localApk("com.example.bad").getHash()));
        assertEquals("Bad App", text(a, R.id.text_view_apk_title_content));
        assertEquals("com.example.bad", text(a, R.id.text_view_apk_package_name_content));
        // Score 3 from scannedApps is shown as malicious with the red status icon.
        assertEquals("Threat level: Malicious", text(a, R.id.text_view_apk_level_content));
        assertEquals(R.drawable.status_score_red, shadowOf(((ImageView) a.findViewById(R.id.image_view_apk_level_icon)).getDrawable()).getCreatedFromResId());
        assertTrue(text(a, R.id.text_view_apk_timestamp).endsWith(" 1.0"));

        ExpandableListView groups = (ExpandableListView) a.findViewById(R.id.tv_behaviors);
        // One group per root_id in the verdict: SMS_BEHAVIOR and NETWORK_BEHAVIOR give 2.
        assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
        groups.expandGroup(0);
        layout(groups, 480, 1600);
        // Child 0 of the expanded list is the group header; its category_description "premium SMS"
        // is shown with a capital first letter.
        assertEquals("Premium SMS", ((TextView) groups.getChildAt(0).findViewById(R.id.cate_desc)).getText().toString());
        assertEquals("Texts that cost money", ((TextView) groups.getChildAt(0).findViewById(R.id.cate_detail)).getText().toString());
        View row = groups.getChildAt(1);
        // Child 1 is the first behaviour row, and category "SEND_SMS" is shown as "Send sms".
        assertEquals("Send sms", ((TextView) row.findViewById(R.id.behavior_title)).getText().toString());
        // Clicking a behaviour row shows a popup holding that behaviour's details text.
        groups.performItemClick(row, 1, 0);
        PopupWindow tooltip = shadowOf(d.app).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals("Sends premium-rate SMS", ((TextView) tooltip.getContentView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void removeButtonsStartTheUninstaller() throws Exception {
        ApkDetailsActivity a = details("com.example.gray");
        a.findViewById(R.id.button_remove).performClick();
        // The remove button starts the system uninstaller for this package instead of removing it
        // itself.
        Intent uninstall = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.gray"), uninstall.getData());
        // the uninstaller's removal closes the details
        shadowOf(d.app.getPackageManager()).deletePackage("com.example.gray");
        d.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, uninstall.getData()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        ApkListActivity list = Robolectric.buildActivity(ApkListActivity.class, new Intent().putExtra("listId", 0)).setup().get();
        LicensedDevice.idleUntil(() -> !PackageScanJob.getInstance().isBusy());
        // Page 0 of the list screen holds the malicious app, the only row after scannedApps.
        ListView rows = ((com.ixvato.android.fragment.ApkVListFragment) list.mViewPager.getAdapter().instantiateItem(list.mViewPager, 0)).getListView();
        layout(rows, 480, 800);
        // The badge on an app row starts the uninstaller for that row's package.
        rows.getChildAt(0).findViewById(R.id.badge).performClick();
        assertEquals(Uri.parse("package:com.example.bad"), shadowOf(list).getNextStartedActivity().getData());
    }

    @Test
    public void maliciousAppAlertButtonsWork() throws Exception {
        Intent alert = new Intent(d.app, ApkResultDialogActivity.class).putExtra("localApk", ApkListJobsTest.localApk("com.example.bad")).putExtra("inDialog", true);
        // One expected outcome per button label: More opens the details screen, Remove starts an
        // intent whose data is the package URI, Cancel starts nothing.
        String[] expected = {ApkDetailsActivity.class.getName(), "package:com.example.bad", null};
        int[] labels = {R.string.more, R.string.remove, R.string.cancel_dialog};
        for (int i = 0; i < 3; i++) {
            // A fresh alert activity each round, since every button finishes it.
            ApkResultDialogActivity a = Robolectric.buildActivity(ApkResultDialogActivity.class, alert).setup().get();
            // In dialog mode the layout's own remove button is hidden, so the dialog buttons are
            // found by label instead.
            assertEquals(View.GONE, a.findViewById(R.id.button_remove).getVisibility());
            button(a.getWindow().getDecorView(), a.getString(labels[i])).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            // Reduces the started intent to its component class name, or its data string when it
            // has no component, or null when nothing was started.
            assertEquals(expected[i], next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getDataString());
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void behaviourPageShowsABarPerCategoryAndItsApps() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        LicensedDevice.idleUntil(() -> !PackageScanJob.getInstance().isBusy());
        ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // The refresh menu item fetches the behaviour summary, and the progress dialog hiding
        // marks the answer as handled.
        LicensedDevice.idleUntil(() -> !PDialog.getInstance().isShowing());
        assertTrue(d.server.requests().contains("GET /behavior"));

        HorzGraphView graph = (HorzGraphView) home.findViewById(R.id.horz_graph_view);
        ListView apps = (ListView) home.findViewById(R.id.selected_behavior);
        layout(graph, 400, 100);
        // The graph is measured, laid out and drawn once before any touch is sent to it.
        graph.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));
        layout(apps, 480, 1600);
        String first = ((TextView) apps.getChildAt(0).findViewById(R.id.behavior_section_text)).getText().toString();
        // the second bar: its own category and apps
        long t = SystemClock.uptimeMillis();
        // Touch-down at x=350 of a 400-wide graph, vertically centred at y=50.
        graph.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, 50, 0));
        // Laid out again so the list's rows show the newly selected category.
        layout(apps, 480, 1600);
        String second = ((TextView) apps.getChildAt(0).findViewById(R.id.behavior_section_text)).getText().toString();
        assertFalse(first.equals(second));
        // Two rows: the category's header row and one app row, the malicious app.
        assertEquals(2, apps.getCount());
        assertEquals("Bad App", ((TextView) apps.getChildAt(1).findViewById(R.id.apk_name)).getText().toString());

        // Tapping an app row under a behaviour opens that app's details.
        apps.performItemClick(apps.getChildAt(1), 1, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ApkDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void overwrittenBehaviourTakesTheHighShield() {
        // With the boolean flag true, a "medium" behaviour still gets the high shield.
        assertEquals(R.drawable.shield_high, new BehaviorSectionItem("SEND_SMS", "medium", true).getShield());
    }
}
