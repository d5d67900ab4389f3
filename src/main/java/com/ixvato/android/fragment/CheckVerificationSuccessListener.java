/*
 * Hands a Volley response to ActivateFragment.onCheckVerificationSuccess after casting it to
 * JSONObject, so the request it listens to must produce JSON objects.
 */
package com.ixvato.android.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class CheckVerificationSuccessListener implements Response.Listener {
	final ActivateFragment fragment;

	CheckVerificationSuccessListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final Object response) {
		fragment.onCheckVerificationSuccess((JSONObject) response);
	}
}
