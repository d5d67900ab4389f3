/*
 * Hands a Volley response to ActivateFragment.onActivationSuccess after casting it to JSONObject,
 * so the request it serves must deliver JSON objects.
 */
package com.ixvato.android.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class ActivationSuccessListener implements Response.Listener {
	final ActivateFragment fragment;

	ActivationSuccessListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final Object response) {
		fragment.onActivationSuccess((JSONObject) response);
	}
}
