/*
 * Click handler that logs the click and calls onRemoveButtonClicked on the fragment's activity;
 * that activity must implement ApkRemoveButtonListener or the cast throws.
 */
package com.ixvato.android.fragment;

import android.util.Log;
import android.view.View;

import com.ixvato.android.intf.ApkRemoveButtonListener;

class ApkResultRemoveClickListener implements View.OnClickListener {
	
	final ApkResultOverviewFragment fragment;
	
	ApkResultRemoveClickListener(final ApkResultOverviewFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v) {
		// Notify activity.
		Log.d("ApkResultOverviewFragment", "onClick called!");
		((ApkRemoveButtonListener) fragment.getActivity()).onRemoveButtonClicked();	
	}
}
