/*
 * Volley success callback for the activation activity that casts the untyped response to a
 * JSONObject and hands it to the activity's success handler; a response of any other type throws
 * ClassCastException.
 */
package com.ixvato.android.activity;

import org.json.JSONObject;

class SamsungKnoxActivationSuccessListener implements com.android.volley.Response.Listener {

    final SamsungKnoxActivationActivity activity;
    
    SamsungKnoxActivationSuccessListener (SamsungKnoxActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onActivationResponse((JSONObject) response);
    }
    
    public void onActivationResponse(JSONObject response) {
        activity.onSamsungKnoxActivationSuccess(response); 
    }
}
