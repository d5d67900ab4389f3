/*
 * Volley error callback that logs the error under the ApkDetailsFragment tag and then tells the
 * fragment, through onApkBehaviorFailed, that its request failed.
 */
package com.ixvato.android.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ApkBehaviorErrorListener implements Response.ErrorListener {
	final ApkDetailsFragment fragment;
	
	ApkBehaviorErrorListener(final ApkDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(final VolleyError volleyError) {
		Log.e("ApkDetailsFragment", volleyError.toString());
		fragment.onApkBehaviorFailed();
	}
}
