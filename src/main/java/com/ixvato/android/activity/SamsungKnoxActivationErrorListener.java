/*
 * Volley error callback for the activation activity: it logs the failure at debug and error level,
 * then lets the activity's isSamsungKnoxAPIImplemented check on the error choose between the
 * URL-not-implemented callback and the general activation-failed callback.
 */
package com.ixvato.android.activity;

import android.util.Log;

import com.android.volley.VolleyError;

class SamsungKnoxActivationErrorListener implements com.android.volley.Response.ErrorListener{

    final SamsungKnoxActivationActivity activity;
    
    SamsungKnoxActivationErrorListener (SamsungKnoxActivationActivity activity) {
        this.activity = activity;
    }
    
    public void onErrorResponse(VolleyError error) {
        Log.d("SamsungKnoxAct", "samsung knox API call fails " + error.toString());
        Log.e("SamsungKnoxAct", "samsungKnox activation error is " + error.getMessage() + error.getCause() + error.getLocalizedMessage()) ;
        if (activity.isSamsungKnoxAPIImplemented(error) ){
            activity.onSamsungKnoxActivationURLNotImplemented();
        }else{
            activity.onSamsungKnoxActivationFailed();
        }  
    }
}
