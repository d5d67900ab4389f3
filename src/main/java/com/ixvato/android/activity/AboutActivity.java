/*
 * Shows a screen that places one AboutFragment in the about layout's container, under a toolbar
 * action bar on API 21 and above or the default action bar below that. The back key and the up
 * item both end in finish(), and goHome is overridden to do nothing.
 */
package com.ixvato.android.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ixvato.android.R;
import com.ixvato.android.fragment.AboutFragment;

public class AboutActivity extends TrackableActivity
{
  private FragmentManager fragmentManager = null;
  private int currentVersion = Build.VERSION.SDK_INT;

  private void setupActionBar()
  {
    Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
    // From API 21 the layout's toolbar becomes the action bar. Below that the toolbar is hidden
    // with View.GONE and the activity's own action bar gets the same title and up arrow.
    if (this.currentVersion >= Build.VERSION_CODES.LOLLIPOP)
    {
      setSupportActionBar(toolbar);
      getSupportActionBar().setTitle(R.string.actionbar_title_about);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      return;
    }
    toolbar.setVisibility(View.GONE);
    getSupportActionBar().setTitle(R.string.actionbar_title_about);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected void goHome()
  {
  }

  @Override
  public void onBackPressed()
  {
    finish();
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.about_activity);
    setupActionBar();
    AboutFragment fragment = new AboutFragment();
    this.fragmentManager = getSupportFragmentManager();
    this.fragmentManager.beginTransaction().replace(R.id.about_fragment_container, fragment).commit();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // The reference is dropped so the destroyed activity keeps no fragment manager.
    this.fragmentManager = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // This id runs onBackPressed. With no break, the case falls through, so the superclass still
    // handles the item and its result is returned.
    case android.R.id.home:
      onBackPressed();
    default:
      return super.onOptionsItemSelected(item);
    }
  }
}
