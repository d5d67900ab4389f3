/*
 * Opens the APK list screen for a tapped donut chart slice and passes the slice's listId as the
 * "listId" extra, so the new activity can pick the matching group.
 */
package com.ixvato.android.fragment;

import android.content.Intent;
import android.os.Build;

import com.ixvato.android.activity.ApkListActivity;
import com.ixvato.android.activity.ApkListActivity10;
import com.ixvato.android.view.DonutChartView;

class ApkResultChartSliceListener implements DonutChartView.OnSliceClickedListener {

	final ApkResultChartFragment fragment;
	
	ApkResultChartSliceListener(final ApkResultChartFragment fragment) {
		this.fragment = fragment;		
	}
	
	@Override	
	public void onClick(final int listId) {
			// Start new activity.
			Intent intent;
			// Devices from Honeycomb (API 11) up get ApkListActivity; older devices get
			// ApkListActivity10.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				intent = new Intent(fragment.getActivity(), ApkListActivity.class);
			} else {
				intent = new Intent(fragment.getActivity(), ApkListActivity10.class);
			}
			
			intent.putExtra("listId", listId);
			fragment.startActivity(intent);
	}
}
