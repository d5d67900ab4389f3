package com.ixvato.android.fragment;

import com.android.volley.Response;

class FreeTrialAvailableSuccessListener implements Response.Listener<String> {
	final ActivateFragment fragment;

	FreeTrialAvailableSuccessListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final String response) {
		// The answer may arrive after the fragment was replaced (e.g. by a second activation link).
		if (fragment.isAdded()) {
			fragment.setFreeTrialAvailableView();
		}
	}
}
