/*
 * Is the action-bar-tab variant of the app list: each tab selects which list the ApkVListFragment
 * shows, and tapping an app routes by its state. Paid apps, apps that should be uploaded and apps
 * without a known score each get a dialog. Only an app with a known score opens
 * ApkDetailsActivity, with the LocalApk under "localApk". The search item is hidden in the menu,
 * though query callbacks still filter the fragment by name.
 */
package com.ixvato.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixvato.android.R;
import com.ixvato.android.fragment.ApkVListFragment;
import com.ixvato.android.intf.ApkClickListener;
import com.ixvato.android.model.LocalApk;

public class ApkListActivity10 extends TrackableActivity
        implements ActionBar.TabListener, SearchView.OnQueryTextListener, ApkClickListener
{
    static final String TAG = "AppList";
    private ApkVListFragment apkVListFragment = null;
    private MenuItem searchItem;
    private SearchView searchView;

    private ApkVListFragment getApkVListFragment()
    {
        // The fragment is found by container id and cached after the first non-null result.
        if (this.apkVListFragment == null)
            this.apkVListFragment = ((ApkVListFragment) getSupportFragmentManager().findFragmentById(R.id.app_fragment_list_container));
        return this.apkVListFragment;
    }

    private void search(String query)
    {
        ApkVListFragment fragment = getApkVListFragment();
        if (fragment != null)
        {
            // The placeholder is set to View.INVISIBLE before each filter, so it does not show over
            // the results.
            fragment.emptyListPlaceHolder.setVisibility(View.INVISIBLE);
            fragment.filterByName(query);
        }
    }


    private void setupActionBar()
    {
        ActionBar actionBar = getSupportActionBar();
        // Unlike ApkListActivity, this setup also enables the up arrow. The same tab-name array
        // drives the tabs.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        String[] tabNames = getResources().getStringArray(R.array.apk_droplist_tab);
        ActionBar.Tab[] tabs = new ActionBar.Tab[tabNames.length];
        for (int i = 0; i < tabNames.length; i++)
        {
            tabs[i] = actionBar.newTab();
            tabs[i].setText(tabNames[i]).setTabListener(this);
            actionBar.addTab(tabs[i]);
        }
        // The listId extra must be a valid tab index; its default of 0 selects the first tab.
        tabs[getIntent().getIntExtra("listId", 0)].select();
    }

    final void showSettingsPage()
    {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void goHome()
    {
        finish();
    }

    @Override
    public void onApkClicked(LocalApk localApk) {
        // The checks run in order and the first match wins: paid, then upload needed, then unknown
        // score. A paid app that also needs upload gets only the paid dialog.
        if (LocalApk.isPaidApk(localApk.getFilePath())) {
            showDialogBox(getString(R.string.paid_title), getString(R.string.paid_msg), getString(R.string.cancel_edittext), "");
            return;
        }
        if(localApk.shouldUpload()) {
            // Only this dialog has a submit label. The label is also handed to
            // ApkListSettingsListener in showDialogBox.
            showDialogBox(getString(R.string.droplist_dialog_title_submit_apk),
                    getString(R.string.droplist_dialog_msg_submit_apk), getString(R.string.cancel_edittext), getString(R.string.submit));
        }
        else if (!localApk.hasKnownScore())
            showDialogBox(getString(R.string.droplist_dialog_title_do_upload_apk),
                    getString(R.string.droplist_dialog_msg_do_upload_apk), getString(R.string.cancel_edittext),"");
        else {
            // The LocalApk travels as an extra under "localApk", the key ApkDetailsActivity reads
            // back as a parcelable.
            Intent details = new Intent(this, ApkDetailsActivity.class);
            details.putExtra("localApk", localApk);
            this.startActivity(details);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.apk_list_activity);
        this.setupActionBar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.apk_list, menu);
        this.searchItem = menu.findItem(R.id.menu_apk_list_search);
        // The search item is inflated but always hidden on this screen.
        this.searchItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.apkVListFragment = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        switch (item.getItemId()) {
            // Home finishes the activity and reports the item as handled.
            case android.R.id.home:
                goHome();
                result = true;
                break;
            // This id switches to standard navigation and then falls through, so the superclass
            // result is returned.
            case R.id.menu_apk_list_search:
                getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onQueryTextChange(String query)
    {
        Log.d("AppList", "search change: " + query);
        // No searching flag gates this, unlike ApkListActivity; every text change filters the
        // list.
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
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction)
    {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction)
    {
        // The tab position is passed straight to the fragment. The title is not updated here.
        int position = tab.getPosition();
        Log.d("AppList", "Selected tab " + position);
        ApkVListFragment fragment = getApkVListFragment();
        if (fragment != null)
            fragment.selectApkList(position);
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction)
    {
    }

    public void showDialogBox(String title, String message, String negativetext, String positivetext)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so it closes only through a button. The positive button
        // goes to ApkListSettingsListener with its label, and the negative one to
        // ApkListDialogListener.
        builder.setMessage(message).setTitle(title).setCancelable(false).setPositiveButton(positivetext, new ApkListSettingsListener(this, positivetext)).setNegativeButton(negativetext, new ApkListDialogListener(this));
        builder.create().show();
    }
}
