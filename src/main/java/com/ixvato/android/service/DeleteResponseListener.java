package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.r;

import org.json.JSONObject;

class DeleteResponseListener implements r {
    final PackageService service;

    DeleteResponseListener(PackageService packageservice) {
        service = packageservice;
    }

    @Override
    public void a(Object o) {
        onDeleteResponse((JSONObject) o);
    }

    public void onDeleteResponse(JSONObject jsonobject) {
        Log.d("pkgSrv", (new StringBuilder()).append("DELETE app response is ").append(jsonobject).toString());
        service.onNetworkCallFinished();
    }
}
