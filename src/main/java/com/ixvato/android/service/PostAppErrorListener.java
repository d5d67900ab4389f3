package com.ixvato.android.service;

import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.ixvato.android.model.LocalApk;

class PostAppErrorListener
    implements Response.ErrorListener
{

    PostAppErrorListener(PackageService packageservice, LocalApk localapk)
    {
        service = packageservice;
        apk = localapk;
       
    }

    public void onErrorResponse(VolleyError volleyerror)
    {
        service.postAppOnFail(volleyerror, apk);
        service.onNetworkCallFinished();
    }

    final PackageService service;
    final LocalApk apk;
}
