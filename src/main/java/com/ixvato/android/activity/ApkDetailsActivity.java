/*
 * Hosts the ApkDetailsFragment declared in its layout and wires the action bar, options menu, back
 * key and a package-removed receiver around it. The fragment is looked up by container id on first
 * need and then cached. The back key cancels a running fragment request instead of leaving. The
 * refresh item asks the fragment for behavior data unless the shared PDialog is already showing.
 * The remove button opens the system uninstall screen for the LocalApk in the launching intent.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.ixvato.android.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.ixvato.android.R;
import com.ixvato.android.fragment.ApkDetailsFragment;
import com.ixvato.android.intf.ApkRemoveButtonListener;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.PDialog;

public class ApkDetailsActivity extends TrackableActivity
  implements ApkRemoveButtonListener
{
  static final String TAG = "AppDetails";
  private ApkDetailsFragment apkDetailsFragment = null;
  private int currentVersion = Build.VERSION.SDK_INT;
  private BroadcastReceiver packageRemovedReceiver;
  private MenuItem refreshButton;
  private MenuItem rootedButton;

  /**
   * A null lookup is not cached, so the search is repeated on the next call until the fragment
   * exists.
   */
  private ApkDetailsFragment getApkDetailsFragment()
  {
    if (this.apkDetailsFragment == null)
      this.apkDetailsFragment = ((ApkDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.activity_details_details_container));
    return this.apkDetailsFragment;
  }

  private void openSettings()
  {
    startActivity(new Intent(this, SettingsActivity.class));
  }

  private void setupActionBar()
  {
    Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
    // On API 21+ the layout toolbar serves as the action bar; otherwise it is hidden with
    // View.GONE. Either way the up arrow is enabled.
    if (this.currentVersion >= Build.VERSION_CODES.LOLLIPOP)
      setSupportActionBar(toolbar);
    else
      toolbar.setVisibility(View.GONE);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected void goHome()
  {
    Intent intent = new Intent(getApplication(), MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    startActivity(intent);
    finish();
  }

  protected void installPackageRemovedAddedListener()
  {
    // The receiver gets this activity so it can act on it when a package is removed.
    this.packageRemovedReceiver = new PackageRemovedReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PACKAGE_REMOVED");
    // Package broadcasts carry a package: data Uri. An IntentFilter with no data scheme would not
    // match them.
    filter.addDataScheme("package");
    Log.d("AppDetails", "Installed receiver");
    registerReceiver(this.packageRemovedReceiver, filter);
  }

  @Override
  public void onBackPressed()
  {
    finish();
  }

  @Override
  public void onConfigurationChanged(Configuration configuration)
  {
    super.onConfigurationChanged(configuration);
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.apk_detail_activity);
    setupActionBar();
    installPackageRemovedAddedListener();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.apk_details, menu);
    this.refreshButton = menu.findItem(R.id.menu_details_refresh_ui);
    // Refresh is always visible on this screen and the rooted item is always hidden.
    this.refreshButton.setVisible(true);
    this.rootedButton = menu.findItem(R.id.menu_details_set_rooted);
    this.rootedButton.setVisible(false);
    return true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The null check and reset keep unregisterReceiver from being called twice. Unregistering a
    // receiver that is not registered throws.
    if (this.packageRemovedReceiver != null)
    {
      unregisterReceiver(this.packageRemovedReceiver);
      this.packageRemovedReceiver = null;
    }
    this.refreshButton = null;
    this.rootedButton = null;
    this.apkDetailsFragment = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key cancels a running request before leaving the screen
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
    {
      // Only the first key-down, with repeat count 0, is considered. If a request is running it is
      // cancelled and the event consumed, so the screen stays open until the next back press.
      this.apkDetailsFragment = getApkDetailsFragment();
      if ((this.apkDetailsFragment != null) && (this.apkDetailsFragment.isCalling()))
      {
        this.apkDetailsFragment.cancelRequest();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The home id finishes through onBackPressed; this id and the two below all still reach the
    // superclass afterwards.
    case android.R.id.home:
      onBackPressed();
      break;
    case R.id.action_settings:
      openSettings();
      break;
    case R.id.menu_details_refresh_ui:
      Log.d("AppDetails", "refresh clicked");
      // A refresh tap is ignored while the shared PDialog is showing. Otherwise the request is
      // made with true.
      if (!PDialog.getInstance().isShowing())
      {
        this.apkDetailsFragment = getApkDetailsFragment();
        this.apkDetailsFragment.getApkBehaviorRequest(true);
      }
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRemoveButtonClicked()
  {
    // The LocalApk is read from the "localApk" extra, the key ApkListActivity10 writes. A null
    // value leaves the screen unchanged.
    LocalApk localApk = (LocalApk)getIntent().getExtras().getParcelable("localApk");
    if (localApk != null)
      startActivity(new Intent("android.intent.action.DELETE", Uri.fromParts("package", localApk.getPackageName(), null)));
  }
}
