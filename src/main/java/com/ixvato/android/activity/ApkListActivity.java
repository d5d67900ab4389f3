/*
 * Lists installed apps under tabs and picks its layout by API level. On 21+ it uses a ViewPager
 * with a sliding tab strip fed by the shared PackageScanJob. Below 21 it uses action-bar tabs that
 * switch the list shown by the ApkVListFragment in its container. On 21+ a scan starts unless the
 * job is busy, and a progress dialog stays up until onInstalledApksProcessed hands the job to the
 * pager adapter. A package add or remove restarts the scan. Search either filters the fragment by
 * name while the search view is expanded, or opens SearchActivity with the job's package list and
 * map. The starting tab comes from the "listId" extra, defaulting to 0.
 */
package com.ixvato.android.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.ixvato.android.R;
import com.ixvato.android.adapter.ApkFragmentStatePagerAdapter;
import com.ixvato.android.fragment.ApkVListFragment;
import com.ixvato.android.job.PackageScanJob;

import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ApkListActivity extends OnClickableTrackableActivity
  implements MenuItemCompat.OnActionExpandListener, ActionBar.TabListener, SearchView.OnQueryTextListener, MenuItem.OnActionExpandListener, PackageScanJob.PackageScanJobListener
{
  static final String BUNDLETAG = "mapListBundle";
  static final String LISTTAG = "packageInfoList";
  static final String MAPTAG = "localApkMap";
  static final String SEARCHTAG = "currentTab";
  static final String TAG = "AppList";
  private ApkVListFragment apkVListFragment;
  /**
   * Holds -1 until setupActionBar or a tab selection stores a tab position.
   */
  private int selected = -1;
  /**
   * True only between the search view's expand and collapse callbacks; it gates onQueryTextChange.
   */
  private boolean searching = false;
  private final int currentapiVersion = Build.VERSION.SDK_INT;
  /**
   * Assigned only on the API 21+ path, in setupToolBarSlidingTab.
   */
  PackageScanJob packageScanJob = null;
  private SearchView searchView;
  private MenuItem searchItem;
  private PagerSlidingTabStrip tabsStrip;
  ViewPager mViewPager; 
  String[] tabTitles; 
  /**
   * Created only when this activity starts a scan, and dismissed once processed results arrive or
   * the activity is destroyed.
   */
  private ProgressDialog progressDialog;

  private ApkVListFragment getApkVListFragment()
  {
    if (this.apkVListFragment == null)
      this.apkVListFragment = ((ApkVListFragment)getSupportFragmentManager().findFragmentById(R.id.app_fragment_list_container));
    return this.apkVListFragment;
  }

  private void openSettings()
  {
    Intent intent = new Intent(this, SettingsActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(intent);
  }

  private void search(String query)
  {
    ApkVListFragment fragment = getApkVListFragment();
    if (fragment != null)
    {
      // The empty-list placeholder is set to View.INVISIBLE before the name filter runs.
      fragment.emptyListPlaceHolder.setVisibility(View.INVISIBLE);
      fragment.filterByName(query);
    }
  }


  private void setupActionBar()
  {
    ActionBar actionBar = getSupportActionBar();
    // Tab navigation is the mode onMenuItemActionCollapse restores; the search menu id switches
    // to standard navigation.
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    String[] tabNames = getResources().getStringArray(R.array.apk_droplist_tab);
    ActionBar.Tab[] tabs = new ActionBar.Tab[tabNames.length];
    for (int i = 0; i < tabNames.length; i++)
    {
      tabs[i] = actionBar.newTab();
      tabs[i].setText(tabNames[i]).setTabListener(this);
      actionBar.addTab(tabs[i]);
    }
    // listId must be a valid index into the tab names, or tabs[listId] throws. The value is also
    // stored as the current selection.
    int listId = getIntent().getIntExtra("listId", 0);
    this.selected = listId;
    tabs[listId].select();
  }

  private void setupSearchView()
  {
    this.searchView = ((SearchView)this.searchItem.getActionView());
    if (this.searchView != null)
      this.searchView.setOnQueryTextListener(this);
    MenuItemCompat.setOnActionExpandListener(this.searchItem, this);
  }

  private void setupToolBarSlidingTab()
  {
    Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.mViewPager = ((ViewPager)findViewById(R.id.apkMgrVPager));
    ApkFragmentStatePagerAdapter adapter = new ApkFragmentStatePagerAdapter(getSupportFragmentManager(), this);
    this.mViewPager.setAdapter(adapter);
    this.mViewPager.setCurrentItem(getIntent().getIntExtra("listId", 0));
    // The title is taken from tabTitles at the pager's current item, so tabTitles must already be
    // loaded.
    getSupportActionBar().setTitle(this.tabTitles[this.mViewPager.getCurrentItem()]);
    this.tabsStrip = ((PagerSlidingTabStrip)findViewById(R.id.apkMgrTab));
    this.tabsStrip.setViewPager(this.mViewPager);
    this.tabsStrip.setTextColor(getResources().getColor(android.R.color.white));
    this.tabsStrip.setOnPageChangeListener(new ApkListPageChangeListener(this));
    this.packageScanJob = PackageScanJob.getInstance();
    
    // A busy job is not restarted and no dialog is created, so this call registers no listener for
    // its results.
    if (this.packageScanJob.isBusy())
    {
      Log.e("AppList", "packageScanJob is busy");
    }
    else
    {
      this.progressDialog = new ProgressDialog(this);
      progressDialog.setMessage("Please wait, Loading ...");
      this.progressDialog.setIndeterminate(true);              
      this.progressDialog.show();
      Log.d("AppList", "running packageScanJob");
      // Passing this makes the activity the listener for the job's callbacks, including
      // onInstalledApksProcessed.
      this.packageScanJob.start(this);
    }
    
  }

  @Override
  protected void goHome()
  {
    finish();
  }

  @Override
  public void onAnalysisFailed()
  {
  }

  @Override
  public void onAnalysisResultsFetched()
  {
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);    
        
    // Titles are loaded before either setup path because setupToolBarSlidingTab and onTabSelected
    // both index them.
    this.tabTitles = getResources().getStringArray(R.array.apk_droplist_tab);

    if (this.currentapiVersion >= Build.VERSION_CODES.LOLLIPOP)
    {
      setContentView(R.layout.apk_droplist_activity);
      setupToolBarSlidingTab();
      
    }
    else
    {
      setContentView(R.layout.apk_list_activity);
      setupActionBar();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    if (this.currentapiVersion >= Build.VERSION_CODES.LOLLIPOP)
    {
      // API 21+ uses the v4 menu, whose search item has id search. API 11 to 20 uses the older
      // menu and its search id.
      getMenuInflater().inflate(R.menu.apk_list_v4, menu);
      this.searchItem = menu.findItem(R.id.search);
      setupSearchView();
    }
    else if (this.currentapiVersion >= Build.VERSION_CODES.HONEYCOMB)
    {
      getMenuInflater().inflate(R.menu.apk_list, menu);
      this.searchItem = menu.findItem(R.id.menu_apk_list_search);
      setupSearchView();

    }
    else
    {
      getMenuInflater().inflate(R.menu.apk_list, menu);
      this.searchItem = menu.findItem(R.id.menu_apk_list_search);
      this.searchItem.setVisible(false);
    }

    
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.packageScanJob != null)
      this.packageScanJob.unregisterListener(this);
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    this.apkVListFragment = null;
  }

  @Override
  public void onInstalledApksLoaded(List list)
  {
  }

  @Override
  public void onInstalledApksProcessed(List list)
  {
    // Groups the processed apps by score (no server call), as ApkVListFragment does, before the
    // pages read their lists.
    this.packageScanJob.fetchAnalysisResults(false);
    ((ApkFragmentStatePagerAdapter)this.mViewPager.getAdapter()).setAdapterData(this.packageScanJob);
    this.mViewPager.getAdapter().notifyDataSetChanged();
    progressDialog.dismiss();
  }

  @Override
  public boolean onMenuItemActionCollapse(MenuItem item)
  {
    Log.d("AppList", "onMenuItemActionCollapse");
    // Collapsing ends the search, clears the filter to show every entry, and restores tab
    // navigation.
    this.searching = false;
    getApkVListFragment().filterByName("");
    getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    return true;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item)
  {
    Log.d("AppList", "onMenuItemActionExpand");
    this.searching = true;
    // Expanding starts the search with an empty filter, so the full list shows until text is
    // typed.
    getApkVListFragment().filterByName("");
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    case android.R.id.home:
      goHome();
      break;
    case R.id.menu_apk_list_search:
      Log.d("AppList", "search menu item is clicked");
      // This id switches to standard navigation while searching.
      getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
      break;
    case R.id.action_settings:
      openSettings();
      break;
    case R.id.search:
      Log.d("AppList", "search menu item is clicked");
      // The bundle keys match LISTTAG, MAPTAG and BUNDLETAG. The job's full package list and its
      // package-name map are passed under them.
      Intent intent = new Intent(this, SearchActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("packageInfoList", this.packageScanJob.getFullPackageInfoList());
      bundle.putSerializable("localApkMap", this.packageScanJob.getLocalApkHashByPackageName());
      intent.putExtra("mapListBundle", bundle);
      startActivity(intent);
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPackageRemovedOrAdded()
  {
    Log.d("AppList", "running packageScanJob");
    // Any package change reruns the whole scan, with this activity as listener again.
    this.packageScanJob.start(this);
  }

  @Override
  public void onProcessingPackageInfo(PackageInfo info)
  {
  }

  @Override
  public boolean onQueryTextChange(String query)
  {
    Log.d("AppList", "search change: " + query);
    // Text changes are ignored unless the search view is expanded. Returning false leaves default
    // handling in place.
    if (this.searching)
      search(query);
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String query)
  {
    Log.d("AppList", "search submit: " + query);
    return false;
  }

  @Override
  public void onStart()
  {
    super.onStart();
  }

  @Override
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction)
  {
  }

  @Override
  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction)
  {
    // The position is kept in selected. The title becomes the tab name followed by the adapter
    // count in parentheses; 12 entries, for example, give the name plus " (12)".
    this.selected = tab.getPosition();
    Log.d("AppList", "Selected tab " + this.selected);
    ApkVListFragment fragment = getApkVListFragment();
    if (fragment != null)
    {
      fragment.selectApkList(this.selected);
      ActionBar actionBar = getSupportActionBar();
      actionBar.setTitle(this.tabTitles[this.selected] + " (" + fragment.getAdapter().getCount() + ")");
    }
  }

  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction)
  {
  }
}
