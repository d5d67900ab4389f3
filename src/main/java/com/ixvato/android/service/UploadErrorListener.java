/*
 * Volley error callback for an APK upload; it only logs the error, and the stored UploadService
 * reference is not used here.
 */
package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UploadErrorListener implements Response.ErrorListener {

	final UploadService uploadService;

    UploadErrorListener(UploadService uploadService) {
        this.uploadService = uploadService;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("uploadSrv", error.toString());
    }
}
