/*
 * Volley success callback for a delete call. The raw response is cast to JSONObject, so it must
 * come from a JSON-object request. It is logged under pkgSrv before onNetworkCallFinished is
 * called on the owning PackageService.
 */
package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class DeleteResponseListener implements Response.Listener {
    final PackageService service;

    DeleteResponseListener(PackageService packageService) {
        service = packageService;
    }

    @Override
    public void onResponse(Object response) {
        onDeleteResponse((JSONObject) response);
    }

    public void onDeleteResponse(JSONObject response) {
        Log.d("pkgSrv", "DELETE app response is " + response);
        service.onNetworkCallFinished();
    }
}
