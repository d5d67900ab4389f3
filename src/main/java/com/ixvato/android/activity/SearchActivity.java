/*
 * Shows a searchable list of apps. onCreate reads a package-name-to-LocalApk map and a PackageInfo
 * list from a bundle in the launching intent, builds an ApkVListFragment from the map and adds it
 * to the container. The toolbar's search view opens already expanded and sends each text change
 * through SearchQueryListener to search, which filters the fragment against the same two
 * collections. Enter and exit transitions are not animated, and both up navigation and goHome
 * simply finish.
 */
package com.ixvato.android.activity;

import android.annotation.TargetApi;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixvato.android.R;
import com.ixvato.android.fragment.ApkVListFragment;
import com.ixvato.android.model.LocalApk;

import java.util.ArrayList;
import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SearchActivity extends OnClickableTrackableActivity {
    static final String TAG = "SearchActivity";
    /**
     * Keys of the intent's extra bundle and of the two serialized entries inside it; whoever
     * launches this activity must use the same keys.
     */
    static final String BUNDLETAG = "mapListBundle";
    static final String MAPTAG = "localApkMap";
    static final String LISTTAG = "packageInfoList";
    private ApkVListFragment apkVListFragment;
    private HashMap<String, LocalApk> localApkHashByPackageName;
    private ArrayList<PackageInfo> packageInfos;

    /**
     * Called on every query change. It hides the empty-list placeholder and passes the full
     * collections, so each filter starts from all packages rather than the previous result. It
     * does nothing before the fragment exists.
     */
    final void search(String text) {
        if (apkVListFragment != null) {
            apkVListFragment.emptyListPlaceHolder.setVisibility(View.INVISIBLE);
            apkVListFragment.filterByName(text, packageInfos, localApkHashByPackageName);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition has no animation, matching onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void goHome() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        overridePendingTransition(0, 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.apk_list_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.ic_launcher);

        if (getIntent() != null) {
            Bundle bundle = getIntent().getBundleExtra(BUNDLETAG);
            localApkHashByPackageName = (HashMap<String, LocalApk>) bundle.getSerializable(MAPTAG);
            packageInfos = (ArrayList<PackageInfo>) bundle.getSerializable(LISTTAG);

            // The fragment is built from the map once per instance and replaces any fragment the
            // container kept from before a recreation.
            if (apkVListFragment == null) {
                apkVListFragment = ApkVListFragment.newInstance(localApkHashByPackageName);
            }

            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            ft.replace(R.id.fragment_container, apkVListFragment);

            ft.commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);

        MenuItem searchItem = menu.findItem(R.id.search);
        if (null != searchItem) {
            SearchView searchView = (SearchView) searchItem.getActionView();
            if (null == searchView)
                Log.d(TAG, "searchView is null");
            else {
                searchView.setQueryHint(getResources().getString(R.string.search_app_name));
                // Expands the search view right away so typing can start without tapping the
                // search icon.
                searchView.onActionViewExpanded();

                searchView.setOnQueryTextListener(new SearchQueryListener(this));
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }
        // The superclass still handles every item, including home after finish.
        return super.onOptionsItemSelected(item);
    }
}
