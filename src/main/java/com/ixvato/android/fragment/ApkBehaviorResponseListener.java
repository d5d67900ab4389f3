/*
 * Volley success callback that casts the raw response to a JSONObject and hands it to the
 * fragment's onApkBehaviorSuccess, together with the forceRefresh flag fixed at construction.
 */
package com.ixvato.android.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class ApkBehaviorResponseListener implements Response.Listener {

	final ApkDetailsFragment fragment;
	final boolean forceRefresh;

	ApkBehaviorResponseListener(final ApkDetailsFragment fragment, final boolean forceRefresh) {
		this.fragment = fragment;
		this.forceRefresh = forceRefresh;
	}

	@Override
	public void onResponse(final Object response) {
		// The response must be a JSONObject, otherwise this cast throws ClassCastException.
		onApkBehaviorResponse((JSONObject) response);
	}

	public void onApkBehaviorResponse(final JSONObject jsonObject) {
		fragment.onApkBehaviorSuccess(jsonObject, forceRefresh);
	}
}
