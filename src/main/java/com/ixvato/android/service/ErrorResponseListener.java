/*
 * Generic Volley error callback. It logs the error text under pkgSrv and then calls
 * onNetworkCallFinished on the PackageService it was built with, so a failed request still reaches
 * that call.
 */
package com.ixvato.android.service;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorResponseListener
    implements Response.ErrorListener
{

    ErrorResponseListener(PackageService packageService)
    {
        service = packageService;
        
    }

    public void onErrorResponse(VolleyError error)
    {
        Log.e("pkgSrv", error.toString());
        service.onNetworkCallFinished();
    }

    final PackageService service;
}
