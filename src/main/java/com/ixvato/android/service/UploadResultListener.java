/*
 * Volley success callback for an APK upload: it casts the response to a JSONObject and logs it,
 * and does nothing else with the result or the stored UploadService.
 */
package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class UploadResultListener implements Response.Listener {

	final UploadService uploadService;

    UploadResultListener(UploadService uploadService) {
        this.uploadService = uploadService;
    }

    @Override
    public void onResponse(Object response) {
        processUploadResponse((JSONObject) response);
    }

    public void processUploadResponse(JSONObject json) {
        Log.d("uploadSrv", "upload response is " + json);
    }
}
