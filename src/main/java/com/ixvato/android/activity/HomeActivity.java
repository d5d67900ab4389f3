/*
 * Main screen, made of a two-page pager holding the dashboard and behaviour-block fragments, plus
 * a navigation drawer. It builds on GcmActivity, so push registration runs first in onCreate.
 * onCreate inflates the layout, builds the pager and then the drawer. Drawer item 0 shows the
 * pager, and the other items open the settings or about screens, with API-level checks choosing
 * the menu array and the toggle. The refresh item starts a scan on page 0 or a behaviour request
 * on page 1, and back first cancels whichever is running. Scan results reach the behaviour
 * fragment through onPackageScanJobFinished.
 */
package com.ixvato.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.adapter.PagerAdapter;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.fragment.ApkBehaviorBlockFragment;
import com.ixvato.android.fragment.ApkHListFragment.ApkHListFragmentListener;
import com.ixvato.android.fragment.DashboardFragment;
import com.ixvato.android.fragment.DashboardFragment.DashBoardFragmentListener;
import com.ixvato.android.intf.ApkClickListener;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.transformer.ZoomOutPageTransformer;
import com.ixvato.android.util.Misc;
import com.ixvato.android.util.PDialog;
import com.ixvato.android.view.CustomViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class HomeActivity extends GcmActivity implements
		ApkHListFragmentListener, DashBoardFragmentListener, ApkClickListener {

    public static final String TAG = "HomeActivity";
    /**
     * The drawer position last applied by selectItem; -1 means none, so the first selectItem(0) is
     * not skipped.
     */
    private int currentDrawerItem = -1;
    /**
     * The page the pager shows when it is built; onStart sets the title and the drawer lock from
     * it.
     */
    int currentPager = 0 ;

	private PagerAdapter pagerAdapter;
	private CustomViewPager pager;
	private LinearLayout drawer;
	private ListView drawerList;
	private FrameLayout aboutLayout;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Registered as the drawer listener from API 11 through 20; drawerToggle is the listener from
	 * Lollipop on, but it handles menu clicks and configuration changes on every version.
	 */
	private android.support.v4.app.ActionBarDrawerToggle drawerToggleSDK11;
	private CirclePageIndicator circlePageIndicator;

	private ViewPager.OnPageChangeListener onPageChangeListener;
	private String[] menuItems;
	private MenuItem refreshButton;
	private MenuItem rootedButton;
	/**
	 * Stored so that onCreateOptionsMenu can apply it once the menu is built.
	 */
	boolean showRefreshButton = true;
	DashboardFragment dashboardFragment = null;
	ApkBehaviorBlockFragment apkBehaviorBlockFragment = null;

	DrawerLayout drawerLayout;
	private Toolbar toolbar;
	private int currentVersion = android.os.Build.VERSION.SDK_INT;

	private void initAboutPage() {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);		
	}

	private void initDrawer() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From Honeycomb on, the menu array has settings at position 1; the older array puts
			// about there, which selectItem follows.
			menuItems = getResources().getStringArray(R.array.drawer_menu);
			drawerList.setAdapter(new ArrayAdapter<String>(this,
					R.layout.drawer_row, menuItems));
		} else {
			menuItems = getResources().getStringArray(R.array.old_drawer_menu);
			drawerList.setAdapter(new ArrayAdapter<String>(this,
					R.layout.drawer_row, menuItems));
		}
		drawerLayout.setOnKeyListener(new HomeBackKeyListener(this));
		// the open drawer's list holds the focus, so back reaches it there
		drawerList.setOnKeyListener(new HomeBackKeyListener(this));
		drawerList.setOnItemClickListener(new HomeDrawerItemClickListener(this));

		drawerToggle = new HomeActionBarDrawerToggle(this, this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
		drawerToggleSDK11 = new HomeLegacyDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);

		// Only one toggle is registered as the drawer listener, and below Honeycomb none is.
		if (currentVersion >= Build.VERSION_CODES.LOLLIPOP)
			drawerLayout.setDrawerListener(drawerToggle);
		else if (currentVersion >= Build.VERSION_CODES.HONEYCOMB) {
			getSupportActionBar().setHomeButtonEnabled(true);
			drawerLayout.setDrawerListener(drawerToggleSDK11);
		}
		// currentDrawerItem is still -1 here, so position 0 is applied: main title set, pager and
		// indicator shown, about layout hidden.
		selectItem(0);
	}

	private void initSettingsPage() {
		Intent intent = new Intent(this, SettingsActivity.class);
		startActivity(intent);
	}

	private void initialisePaging() {

        // Fragments and adapter are created only when missing, so a later call reuses the same
        // instances.
        if (this.dashboardFragment == null)
            this.dashboardFragment = new DashboardFragment();
		
		if (this.apkBehaviorBlockFragment == null)
            this.apkBehaviorBlockFragment = new ApkBehaviorBlockFragment();
		
		if (this.pagerAdapter == null) {
			List<Fragment> fragments = new Vector<Fragment>();
			fragments.add(this.dashboardFragment);
			fragments.add(this.apkBehaviorBlockFragment);
	
			this.pagerAdapter = new PagerAdapter(getSupportFragmentManager(),
					fragments);
		}
		this.pager = (CustomViewPager) findViewById(R.id.viewpager);
		this.pager.setAdapter(this.pagerAdapter);
		Log.d(TAG, "currentPager is " + currentPager);
		// Passing true makes the pager draw later pages first while ZoomOutPageTransformer is
		// applied.
		pager.setPageTransformer(true, new ZoomOutPageTransformer());
		
		pager.setCurrentItem(this.currentPager);
		// The indicator is looked up and bound only once, and later calls keep that binding and
		// its listener.
		if (this.circlePageIndicator == null) {
			circlePageIndicator = (CirclePageIndicator) findViewById(R.id.titles);
			circlePageIndicator.setViewPager(pager);
			circlePageIndicator.setFillColor(getResources().getColor(
					R.color.holo_blue_light));

			if (this.onPageChangeListener == null) {
				onPageChangeListener = new HomePageChangeListener(
						HomeActivity.this);
			}

			circlePageIndicator.setOnPageChangeListener(onPageChangeListener);
		}
	}

	final void selectItem(int position) {

		// Choosing the current item again only closes the drawer. Example: after init
		// currentDrawerItem is 0, so tapping the main entry just closes it.
		if (position == currentDrawerItem) {
			drawerLayout.closeDrawer(drawer);
			return;
		}
		switch (position) {
		case 0:
			getSupportActionBar().setTitle(R.string.drawer_item_main);
			circlePageIndicator.setVisibility(View.VISIBLE);
			pager.setVisibility(View.VISIBLE);
			aboutLayout.setVisibility(View.INVISIBLE);			
			break;
		case 1:
			// Position 1 means settings from Honeycomb on and about below it, matching the two
			// arrays chosen in initDrawer.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				getSupportActionBar().setTitle(R.string.drawer_item_settings);
				initSettingsPage();

			} else {
				getSupportActionBar().setTitle(R.string.drawer_item_about);
				initAboutPage();
			}
			break;
		case 2:
			getSupportActionBar().setTitle(R.string.drawer_item_about);
			initAboutPage();
			break;
		}

		// Settings and about open separate activities, yet their position is still recorded here;
		// onStart sets currentDrawerItem back to 0 when this activity returns.
		drawerList.setItemChecked(position, true);
		setTitle(menuItems[position]);
		currentDrawerItem = position;
	}
	
	@Override
	protected void goHome() {
		// Goes to MainActivity without animation and closes this screen.
		Intent intent = new Intent(getApplication(), MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		finish();
	}

	public void onApkClicked(LocalApk localApk) {
		Intent intent = new Intent(HomeActivity.this, ApkDetailsActivity.class);
		intent.putExtra("localApk", localApk);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed, Home");
		// Back is consumed in order: a running dashboard scan is stopped first, then a pending
		// behaviour request is cancelled, then a visible about layout is swapped for the pager.
		// Only when none of these applies does the default back handling run.
		if(this.dashboardFragment!= null && this.dashboardFragment.isVisible() &&  this.dashboardFragment.isScanning()){
			Log.d(TAG, "Call dashboardFragment.stopScan");
			dashboardFragment.stopScan();
			return;
		}
		if (this.apkBehaviorBlockFragment!= null && this.apkBehaviorBlockFragment.isVisible() && this.apkBehaviorBlockFragment.isCalling()){
			this.apkBehaviorBlockFragment.cancelRequest();
			return;
		}
		if (aboutLayout != null && aboutLayout.getVisibility() == View.VISIBLE) {
			selectItem(0);
			return;
		}
		super.onBackPressed();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChange called");
		super.onConfigurationChanged(newConfig);
		// Keeps the toolbar toggle in step with the new configuration.
		if (drawerToggle != null)
			drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate is called");
		// Passing null discards saved state, so the fragment manager does not restore the pager
		// fragments and they are created fresh.
		super.onCreate(null);
		// false applies the preference defaults only if they have not been applied before.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		
        setContentView(R.layout.home_tab);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setLogo(R.drawable.ic_action_group);
        setSupportActionBar(toolbar);
        
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawer = (LinearLayout) findViewById(R.id.left_drawer_container);
		aboutLayout = (FrameLayout) findViewById(R.id.about_layout);
		
		// Must run before initDrawer, because selectItem(0) there uses the indicator and pager set
		// up here.
		initialisePaging();
		TextView versionText = (TextView) findViewById(R.id.tv_about_version);
		
        try {
			String currentVersion = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;	        
            versionText.setText(currentVersion);  
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        
		SettingsManager settings = SettingsManager.getInstance(this);
		boolean firstScanDone = settings.isFirstScanDone();
		// Swiping to the behaviour page stays blocked until settings record that the first scan is
		// done.
		if (!firstScanDone)
			this.pager.setPagingEnabled(false);
		else
			this.pager.setPagingEnabled(true);
		TextView messageView = (TextView) findViewById(R.id.message);
		String serverUrl = settings.getServerURL();
		messageView.setText(serverUrl);
		boolean isRooted = Misc.getRooted() > 0;
		if (isRooted) {
        }
		this.initDrawer();
        
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		Log.d(TAG, "onCreateOptionMenu" + this.showRefreshButton);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		// The items are kept so that setRefreshButtonVisible and onOptionsItemSelected can change
		// them later.
		this.refreshButton = menu.findItem(R.id.action_refresh);
		this.rootedButton = menu.findItem(R.id.action_rooted);
		boolean isRooted = Misc.getRooted() > 0;
		rootedButton.setVisible(isRooted);
		// Applies the stored visibility, so a request made before the menu existed still takes
		// effect.
		this.setRefreshButtonVisible(this.showRefreshButton);
		MenuItem policyButton = menu.findItem(R.id.action_policy);
		policyButton.setVisible(false);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the listener from the indicator before the view references are dropped.
		circlePageIndicator.setOnPageChangeListener(null);
		circlePageIndicator = null;
		drawerLayout = null;
		drawerList = null;
	}

	public void onHListClicked(int listId) {
		Log.d(TAG, "onHListClicked called with " + listId);
		Intent intent;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			intent = new Intent(this, ApkListActivity.class);
		else
			intent = new Intent(this, ApkListActivity10.class);
		
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("listId", listId);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retValue;
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Log.d(TAG, "Menu pressed");
			// The hardware menu key opens or closes the left drawer instead of showing an options
			// menu, and the event is reported as handled.
			if (this.drawerLayout.isDrawerOpen(Gravity.LEFT))
				this.drawerLayout.closeDrawer(Gravity.LEFT);
			else
				this.drawerLayout.openDrawer(Gravity.LEFT);
			retValue = true;
		} else
			retValue = super.onKeyDown(keyCode, event);
		return retValue;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected");
		
		// The refresh item is disabled while the selection is handled and enabled again after the
		// switch.
		this.refreshButton.setEnabled(false);
		if (drawerToggle != null) {
			if (drawerToggle.onOptionsItemSelected(item)) // handle the hamburger
															// button click, return
															// true
				return true;
		}
		
		switch (item.getItemId()) {
		case R.id.action_refresh:
			if (this.dashboardFragment != null) {
				Log.d(TAG, "Start Scan called onSelected");

				// Page 0 marks the details screen for refresh in settings and starts a full scan.
				// Page 1 starts a behaviour request behind a loading dialog.
				if (pager.getCurrentItem() == 0) {
					Log.d(TAG, "Donut Page"); 
					SettingsManager settings = SettingsManager.getInstance(this);
					settings.setBoolean("detail_apk_needs_refrsh",
							true);
					this.dashboardFragment.startScan(true);
				}
				else if (pager.getCurrentItem() == 1){
					Log.d(TAG, "Behavior Page"); 
					if (this.apkBehaviorBlockFragment != null) {
						PDialog loadingDialog = PDialog.getInstance();
						// A loading dialog that is already showing keeps this button from starting
						// a second behaviour request.
						if (!loadingDialog.isShowing()) {
							loadingDialog.showLoadingDialog(this,
									R.string.loading_dialog_title,
									getString(R.string.loading_dialog_message), null);
							this.apkBehaviorBlockFragment.behaviorRequest(true);
						}
					}
				}
			}
			break;	
		case R.id.action_rooted:
			showAlterDialog (getResources().getString(R.string.rooted_phone_title), 
							 getResources().getString(R.string.rooted_phone),
							 "",
							 getString(R.string.android_qvplayer_view_ok));
			break;
		default:
			break;
		}
		this.refreshButton.setEnabled(true);
		return super.onOptionsItemSelected(item);
	}
	
    @Override
	public void onPackageScanJobFinished(HashMap hashLocalApk) {
		Log.d(TAG, "pagerAdapter is " + this.pagerAdapter + " apkBehaviorBlockFragment " + this.apkBehaviorBlockFragment);

		if  (this.apkBehaviorBlockFragment != null)
			this.apkBehaviorBlockFragment.setHashLocalApk(hashLocalApk);
	}

    protected void onPostCreate(Bundle savedInstanceState) {
		// Syncing after onCreate lets the toggle match the drawer's current open or closed state.
		super.onPostCreate(null); 
	    if (drawerToggle != null) 
	    	drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Log.d(TAG, "onPrepareOptionsMenu called");		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart called" + this.showRefreshButton);
		super.onStart();
		SettingsManager settings = SettingsManager.getInstance(this);
		TextView messageView = (TextView) findViewById(R.id.message);
		String serverUrl = settings.getServerURL();
		messageView.setText(serverUrl);
		
		// The title follows the page the pager was built on: 0 gives the main title, and any other
		// page the paging title.
		if (this.currentPager == 0) {
			getSupportActionBar().setTitle(R.string.drawer_item_main);
		}
		else { 
			getSupportActionBar().setTitle(R.string.donut_main_page_scan_paging_title);
		}
		// After a return from settings or about, selectItem treats the main entry as current
		// again.
		currentDrawerItem = 0;
		// The lock mode only changes while the drawer is closed; on page 1 the drawer is locked
		// shut, otherwise it is unlocked.
		if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
			if (this.currentPager == 1) {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
			else {
				drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			}
		}	
	}

	public void setRefreshButtonVisible(boolean visible) {
		Log.d(TAG,"setRefreshButtonVisible " + visible);
		// Before the menu is inflated there is no item, so the menu is invalidated to be rebuilt;
		// the rebuilt menu then takes its visibility from showRefreshButton, not from this
		// argument.
		if (this.refreshButton != null)
			this.refreshButton.setVisible(visible);
		else
			supportInvalidateOptionsMenu();
	}
	
	public void showAlterDialog (String title, String message, String closeBtnMsg, String okBtnMsg ) {
	    
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The title is wrapped in an HTML font tag to render it in red, and setCancelable(false)
		// means the dialog closes only through the OK button.
		builder.setMessage(message)
		       .setTitle(Html.fromHtml("<font color='#EE2326'>" + title + "</font>"))
		       .setCancelable(false)
		       .setPositiveButton(okBtnMsg,  new HomeDialogDismissListener(this))
		       .setIcon(R.drawable.ic_alert_triangle_white_bkg);
		AlertDialog alert = builder.create();
		alert.show();
	}
		
}
