package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.q;

class ErrorResponseListener
    implements q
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
