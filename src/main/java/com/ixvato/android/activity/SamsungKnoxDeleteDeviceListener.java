/*
 * Volley success callback for the device-deletion request: the untyped response is cast to a
 * JSONObject and logged at error level, then the activity's
 * cleanSettingManagerAndSentReactivateIntent runs.
 */
package com.ixvato.android.activity;

import android.util.Log;

import org.json.JSONObject;

class SamsungKnoxDeleteDeviceListener implements com.android.volley.Response.Listener {

    final SamsungKnoxActivationActivity activity;

    SamsungKnoxDeleteDeviceListener ( SamsungKnoxActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        onDeleteDeviceResponse((JSONObject) response);
    }

    public void onDeleteDeviceResponse(JSONObject json) {    
        Log.e("SamsungKnoxAct", "delete device"  + json.toString()) ;  
        activity.cleanSettingManagerAndSentReactivateIntent();
    } 
}
