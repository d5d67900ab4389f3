package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorResponseListener
    implements Response.ErrorListener
{

    ErrorResponseListener(PackageService packageservice)
    {
        service = packageservice;
        
    }

    public void onErrorResponse(VolleyError volleyerror)
    {
        Log.e("pkgSrv", volleyerror.toString());
        service.onNetworkCallFinished();
    }

    final PackageService service;
}
