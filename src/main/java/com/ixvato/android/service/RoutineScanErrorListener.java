/*
 * Volley error callback for the routine scan request: it logs the error and tells the scan service
 * its network call has finished, so a failed call is also reported as done.
 */
package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RoutineScanErrorListener implements Response.ErrorListener {

	final RoutineScanService scanService;

    RoutineScanErrorListener(RoutineScanService scanService) {
        this.scanService = scanService;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("RoutineScanService", error.toString());
        scanService.onNetworkCallFinished();
    }

}
