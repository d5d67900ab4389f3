/*
 * Routes a successful Volley JSON reply to the scan job's onResponseSuccess, with handleResponse
 * as the single step between the Volley callback and the job.
 */
package com.ixvato.android.job;

import com.android.volley.Response;

import org.json.JSONObject;

class ApkPostSuccessListener implements Response.Listener<JSONObject> {
    final PackageScanJob scanJob;

    ApkPostSuccessListener(PackageScanJob scanJob) {
        this.scanJob = scanJob;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleResponse(jsonObject);
    }

    public void handleResponse(JSONObject response) {
        scanJob.onResponseSuccess(response);
    }
}
