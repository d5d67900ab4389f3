/*
 * Shows the settings screen: a SettingsFragment over R.xml.preferences under a toolbar action bar
 * on API 21 and above or the default action bar below that. As a TrackableActivity it receives
 * the "reactivate" broadcast its reactivation preference sends; goHome then restarts the app at
 * MainActivity in a fresh task, which shows the activation form.
 */
package com.ixvato.android.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.ixvato.android.R;
import com.ixvato.android.fragment.SettingsFragment;

public class SettingsActivity extends TrackableActivity {
    private int currentVersion = Build.VERSION.SDK_INT;

    private void setupActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(Toolbar.GONE);
        }
        getSupportActionBar().setTitle(R.string.drawer_item_settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        setupActionBar();
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new SettingsFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
