/*
 * Click handler that reacts only to the fragment's icon view and sends the fragment's listId to
 * the hosting activity, which must implement ApkHListFragmentListener.
 */
package com.ixvato.android.fragment;

import android.view.View;

class ApkHListIconClickListener implements View.OnClickListener  {
	final ApkHListFragment fragment;
	ApkHListIconClickListener(final ApkHListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View view) {
		if (view.equals(fragment.icon)) {
			// Send list id to parent activity	
			final ApkHListFragment.ApkHListFragmentListener parent = (ApkHListFragment.ApkHListFragmentListener) fragment.getActivity();
			parent.onHListClicked(fragment.listId);
		}
	}
}
