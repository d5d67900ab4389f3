package com.ixvato.android.fragment;

import com.android.volley.Response;

import org.json.JSONObject;

class ApkBehaviorResponseListener implements Response.Listener {

	final ApkDetailsFragment fragment;
	final boolean fromCache;

	ApkBehaviorResponseListener(final ApkDetailsFragment fragment, final boolean fromCache) {
		this.fragment = fragment;
		this.fromCache = fromCache;
	}

	@Override
	public void onResponse(final Object response) {
		onApkBehaviorResponse((JSONObject) response);
	}

	public void onApkBehaviorResponse(final JSONObject jsonObject) {
		fragment.onApkBehaviorSuccess(jsonObject, fromCache);
	}
}
