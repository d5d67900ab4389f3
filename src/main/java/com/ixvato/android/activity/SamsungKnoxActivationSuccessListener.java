package com.ixvato.android.activity;

import org.json.JSONObject;

class SamsungKnoxActivationSuccessListener implements com.android.volley.r {

    final SamsungKnoxActivationActivity activity;
    
    SamsungKnoxActivationSuccessListener (SamsungKnoxActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        onActivationResponse((JSONObject) response);
    }
    
    public void onActivationResponse(JSONObject response) {
        activity.onSamsungKnoxActivationSuccess(response); 
    }
}
