/*
 * Volley error callback bound to one LocalApk. On failure it passes the error and that APK to
 * PackageService.postAppOnFail, then calls onNetworkCallFinished, in that order.
 */
package com.ixvato.android.service;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.ixvato.android.model.LocalApk;

class PostAppErrorListener
    implements Response.ErrorListener
{

    PostAppErrorListener(PackageService packageService, LocalApk localApk)
    {
        service = packageService;
        apk = localApk;
       
    }

    public void onErrorResponse(VolleyError error)
    {
        service.postAppOnFail(error, apk);
        service.onNetworkCallFinished();
    }

    final PackageService service;
    final LocalApk apk;
}
