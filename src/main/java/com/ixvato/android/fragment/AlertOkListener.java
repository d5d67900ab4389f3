package com.ixvato.android.fragment;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
	final ActivateFragment fragment;

	AlertOkListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// OK on the "need verify" dialog asks the server whether the e-mail is verified by now.
		fragment.checkVerification();
	}
}
