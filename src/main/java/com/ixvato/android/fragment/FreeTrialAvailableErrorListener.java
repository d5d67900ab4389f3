package com.ixvato.android.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FreeTrialAvailableErrorListener implements Response.ErrorListener {
	final ActivateFragment fragment;

	FreeTrialAvailableErrorListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(final VolleyError volleyError) {
		// The answer may arrive after the fragment was replaced (e.g. by a second activation link).
		if (fragment.isAdded()) {
			fragment.setEnterpriseOnlyView();
		}
	}
}
