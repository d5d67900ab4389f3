/*
 * Passes a Volley error to ActivateFragment.onActivationFailed unchanged, so the fragment alone
 * decides how the failure is reported.
 */
package com.ixvato.android.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ActivationErrorListener implements Response.ErrorListener {
	final ActivateFragment fragment;

	ActivationErrorListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(final VolleyError volleyError) {
		fragment.onActivationFailed(volleyError);
	}
}
