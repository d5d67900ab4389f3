/*
 * Screens an APK before it is installed. An APK view intent is turned into a LocalApk that carries
 * the archive's package info, MD5 hash and path, and that LocalApk is handed to PackageService for
 * a scan. A receiver for the local scanned broadcast is registered in onStart and released in
 * onDestroy. The scan outcome callbacks either forward the original intent to the platform package
 * installer and close, or show a message. For pending or failed scans they also enable a button
 * that installs anyway. Setup failures are reported as analytics events.
 */
package com.ixvato.android.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.service.PackageService;
import com.ixvato.android.util.Misc;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;

public class InstallerActivity extends Activity {
    static final String TAG = "Installer";
    private Intent callingIntent;
    private LocalApk callingLocalApk;
    private LocalApkScanReceiver packageScannedReceiver;
    private Button installButton;
    private TextView postScanTextView;
    private TextView scanningTextView;
    ViewGroup scanningBox;
    ViewGroup scanDoneBox;

	protected void install(){
        // The copied calling intent keeps its action, data and type. The explicit component sends
        // it straight to the platform installer activity instead of resolving it again by intent
        // filter.
        ComponentName component = new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.PackageInstallerActivity");
        final Intent intent = new Intent(callingIntent);
        // setFlags replaces whatever flags the copy carried with just FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(component);
        startActivity(intent);
	}

	/**
	 * Public with a single View parameter, the signature that android:onClick layout handlers
	 * need. Cancelling closes without installing.
	 */
	public void onCancel(View button) {
        finish();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Above API 10 the dialog layout is used and touches outside it are ignored;
        // setFinishOnTouchOutside only exists from API 11.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setContentView(R.layout.installer_dialog);
            setFinishOnTouchOutside(false);
        }
        else
            setContentView(R.layout.installer_activity);

        callingIntent = getIntent();
        if (callingIntent == null){
            sendEvent("no_intent", "", false);
            finish();
            return;
        }
        String filePath = "";
        try {
            // Only a VIEW intent with the APK MIME type and data builds callingLocalApk. For any
            // other intent it stays null, so getTitle in the next try block throws and that catch
            // logs init_ui_fail and closes.
            if (callingIntent.getAction() != null && callingIntent.getAction().equals(Intent.ACTION_VIEW)
                    && callingIntent.getType() != null && callingIntent.getType().equals("application/vnd.android.package-archive")
                    && callingIntent.getDataString() != null) {
                filePath = callingIntent.getData().getPath();
                String md5 = Misc.getMD5Hash(filePath);
                File file = new File(filePath);
                // A path that no longer exists closes the activity without scanning or installing.
                if (!file.exists()) {
                    finish();
                    return;
                }
                PackageManager pm = getPackageManager();
                // getPackageArchiveInfo returns null for an archive it cannot parse; the
                // dereference below then throws and the catch hands off to the installer. Setting
                // sourceDir and publicSourceDir points the ApplicationInfo at the archive, which
                // resource lookups such as the app label need.
                PackageInfo packageInfo = pm.getPackageArchiveInfo(filePath, 0);
                packageInfo.applicationInfo.sourceDir = filePath;
                packageInfo.applicationInfo.publicSourceDir = filePath;
                callingLocalApk = new LocalApk(packageInfo, pm);
                callingLocalApk.setHash(md5);
                callingLocalApk.setFilePath(filePath);
            }
        }
        catch(Exception e){
        	e.printStackTrace();
            sendEvent("process_fail", filePath, false);
            install();
        	finish();
            return;
        }
        try {
            scanningBox = (ViewGroup) findViewById(R.id.scanning);
            scanDoneBox = (ViewGroup) findViewById(R.id.scan_done);
            installButton = (Button) findViewById(R.id.install);
            postScanTextView = (TextView) findViewById(R.id.scan_done_text);
            scanningTextView = (TextView) findViewById(R.id.scanning_text);
            // The title comes from the LocalApk built above, and the scan starts only after every
            // view has been looked up.
            scanningTextView.setText(getString(R.string.scan_scanning) + " " + callingLocalApk.getTitle() + " ...");
            scan(callingLocalApk);
        }
        catch(Exception e){
            e.printStackTrace();
            sendEvent("init_ui_fail", filePath, false);
            finish();
            return;
        }
	}

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregistering here pairs with the single registration made in onStart.
        if(packageScannedReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(packageScannedReceiver);
            packageScannedReceiver = null;
        }
    }

    /**
     * Lets the user install after a pending or failed scan, once those callbacks have enabled the
     * button.
     */
    public void onForceInstall(View button) {
        install();
        finish();
    }

    /**
     * Unlike the pending and failure callbacks, this one does not enable the install button, so
     * only the message changes.
     */
    protected void onScanDoneMalicious(LocalApk localApk) {
        postScanTextView.setText(localApk.getTitle() + " " + getString(R.string.scan_fail_malicious));
    }

    /**
     * A clean result installs without further input from the user.
     */
    protected void onScanDoneOk(LocalApk localApk) {
        install();
        finish();
    }

    protected void onScanDonePending(LocalApk localApk){
        postScanTextView.setText(localApk.getTitle() + " " + getString(R.string.scan_fail_pending));
        installButton.setEnabled(true);
    }

    protected void onScanFailed(LocalApk localApk) {
        postScanTextView.setText(localApk.getTitle() + " " + getString(R.string.scan_fail_network));
        installButton.setEnabled(true);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is only removed in onDestroy, so the null check keeps later starts from
		// registering a second one.
		if(packageScannedReceiver == null){
            packageScannedReceiver = new LocalApkScanReceiver(this);
            IntentFilter filter = new IntentFilter("scanned");
            LocalBroadcastManager.getInstance(this).registerReceiver(packageScannedReceiver, filter);
		}
	}
    /**
     * localApk travels as an intent extra, so LocalApk must be Parcelable or Serializable. This
     * only starts the service; the activity's only listener for a result is the receiver for the
     * scanned action registered in onStart.
     */
    protected void scan(LocalApk localApk) {
        Intent intent = new Intent(this, PackageService.class);
        intent.putExtra("localApk", localApk);
        intent.setAction("installer");
        startService(intent);             
    }



    /**
     * Sends a Google Analytics event under category Installer, with the boolean turned into a
     * value of 1 or 0.
     */
    protected void sendEvent(String action, String label, boolean value) {
        EasyTracker.getInstance(this).send(MapBuilder
                .createEvent(TAG, // Event category (required)
                        action, // Event action (required)
                        label, // Event label
                        new Long(value ? 1l : 0l)) // Event value
                .build());
    }

}
