/*
 * Drives the app's opening and home flows with Robolectric against a LicensedDevice, following
 * each screen by the intent it starts and checking what that screen shows. Helpers build the
 * activity an intent targets and idle the main looper, flatten a window's visible text into one "
 * | "-separated string, and count the apps in a dashboard strip. Each test starts and stops its
 * own LicensedDevice. Apps seeded with install and verdict calls come back as the dashboard's
 * malicious, benign and being-analyzed counts.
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
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvato.android.LicensedDevice;
import com.ixvato.android.R;
import com.ixvato.android.adapter.ApkHListAdapter;
import com.ixvato.android.adapter.ApkListBaseAdapter;
import com.ixvato.android.adapter.GuidePagerAdapter;
import com.ixvato.android.job.PackageScanJob;

import it.sephiroth.android.library.widget.HListView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** First scan, guide, home dashboard, refresh, drawer, rooted warning, About. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Replaced in setUp and stopped in tearDown for every test.
     */
    private LicensedDevice d;

    @Before
    public void setUp() throws Exception {
        // Clears the static PackageScanJob instance before the device starts, so a job from an
        // earlier test cannot carry its state into this one.
        PackageScanJob.setInstance(null);
        d = LicensedDevice.start();
    }

    @After
    public void tearDown() {
        d.stop();
    }

    /**
     * Fails at once if no activity was started or the wrong one was. Otherwise it builds the
     * expected activity from that same intent, runs it through setup, and idles the main looper so
     * work posted during creation has run before the caller asserts.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T a = Robolectric.buildActivity(expected, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** the visible texts of a screen */
    static String screen(Activity a) {
        // Starts at the decor view, so toolbar and drawer texts are gathered along with the
        // content.
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // isShown is false when the view or any ancestor is hidden, so returning here skips the
        // whole hidden subtree.
        if (!v.isShown()) return;
        // Empty texts are skipped and each text is followed by " | ", so neighbouring views read
        // like "Main | Settings | About | " and a test can match a run of adjacent labels.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    /** apps shown in the dashboard strip held by the given container */
    private static int strip(Activity home, int container) {
        // Both dashboard strips use R.id.listview for their list, so the lookup is scoped to the
        // container first; a search of the whole activity would return the same first match for
        // both.
        View list = home.findViewById(container).findViewById(R.id.listview);
        return ((HListView) list).getAdapter().getCount();
    }

    /**
     * Seeds one app with verdict 3, one with verdict 1 and one with none; the first test reads
     * these back as 1 malicious, 1 benign and 1 app being analyzed.
     */
    private void installThree() throws Exception {
        d.verdict(d.install("com.example.bad", "Bad App", "bad-apk-bytes"), 3);
        d.verdict(d.install("com.example.good", "Good App", "good-apk-bytes"), 1);
        d.install("com.example.new", "New App", "new-apk-bytes");
    }

    /**
     * Marking the first scan done makes MainActivity open HomeActivity directly; without it, as in
     * the first test, MainActivity opens ScanActivity.
     */
    private HomeActivity home() {
        d.firstScanDone();
        return open(next(Robolectric.buildActivity(MainActivity.class).setup().get()), HomeActivity.class);
    }

    @Test
    public void newUserScansThenGuideThenHomeShowsTheVerdicts() throws Exception {
        installThree();
        ScanActivity scan = open(next(Robolectric.buildActivity(MainActivity.class).setup().get()), ScanActivity.class);
        assertTrue(screen(scan).contains("Start scan"));
        scan.findViewById(R.id.start_scan).performClick();
        // A one-element array lets the lambda hand back the intent it found, since a captured
        // local must be effectively final.
        final Intent[] back = new Intent[1];
        // getNextStartedActivity consumes the intent, so the one found while polling is kept
        // rather than fetched again.
        LicensedDevice.idleUntil(() -> (back[0] = shadowOf(scan).getNextStartedActivity()) != null);
        // All three installed apps reached the server under this device's key before the scan
        // screen moved on.
        assertEquals(3, d.server.device(LicensedDevice.KEY).apps.size());

        // The scan screen returns to MainActivity, which now routes to the guide.
        GuideActivity guide = open(next(open(back[0], MainActivity.class)), GuideActivity.class);
        // The button sits on the third page only, so its text is not shown on the first.
        assertFalse(screen(guide).contains("Get started"));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Index 2 is the third page; passing false jumps there without animation, and idling lets
        // the adapter create that page's fragment view before it is looked up.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((GuidePagerAdapter) pager.getAdapter()).getRegisteredFragment(2).getView()
                .findViewById(R.id.get_started).performClick();

        HomeActivity home = open(next(guide), HomeActivity.class);
        // The dashboard runs its own scan when opened, so the counts are read only once it is no
        // longer scanning.
        LicensedDevice.idleUntil(() -> !home.dashboardFragment.isScanning());
        String shown = screen(home);
        assertTrue(shown, shown.contains("1 malicious") && shown.contains("1 benign") && shown.contains("1 app being analyzed"));
        assertEquals(1, strip(home, R.id.apkHListRisky));
        assertEquals(1, strip(home, R.id.apkHListBenign));
        home.findViewById(R.id.apkHListRisky).findViewById(R.id.hlist_icon).performClick();
        // The risky strip's icon opens a list with listId 0; -1 would mean the extra was missing.
        assertEquals(0, next(home).getIntExtra("listId", -1));
    }

    @Test
    public void iconScaleRatioWidensTheScanStripsIcons() throws Exception {
        // The base width comes from an adapter built before the ratio is saved. One built after
        // applies the ratio and truncates to int, e.g. a width of 48 becomes (int) 72.0 = 72.
        int width = new ApkHListAdapter(d.app).getApkIconWidth();
        d.settings().set(ApkListBaseAdapter.APK_ICON_SCALE_RATIO, 1.5).save();
        assertEquals((int) (1.5 * width), new ApkHListAdapter(d.app).getApkIconWidth());
    }

    @Test
    public void firstScanRingsTakeTheScreensThickness() throws Exception {
        Class<?> ring = com.ixvato.android.view.RingProgressView.class;
        for (String[] f : new String[][] {{"shadeThickness", "30"}, {"thickness", "27"}}) {
            java.lang.reflect.Field field = ring.getDeclaredField(f[0]); // as a new process has them
            // The fields are static, so setInt gets null as its target; setAccessible lets the
            // test write them whatever their access.
            field.setAccessible(true);
            field.setInt(null, Integer.parseInt(f[1]));
        }
        java.lang.reflect.Field paint = ring.getDeclaredField("ringPaint");
        paint.setAccessible(true);
        // The paint belongs to a view built after the fields were set, and its stroke width must
        // be exactly 20.
        assertEquals(20f, ((android.graphics.Paint) paint.get(new com.ixvato.android.view.RingProgressView(d.app, null))).getStrokeWidth(), 0f);
    }

    @Test
    public void failedScanOffersRetryOrExit() throws Exception {
        installThree();
        ScanActivity scan = open(next(Robolectric.buildActivity(MainActivity.class).setup().get()), ScanActivity.class);
        // Stopping the device before the click makes the scan fail, which brings up the error
        // dialog.
        d.stop();
        scan.findViewById(R.id.start_scan).performClick();
        // ProgressDialog extends AlertDialog, so the progress dialog shown during the scan would
        // also pass a plain null check; waiting past it finds the error dialog.
        LicensedDevice.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The scan could not be completed.", shadowOf(dialog).getMessage().toString());
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        open(next(scan), ScanActivity.class);
    }

    @Test
    public void refreshRescansTheDashboardAndAsksBehavioursOnPageOne() throws Exception {
        installThree();
        HomeActivity home = home();
        // The first dashboard scan makes no server request and counts all three apps as being
        // analyzed; only a refresh, below, brings in the verdicts.
        LicensedDevice.idleUntil(() -> !home.dashboardFragment.isScanning());
        assertTrue(screen(home).contains("3 apps being analyzed"));
        assertTrue(d.server.requests().isEmpty());

        shadowOf(home).clickMenuItem(R.id.action_refresh);
        assertTrue(home.dashboardFragment.isScanning());
        // Back during a refresh stops the scan instead of leaving the screen.
        home.onBackPressed();
        assertFalse(home.dashboardFragment.isScanning());

        shadowOf(home).clickMenuItem(R.id.action_refresh);
        LicensedDevice.idleUntil(() -> !home.dashboardFragment.isScanning());
        String shown = screen(home);
        assertTrue(shown, shown.contains("1 malicious") && shown.contains("1 app being analyzed"));

        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        // Idling lets the second page appear before its hint text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen(home).contains("Pull the latest results with Refresh."));
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        // On the second page, Refresh asks the server for behaviours instead of rescanning; the
        // test waits until that request has been logged.
        LicensedDevice.idleUntil(() -> d.server.requests().toString().contains("/behavior"));
        assertTrue(d.server.requests().toString().contains("GET /behavior"));
    }

    /**
     * Sends a full key press, down then up. It then steps the main looper through 60 frames of 16
     * ms, about one second, calling computeScroll each frame because nothing draws the drawer here
     * and its settle animation advances only there. Returns whether the left drawer ended open.
     */
    private static boolean press(HomeActivity home, int keyCode) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        DrawerLayout drawer = home.drawerLayout;
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.LEFT);
    }

    @Test
    public void menuKeyAndBackToggleTheDrawerWhoseAboutShowsTheVersion() throws Exception {
        HomeActivity home = home();
        // Menu opens the drawer and a second press closes it. With the drawer open again, Back
        // closes it without finishing the activity.
        assertTrue(press(home, KeyEvent.KEYCODE_MENU));
        String shown = screen(home);
        assertTrue(shown, shown.contains("Main | Settings | About"));
        // While the drawer is open, the toolbar hides Refresh.
        assertFalse(((Toolbar) home.findViewById(R.id.app_bar)).getMenu().findItem(R.id.action_refresh).isVisible());
        assertFalse(press(home, KeyEvent.KEYCODE_MENU));
        assertTrue(press(home, KeyEvent.KEYCODE_MENU));
        assertFalse(press(home, KeyEvent.KEYCODE_BACK));
        assertFalse(home.isFinishing());

        ListView items = (ListView) home.findViewById(R.id.left_drawer);
        // Row 2 of the drawer is About, matching the order of the drawer texts asserted above.
        items.performItemClick(items.getChildAt(2), 2, 2);
        AboutActivity about = open(next(home), AboutActivity.class);
        assertTrue(screen(about), screen(about).contains("MSM version 1.0"));
    }

    @Test
    public void rootedWarningIsHiddenOnAnUnrootedDeviceAndOpensTheDialog() throws Exception {
        HomeActivity home = home();
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.app_bar);
        // On an unrooted device the rooted item starts hidden while Refresh shows. Clicking the
        // hidden item through the shadow still runs its handler.
        assertFalse(toolbar.getMenu().findItem(R.id.action_rooted).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.action_refresh).isVisible());
        shadowOf(home).clickMenuItem(R.id.action_rooted);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.rooted_phone), shadowOf(dialog).getMessage().toString());
    }
}
