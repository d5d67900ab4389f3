/*
 * Forwards a click on any view it is attached to into ActivateFragment.attemptLogin and holds no
 * state of its own.
 */
package com.ixvato.android.fragment;

import android.view.View;

class ActivateClickListener implements View.OnClickListener {
	final ActivateFragment fragment;

	ActivateClickListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.attemptLogin();
	}
}
