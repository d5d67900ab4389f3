/*
 * Maps a tapped position to the BehaviorItem in the fragment's adapter. For app rows it passes the
 * row's LocalApk to the hosting activity, which must implement ApkClickListener.
 */
package com.ixvato.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ixvato.android.intf.ApkClickListener;
import com.ixvato.android.view.model.BehaviorItem;
import com.ixvato.android.view.model.BehaviorRowItem;

/** Opens the details of the tapped app row; section rows do nothing. */
class SelectedBehaviorClickListener implements AdapterView.OnItemClickListener {
	final ApkBehaviorBlockFragment fragment;

	SelectedBehaviorClickListener(final ApkBehaviorBlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The lookup goes by position in fragment.adapter, so the list must be backed by that same
		// adapter for the position to match.
		final BehaviorItem item = (BehaviorItem) fragment.adapter.getItem(position);
		// Only non-section items are treated as BehaviorRowItems, so the cast below relies on this
		// check.
		if (!item.isSection()) {
			((ApkClickListener) fragment.getActivity()).onApkClicked(((BehaviorRowItem) item).getLocalApk());
		}
	}
}
