/*
 * Turns a tap on a list row into ApkVListFragment.onApkListClick with the row position; the view
 * and id are ignored, so the fragment resolves the item by position.
 */
package com.ixvato.android.fragment;

import android.view.View;
import android.widget.AdapterView;

class ApkVListItemClickListener implements AdapterView.OnItemClickListener {
	final ApkVListFragment fragment;

	ApkVListItemClickListener(final ApkVListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		fragment.onApkListClick(position);
	}
}
