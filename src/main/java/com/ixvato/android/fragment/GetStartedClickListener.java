/*
 * Sends a click on the guide's start button to GuideFragment.startHome, which opens home and
 * finishes the guide.
 */
package com.ixvato.android.fragment;

import android.view.View;

class GetStartedClickListener implements View.OnClickListener {
	final GuideFragment fragment;

	GetStartedClickListener(final GuideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		fragment.startHome();
	}
}
