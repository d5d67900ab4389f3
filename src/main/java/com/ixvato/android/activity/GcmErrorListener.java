/*
 * Volley error callback for GcmActivity that only logs the error's string form under the
 * GcmActivity tag; the stored activity is never used.
 */
package com.ixvato.android.activity;

import android.util.Log;

import com.android.volley.VolleyError;

class GcmErrorListener implements com.android.volley.Response.ErrorListener {

    final GcmActivity activity;
    
    GcmErrorListener (GcmActivity activity) {
        this.activity = activity;
    }
    
    public void onErrorResponse(VolleyError error) {
        Log.e("GcmActivity", error.toString());
    }
}
