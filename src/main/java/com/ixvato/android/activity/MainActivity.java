/*
 * Routes the app on launch. Each onStart reads the stored state from SettingsManager and opens one
 * of the activation, Samsung Knox activation, first scan, guide or home screens. Every target
 * except the Knox screen also finishes this activity, so this activity stays beneath only that
 * one. onCreate sets up the toolbar and the alarm through Misc. The agreement screen, when
 * started, reports back through onActivityResult, where cancelling ends the process.
 */
package com.ixvato.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.ixvato.android.R;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.fragment.ActivateFragment;
import com.ixvato.android.util.Misc;

import java.util.List;

public class MainActivity extends TrackableActivity implements
        ActivateFragment.ActivationListener {
    public static final String TAG = "main";
    private ActivateFragment activateFragment;
    android.support.v4.app.FragmentManager fragmentManager;
    boolean alreadyStarted = false;
    private List prefill = null;
    private int currentVersion = android.os.Build.VERSION.SDK_INT;

    /**
     * Hides the action bar before leaving. Activation is the route whenever the email is not
     * verified or the device is not activated.
     */
    private void showActivatePage() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        Intent  intent = new Intent(this, ActivationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Request code 1 is what onActivityResult checks for.
     */
    private void showAgreementPage() {
        Intent  intent = new Intent(this, AgreementActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        startActivityForResult(intent,1);
    }

    private void showGuidePage() {
        Intent  intent = new Intent(this, GuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    private void showHomePage() {
        Intent  intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the other routes this does not finish, so this activity stays in the back stack; the
     * Knox screen's goHome restarts it in a cleared task.
     */
    private void showSamsungKnoxActivationPage() {
        Intent  intent = new Intent(this, SamsungKnoxActivationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    private void showScanPage() {
        Intent  intent = new Intent(this, ScanActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    protected void goHome() {
    }

    /**
     * Storing the guide version before showing the guide matches the guide branch in onStart.
     */
    @Override
    public void onActivationSuccess() {
        SettingsManager sm = SettingsManager.getInstance(this);
        sm.setGuideVersion();
        showGuidePage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the agreement (request 1) finishes this activity and then exits the whole
        // process.
        if ((requestCode == 1) && (resultCode == Activity.RESULT_CANCELED)){
            finish();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // While the activation fragment reports a call in progress, back cancels that call instead
        // of leaving. With no fragment, normal back handling runs.
        if (this.activateFragment != null && this.activateFragment.isCalling()) {
            this.activateFragment.cancelActivation();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("main", "onCreate called, main");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_container);

        Toolbar topToolbar = (Toolbar)this.findViewById(R.id.toolbar);
        // The Toolbar becomes the action bar only from Lollipop; on older versions it is hidden.
        if(currentVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            setSupportActionBar(topToolbar);
        } else {
            topToolbar.setVisibility(View.GONE);
        }

        fragmentManager = getSupportFragmentManager();
        getSupportActionBar().setHomeButtonEnabled(true);
        // The alarm is set up on every creation of this activity.
        Misc.setupAlarm(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("main", "onrestarted called");
        alreadyStarted = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on each start, so coming back here works out the route again. Example: a verified and
     * activated device that is not Knox-compatible, with the first scan done, no database upgrade
     * and no guide needed, goes to the home page. The same state with a database upgrade pending
     * goes to the scan page instead.
     */
    @Override
    public void onStart() {
        Log.d("main", "onStart called");
        super.onStart();
        SettingsManager sm = SettingsManager.getInstance(this);
        Log.d("main", "verified is " + sm.isEmailVerified() + " activated is " + sm.isActivated());
        Log.d("main", "eula is agreed? " + sm.isAgreementPassed());
        Log.d("main", "Samsung Knox is activated? " + sm.isSamsungKnoxActivated());
        Log.d("main", "Is Samsung device? " + Misc.isSamsungDevice());
        Log.d("main", "Samsung Knox is enabled? " + sm.isSamsungKNOXEnabled());
        if (sm.isEmailVerified() && sm.isActivated()) {
            // A Knox-compatible device whose Knox activation is not yet done is sent to the Knox
            // screen before any scan, guide or home page.
            if (sm.isSamsungKNOXCompatibleDevice() && !sm.isSamsungKnoxActivated()) {
                showSamsungKnoxActivationPage();
            } else {
                if (sm.isFirstScanDone() && !sm.isDBUpgrade()) {
                    if (sm.isGuideNeeded()) {
                        sm.setGuideVersion();
                        showGuidePage();
                    } else
                        showHomePage();
                } else
                    showScanPage();
            }
        } else {
            showActivatePage();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Restarts with the same intent, so the onStart routing runs again in a new instance.
     */
    public void reloadActivity() {
        startActivity(getIntent());
        finish();
    }

    /**
     * Titles go to the support action bar instead of the default window title.
     */
    @Override
    public void setTitle(CharSequence title) {
        getSupportActionBar().setTitle(title);
    }
}
