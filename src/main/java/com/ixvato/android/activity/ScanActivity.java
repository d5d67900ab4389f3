/*
 * Drives the first scan of installed apps and shows its progress in a FirstScanFragment above
 * three ApkHListFragment lists. startScan passes this activity to the shared PackageScanJob, and
 * the job's callbacks then arrive in order: apps loaded, each package processed, all processed,
 * then results fetched or failed. When all packages are processed, the activity shows a
 * cancellable loading dialog and asks the job to fetch the analysis results. On success it records
 * the first scan in SettingsManager and returns to MainActivity; on failure it shows a retry or
 * exit dialog. The scanning and scanAborted flags decide when back presses and startScan are
 * ignored.
 */
package com.ixvato.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.fragment.ApkHListFragment;
import com.ixvato.android.fragment.FirstScanFragment;
import com.ixvato.android.intf.ApkClickListener;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.job.PackageScanJob.PackageScanJobListener;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.PDialog;

import java.util.List;

public class ScanActivity extends TrackableActivity implements ApkHListFragment.ApkHListFragmentListener,
        ApkClickListener, PackageScanJobListener {

    static final String TAG = "ScanActivity";
    /**
     * Three list fragments indexed by list id 0 to 2; onCreate places index 2, 1 and 0 into the
     * risky, suspect and clean containers.
     */
    private ApkHListFragment[] apkHListFragments = new ApkHListFragment[3];
    private PackageScanJob packageScanJob = null;
    private FirstScanFragment firstScanFragment = null;
    /**
     * Shared loading dialog; it is fetched again before showing the results spinner and dismissed
     * in onDestroy.
     */
    private PDialog dialog = PDialog.getInstance();
    /**
     * True from startScan until onInstalledApksProcessed; while it is true, onBackPressed does
     * nothing.
     */
    private boolean scanning = false;
    /**
     * When true, startScan does nothing, back presses are ignored and fetched results do not
     * navigate home.
     */
    private boolean scanAborted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate called, scan");
        super.onCreate(savedInstanceState);

        // getSupportActionBar can return null, so it is checked before hiding.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }

        // The shared job instance is passed this activity in startScan, and this activity is
        // unregistered from it in the result, failure and destroy paths.
        packageScanJob = PackageScanJob.getInstance();

        setContentView(R.layout.activity_scan);
        FragmentManager fm = getSupportFragmentManager();
        firstScanFragment = new FirstScanFragment();

        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.first_scan_fragment, firstScanFragment);
        // Fragments are created only while the first slot is empty, so a new instance fills all
        // three; each fragment gets its array index as its list id.
        if (apkHListFragments[0] == null) {
            for (int i = 0; i < apkHListFragments.length; i++) {
                apkHListFragments[i] = new ApkHListFragment();
                apkHListFragments[i].setListId(i);
            }
            ft.replace(R.id.risky_apks_fragment, apkHListFragments[2]);
            ft.replace(R.id.suspect_apks_fragment, apkHListFragments[1]);
            ft.replace(R.id.clean_apks_fragment, apkHListFragments[0]);
        }
        ft.commit();
    }

    @Override
    protected void goHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    @Override
    public void onHListClicked(int id) {
    }

    @Override
    public void onApkClicked(LocalApk localApk) {
    }

    @Override
    public void onAnalysisFailed() {
        Log.e(TAG, "onAnalysisFailed called");
        // Acts only while firstScanFragment is set, and onDestroy clears it, so a callback after
        // destruction shows nothing. The job reference is dropped here, so a later startScan only
        // logs.
        if (firstScanFragment != null) {
            packageScanJob.unregisterListener(this);
            packageScanJob = null;
            if (dialog.isShowing()) {
                dialog.dismissLoadingDialog();
            }
            showScanErrorDialog();
        }
    }

    @Override
    public void onAnalysisResultsFetched() {
        Log.d(TAG, "onAnalysisResultsFetched called");
        packageScanJob.unregisterListener(this);
        if (dialog.isShowing()) {
            dialog.dismissLoadingDialog();
        }

        SettingsManager settingsManager = SettingsManager.getInstance(this);
        // Marks the first scan done and saves, then stores the DB version and saves again so both
        // values persist.
        settingsManager.set("first_scanned", Boolean.valueOf(true)).save();
        settingsManager.setDBVersion();
        settingsManager.save();
        // Home is opened only when the scan was not aborted; otherwise the activity stays on
        // screen.
        if (scanAborted)
            Log.d(TAG, "scan aborted.");
        else
            goHome();
    }

    @Override
    public void onInstalledApksLoaded(List applicationInfos) {
        Log.d(TAG, "onInstalledApksLoaded called " + applicationInfos.size());
        if (firstScanFragment != null) {
            firstScanFragment.setNumApps(applicationInfos.size());
        }
    }

    @Override
    public void onInstalledApksProcessed(List packageInfos) {
        Log.d(TAG, "onInstalledApksProcessed called" + packageInfos.size());
        // True only while firstScanFragment exists; it decides whether the loading dialog is shown
        // and is passed on to fetchAnalysisResults.
        boolean processedInitially = false;
        if (firstScanFragment != null) {
            processedInitially = true;
        }
        if (processedInitially) {
            firstScanFragment.setNumScannedApps(packageInfos.size());
            // Cancelling the loading dialog goes through onBackPressed, and since scanning is
            // cleared below, that ends in onAnalysisFailed unless the fragment is still pre-scan.
            OnCancelListener listener = new ScanCancelListener(this);
            dialog = PDialog.getInstance();
            dialog.showLoadingDialog(this, R.string.loading, getString(R.string.retrieving_analysis_results),
                    listener);
        }
        // Cleared before fetching, so a back press during result retrieval is no longer ignored.
        scanning = false;
        packageScanJob.fetchAnalysisResults(processedInitially);
    }

    @Override
    public void onPackageRemovedOrAdded() {
    }

    @Override
    public void onProcessingPackageInfo(PackageInfo packageInfo) {
        Log.d(TAG, "Processing " + packageInfo.packageName);
        if (firstScanFragment != null) {
            firstScanFragment.setCurrentScanningApp(packageInfo.applicationInfo);
        }
    }

    protected void showScanErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose retry, which relaunches this activity, or exit,
        // which ends the process.
        builder.setMessage(R.string.scan_error).setTitle(R.string.scan_error_title).setCancelable(false);
        builder.setPositiveButton(R.string.retry, new ScanRetryListener(this));
        builder.setNegativeButton(R.string.exit, new ScanExitListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed");
        // Back is ignored while scanning, before the scan starts (pre-scan) and after an abort;
        // otherwise it is treated as a failed analysis. The superclass handler is never called, so
        // back never closes this screen directly.
        if (scanning)
            Log.d(TAG, "Scanning, ignore back press");
        else if (firstScanFragment != null && firstScanFragment.isPreScan()) {
            // back press is ignored here
        } else if (scanAborted) {
            // back press is ignored here
        } else {
            onAnalysisFailed();
        }
    }

    public void startScan() {
        // Starts only when not aborted, a job reference exists and the job is not busy; in every
        // other case it only logs.
        if (!scanAborted) {

            if (packageScanJob == null) {
                Log.e(TAG, "packageScanJob is null");
            } else if (packageScanJob.isBusy()) {
                Log.e(TAG, "packageScanJob is busy");
            } else {
                Log.d(TAG, "running packageScanJob");
                scanning = true;
                packageScanJob.start(this, true);
            }
        }
    }

    @Override
    public void onStart() {
        // The shown flag is static in TrackableActivity; it is set here before the superclass
        // start and cleared in onDestroy.
        setIsActivityShown(true);
        super.onStart();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy called");
        setIsActivityShown(false);
        // Drops the fragment and job references after dismissing the dialog, so late job callbacks
        // find firstScanFragment null and change nothing visible.
        dialog.dismissLoadingDialog();
        firstScanFragment = null;
        if (packageScanJob != null) {
            packageScanJob.unregisterListener(this);
            packageScanJob = null;
        }
        super.onDestroy();
    }
}
