/*
 * Volley success callback for the registration request: once the backend responds, it saves the
 * registration id given at construction through the activity, so the id is stored only after a
 * successful response.
 */
package com.ixvato.android.activity;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

class GcmRegisterResponseListener implements Response.Listener {

    final GcmActivity activity;
    final String registrationId;

    GcmRegisterResponseListener(GcmActivity activity, String registrationId) {
        this.activity = activity;
        this.registrationId = registrationId;
    }

    @Override
    public void onResponse(Object object) {
        // The response is cast to JSONObject, but only its arrival matters; its content is never
        // read.
        handleRegistrationResponse((JSONObject) object);
    }

    public void handleRegistrationResponse(JSONObject response) {
        Context context = activity.getApplicationContext();
        activity.storeRegistrationId(context, registrationId);
    }

}
