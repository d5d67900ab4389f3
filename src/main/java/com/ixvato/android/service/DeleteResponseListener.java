package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class DeleteResponseListener implements Response.Listener {
    final PackageService service;

    DeleteResponseListener(PackageService packageservice) {
        service = packageservice;
    }

    @Override
    public void onResponse(Object o) {
        onDeleteResponse((JSONObject) o);
    }

    public void onDeleteResponse(JSONObject jsonobject) {
        Log.d("pkgSrv", (new StringBuilder()).append("DELETE app response is ").append(jsonobject).toString());
        service.onNetworkCallFinished();
    }
}
