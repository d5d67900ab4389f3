/*
 * Hands a successful Volley response to ApkBehaviorBlockFragment.onBehaviorSuccess after casting
 * it to JSONObject, so the request it serves must deliver JSON objects.
 */
package com.ixvato.android.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class BehaviorSuccessListener implements Response.Listener {

	final ApkBehaviorBlockFragment fragment;

	BehaviorSuccessListener(final ApkBehaviorBlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResponse(final Object response) {
		fragment.onBehaviorSuccess((JSONObject) response);
	}
}
