/*
 * Passes a Volley error to ActivateFragment.onCheckVerificationFailed, leaving it to the fragment
 * to decide what the error means for the verification check.
 */
package com.ixvato.android.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CheckVerificationErrorListener implements Response.ErrorListener {
	final ActivateFragment fragment;

	CheckVerificationErrorListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(final VolleyError volleyError) {
		fragment.onCheckVerificationFailed(volleyError);
	}
}
