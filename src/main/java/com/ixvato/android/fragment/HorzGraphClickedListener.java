package com.ixvato.android.fragment;

import com.ixvato.android.view.HorzGraphView;

/**
 * Shows the apps of the tapped bar: the bar at index is the category at the same place in the
 * fragment's dataList.
 */
class HorzGraphClickedListener implements HorzGraphView.OnHorzGraphClickedListener {
	final ApkBehaviorBlockFragment fragment;

	HorzGraphClickedListener(final ApkBehaviorBlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final int index) {
		fragment.adapter.setItems(((BehaviorDetail) fragment.dataList.get(index)).appsInfo);
		fragment.adapter.notifyDataSetChanged();
	}
}
