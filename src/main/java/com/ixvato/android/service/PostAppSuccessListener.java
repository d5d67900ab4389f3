package com.ixvato.android.service;

import com.android.volley.Response;
import com.ixvato.android.model.LocalApk;

import org.json.JSONObject;

class PostAppSuccessListener
    implements Response.Listener
{

    PostAppSuccessListener(PackageService packageservice, LocalApk localapk)
    {
        service = packageservice;
        apk = localapk;
        
    }

    @Override
    public void onResponse(Object o)
    {
        onPostResponse((JSONObject) o);
    }

    public void onPostResponse(JSONObject jsonobject)
    {
        service.postAppOnSuccess(jsonobject, apk);
        service.onNetworkCallFinished();
    }

    final PackageService service;
    final LocalApk apk;
}
