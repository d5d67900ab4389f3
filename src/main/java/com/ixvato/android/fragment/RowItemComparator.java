/*
 * Compares BehaviorRowItems by loading each app's label through the fragment's PackageManager on
 * every comparison, so any sort needs the fragment attached to an activity.
 */
package com.ixvato.android.fragment;

import android.content.pm.PackageManager;

import com.ixvato.android.view.model.BehaviorRowItem;

import java.util.Comparator;

/** Orders the app rows of a behaviour category by app name, ignoring case. */
class RowItemComparator implements Comparator<BehaviorRowItem> {
	final ApkBehaviorBlockFragment fragment;

	RowItemComparator(final ApkBehaviorBlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(final BehaviorRowItem a, final BehaviorRowItem b) {
		// Fetched on each call; getActivity() is null once the fragment is detached.
		final PackageManager pm = fragment.getActivity().getPackageManager();
		// For example, "Mail" against "maps" compares "mail" with "maps" and sorts Mail first.
		return a.getPackageInfo().applicationInfo.loadLabel(pm).toString()
				.compareToIgnoreCase(b.getPackageInfo().applicationInfo.loadLabel(pm).toString());
	}
}
