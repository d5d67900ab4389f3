package com.ixvato.android.job;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

public interface PackageScanJob$PackageScanJobListener {
	public void onAnalysisFailed();
	public void onAnalysisResultsFetched();
	public void onInstalledApksLoaded(final List localApks);
	public void onInstalledApksProcessed(final List localApks);
	public void onPackageRemovedOrAdded();
	public void onProcessingPackageInfo(final PackageInfo packageInfo);
	public Context getApplicationContext();
}
