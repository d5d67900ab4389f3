/*
 * Handles a failed request for ApkBehaviorBlockFragment by logging the VolleyError's text under
 * the fragment's tag and then calling onGetBehaviorFailed, which receives no error details.
 */
package com.ixvato.android.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BehaviorFailureListener implements Response.ErrorListener {
	final ApkBehaviorBlockFragment fragment;

	BehaviorFailureListener(final ApkBehaviorBlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(final VolleyError volleyError) {
		Log.e(ApkBehaviorBlockFragment.TAG, volleyError.toString());
		fragment.onGetBehaviorFailed();
	}
}
