/*
 * Runs activation. If the settings already report a verified activation, it jumps to MainActivity. Otherwise
 * it shows an ActivateFragment prefilled from the launching link's query parameters. The fragment
 * reports success through onActivationSuccess, which opens MainActivity and finishes this
 * activity. A new intent that arrives while the activity is alive replaces the fragment with one
 * built from the new link. The agreement page is started with request code 1, and a result of 0
 * from it closes this activity.
 */
package com.ixvato.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.fragment.ActivateFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivationActivity extends ActionBarActivity
  implements ActivateFragment.ActivationListener
{
  private FragmentManager fragmentManager = null;
  private int currentVersion = Build.VERSION.SDK_INT;

  // Reads email, activation code and url from the activation link
  private List<String> prefill(Intent intent)
  {
    Uri data;
    // The passed intent is used first; a null intent falls back to the one that started the
    // activity.
    if (intent != null)
      data = intent.getData();
    else
      data = getIntent().getData();
    ArrayList<String> list = new ArrayList<String>();
    // Only the link with its query removed is logged, so the email and code values are not written
    // to the log.
    Log.d("Acti", "prefill is " + (data == null ? null : data.buildUpon().clearQuery().build()));
    // All three reads happen before any add, so the list ends up either empty or holding exactly
    // [email, activation, url]. A null data Uri throws here and yields an empty list. A missing
    // parameter keeps its slot as null; for example "?email=a&url=u" gives [a, null, u].
    try
    {
      String email = data.getQueryParameter("email");
      String activation = data.getQueryParameter("activation");
      String url = data.getQueryParameter("url");
      list.add(email);
      list.add(activation);
      list.add(url);
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return list;
  }

  private void showAgreementPage()
  {
    Intent intent = new Intent(this, AgreementActivity.class);
    intent.addFlags(65536);
    // Request code 1 is the value onActivityResult checks.
    startActivityForResult(intent, 1);
  }

  @Override
  public void onActivationSuccess()
  {
    Intent intent = new Intent(this, MainActivity.class);
    intent.addFlags(65536);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // AgreementActivity sets 0 on back and -1 on accept, so only backing out of the agreement
    // closes activation.
    if ((requestCode == 1) && (resultCode == 0))
      finish();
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
    // An already activated and verified install goes straight to the main screen and finishes this
    // activity; an activated one still awaiting e-mail verification stays for the fragment's check.
    SettingsManager settings = SettingsManager.getInstance(getApplicationContext());
    if (settings.isActivated() && settings.isEmailVerified())
      onActivationSuccess();
    // The about layout is reused because it provides the about_fragment_container the fragment is
    // placed in.
    setContentView(R.layout.about_activity);
    Toolbar toolbar = (Toolbar)findViewById(R.id.tool_bar);
    if (this.currentVersion >= 21)
      setSupportActionBar(toolbar);
    else
      toolbar.setVisibility(8);
    ActionBar actionBar = getSupportActionBar();
    // The action bar is hidden entirely on this screen, whichever API path set it up.
    if (actionBar != null)
      actionBar.hide();
    ActivateFragment fragment = new ActivateFragment();
    // Prefills are assigned before the fragment is committed, so the fragment has them when it
    // builds its views.
    fragment.prefills = prefill(getIntent());
    this.fragmentManager = getSupportFragmentManager();
    this.fragmentManager.beginTransaction().replace(R.id.about_fragment_container, fragment).commit();
    // A new install meets the agreement first; backing out of it closes activation.
    if (!settings.isAgreementPassed())
      showAgreementPage();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.fragmentManager = null;
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    Log.d("Acti", "onNewIntent called");
    super.onNewIntent(intent);
    // Each new link gets a fresh fragment in the same container, prefilled from the new intent
    // instead of the original one.
    ActivateFragment fragment = new ActivateFragment();
    fragment.prefills = prefill(intent);
    this.fragmentManager = getSupportFragmentManager();
    this.fragmentManager.beginTransaction().replace(R.id.about_fragment_container, fragment).commit();
  }
}
