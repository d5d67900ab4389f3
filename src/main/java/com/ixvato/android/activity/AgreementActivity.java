/*
 * Shows the agreement page with accept and cancel buttons whose listeners receive this activity.
 * passed() reports result -1 and finishes. Back reports 0, which ActivationActivity treats as a
 * signal to close itself.
 */
package com.ixvato.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.Button;

import com.ixvato.android.R;

public class AgreementActivity extends ActionBarActivity
{
  private FragmentManager fragmentManager = null;

  private void showMainPage()
  {
    Intent intent = new Intent(this, MainActivity.class);
    intent.addFlags(65536);
    startActivity(intent);
    finish();
  }

  @Override
  public void onBackPressed()
  {
    Intent intent = new Intent();
    // The result is set before finish() so the calling activity receives 0 in onActivityResult.
    setResult(0, intent);
    intent.addFlags(67108864);
    finish();
  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // The action bar is hidden before the layout is set, so the page shows only its own content
    // and buttons.
    getSupportActionBar().hide();
    setContentView(R.layout.agreement_activity);
    Button acceptButton = (Button)findViewById(R.id.button_accept);
    Button cancelButton = (Button)findViewById(R.id.button_cancel);
    acceptButton.setOnClickListener(new AgreementAcceptListener(this));
    cancelButton.setOnClickListener(new AgreementBackListener(this));
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.fragmentManager = null;
  }

  public void passed()
  {
    // The result is -1, which ActivationActivity does not act on, so after accepting the user
    // returns to the activation screen.
    setResult(-1, new Intent());
    finish();
  }
}
