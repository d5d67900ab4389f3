package com.ixvato.android.fragment;

import android.content.DialogInterface;

class ApkDetailsCancelListener implements DialogInterface.OnCancelListener {
	final ApkDetailsFragment fragment;
	
	ApkDetailsCancelListener(final ApkDetailsFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(final DialogInterface dialog) {
		// 1. clean up the fragment so it won't do anything after cancelled
		fragment.onDetach();
		// 2. cancel the activity
		fragment.getActivity().onBackPressed();
	}
}
