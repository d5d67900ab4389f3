/*
 * Volley success callback bound to one LocalApk. The response is cast to JSONObject and passed
 * with that APK to postAppOnSuccess, then onNetworkCallFinished is called. Holding the APK lets
 * the service match the response to the record that was posted.
 */
package com.ixvato.android.service;

import com.android.volley.Response;
import com.ixvato.android.model.LocalApk;

import org.json.JSONObject;

class PostAppSuccessListener
    implements Response.Listener
{

    PostAppSuccessListener(PackageService packageService, LocalApk localApk)
    {
        service = packageService;
        apk = localApk;
        
    }

    @Override
    public void onResponse(Object response)
    {
        onPostResponse((JSONObject) response);
    }

    public void onPostResponse(JSONObject response)
    {
        service.postAppOnSuccess(response, apk);
        service.onNetworkCallFinished();
    }

    final PackageService service;
    final LocalApk apk;
}
