/*
 * Forwards a failed Volley request's error unchanged to the scan job's onResponseFail; that is its
 * only action.
 */
package com.ixvato.android.job;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ApkPostErrorListener implements Response.ErrorListener {
    final PackageScanJob scanJob;

    ApkPostErrorListener(PackageScanJob scanJob) {
        this.scanJob = scanJob;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        scanJob.onResponseFail(volleyError);
    }
}
