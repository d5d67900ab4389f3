/*
 * Passes a click to FirstScanFragment.startScan, which leaves the pre-scan state and starts the
 * scan in ScanActivity.
 */
package com.ixvato.android.fragment;

import android.view.View;

class StartScanClickListener implements View.OnClickListener {
	final FirstScanFragment fragment;

	StartScanClickListener(final FirstScanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.startScan();
	}
}
