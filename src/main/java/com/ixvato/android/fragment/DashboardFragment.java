package com.ixvato.android.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvato.android.R;
import com.ixvato.android.job.PackageScanJob;

import java.util.HashMap;
import java.util.List;

/**
 * Page 0 of the home screen. Runs the shared PackageScanJob when it starts (and on refresh), then
 * shows the threat counts in an ApkResultChartFragment, the risky, aggressive and benign apps in
 * three ApkHListFragment strips and the number of apps still being analysed, and hands the
 * fingerprint map to the host activity.
 */
public class DashboardFragment extends Fragment implements PackageScanJob.PackageScanJobListener {

	static final String TAG = "DashboardFragment";

	/**
	 * Required interface for hosting activities.
	 */
	public interface DashBoardFragmentListener {

		/**
		 * Called when a scan has ended with the LocalApk of each app keyed by its fingerprint.
		 */
		public void onPackageScanJobFinished(HashMap hashLocalApk);
	}

	private PackageScanJob packageScanJob = null;
	private ApkResultChartFragment chartFragment;
	private final ApkHListFragment[] apkHListFragments = new ApkHListFragment[3];
	private TextView analyzingIndicator;
	private boolean scanning = false;
	private boolean update = false;
	private int numAnalyzingApps = 0;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_dashboard, container, false);
		analyzingIndicator = (TextView) v.findViewById(R.id.analyzing_app_indicator);
		return v;
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Strips are indexed by list id: 0 risky, 1 aggressive, 2 benign.
		final int[] containers = {R.id.apkHListRisky, R.id.apkHListAggressive, R.id.apkHListBenign};
		final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		chartFragment = new ApkResultChartFragment();
		ft.replace(R.id.dashboard_upper_fragment, chartFragment);
		for (int i = apkHListFragments.length - 1; i >= 0; i--) {
			apkHListFragments[i] = new ApkHListFragment();
			apkHListFragments[i].setListId(i);
			ft.replace(containers[i], apkHListFragments[i]);
		}
		ft.commit();
	}

	@Override
	public void onStart() {
		super.onStart();
		startScan(false);
	}

	@Override
	public void onDestroy() {
		if (packageScanJob != null) {
			packageScanJob.unregisterListener(this);
			packageScanJob = null;
		}
		super.onDestroy();
	}

	public boolean isScanning() {
		return scanning;
	}

	/**
	 * Scans the installed apps; the results are posted to the server when forced or when the job's
	 * data is out of date, otherwise the stored results are shown.
	 */
	public void startScan(final boolean forceRefresh) {
		packageScanJob = PackageScanJob.getInstance();
		if (packageScanJob.isBusy()) {
			Log.e(TAG, "packageScanJob is busy");
			return;
		}
		Log.d(TAG, "running packageScanJob");
		update = forceRefresh || packageScanJob.shouldUpdate();
		scanning = true;
		showAnalyzingIndicator();
		packageScanJob.start(this, forceRefresh);
	}

	public void stopScan() {
		if (packageScanJob != null) {
			packageScanJob.unregisterListener(this);
		}
		scanning = false;
		showAnalyzingIndicator();
	}

	@Override
	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	@Override
	public void onAnalysisFailed() {
		Log.e(TAG, "onAnalysisFailed called");
		scanning = false;
		showAnalyzingIndicator();
		Toast.makeText(getActivity(), R.string.scan_failed_message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAnalysisResultsFetched() {
		Log.d(TAG, "onAnalysisResultsFetched called");
		scanning = false;

		final HashMap localApkHashByPackageName = packageScanJob.getLocalApkHashByPackageName();
		for (int i = 0; i < apkHListFragments.length; i++) {
			final List apps = packageScanJob.getGroupedPackageInfoListById(i);
			chartFragment.setNumApps(i, apps.size());

			final ApkHListFragment strip = apkHListFragments[i];
			strip.getAdapter().setLocalApkMap(localApkHashByPackageName);
			strip.setAdapterData(apps);
			if (apps.isEmpty()) {
				strip.setPlaceholder(i);
			} else {
				strip.bindApkClickListener();
			}
		}
		numAnalyzingApps = packageScanJob.getGroupedPackageInfoListById(3).size();
		showAnalyzingIndicator();

		((DashBoardFragmentListener) getActivity()).onPackageScanJobFinished(packageScanJob.getLocalApkHashByHash());
	}

	@Override
	public void onInstalledApksLoaded(final List localApks) {
		Log.d(TAG, "onInstalledApksLoaded called " + localApks.size());
	}

	@Override
	public void onInstalledApksProcessed(final List localApks) {
		Log.d(TAG, "onInstalledApksProcessed called " + localApks.size());
		packageScanJob.fetchAnalysisResults(update);
	}

	@Override
	public void onPackageRemovedOrAdded() {
		startScan(false);
	}

	@Override
	public void onProcessingPackageInfo(final PackageInfo packageInfo) {
		Log.d(TAG, "Processing " + packageInfo.packageName);
	}

	/**
	 * Shows that a scan runs, else how many apps are still being analysed (hidden when none).
	 */
	private void showAnalyzingIndicator() {
		if (scanning) {
			analyzingIndicator.setText(R.string.scanning_dots);
		} else if (numAnalyzingApps == 1) {
			analyzingIndicator.setText(R.string.app_being_analyzed);
		} else {
			analyzingIndicator.setText(getString(R.string.apps_being_analyzed, numAnalyzingApps));
		}
		analyzingIndicator.setVisibility(scanning || numAnalyzingApps > 0 ? View.VISIBLE : View.GONE);
	}
}
