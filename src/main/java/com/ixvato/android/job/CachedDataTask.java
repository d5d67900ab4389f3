/*
 * Returns already loaded scan data without rescanning. It regroups the packages off the main
 * thread, then gives the job's lists to its listener and clears the busy flag.
 */
package com.ixvato.android.job;

import android.os.AsyncTask;

class CachedDataTask extends AsyncTask<Void, Void, Void> {
	final PackageScanJob job;
	
	CachedDataTask(final PackageScanJob job) {
		this.job = job;
	}
	
	@Override
	protected Void doInBackground(final Void... params) {
		// Group package info's.
		job.groupPackageInfoLists();
		return null;
	}
	
	@Override
	protected void onPostExecute(final Void result) {
		// Notify.
		if (job.listener != null) {
			job.listener.onInstalledApksLoaded(job.packageInfos);
			job.listener.onInstalledApksProcessed(job.localApks);
		}
		job.setBusy(false);
	}
}
