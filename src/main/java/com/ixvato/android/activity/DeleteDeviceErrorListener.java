/*
 * Volley error callback for a delete-device request. It logs the error's message, cause and
 * localized message, then calls cleanSettingManagerAndSentReactivateIntent on the activity
 * whatever the error was.
 */
package com.ixvato.android.activity;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DeleteDeviceErrorListener implements Response.ErrorListener {

    final SamsungKnoxActivationActivity activity;

    DeleteDeviceErrorListener(SamsungKnoxActivationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Log.e("SamsungKnoxAct", "delete device error is " + volleyError.getMessage() + volleyError.getCause()
                + volleyError.getLocalizedMessage());
        activity.cleanSettingManagerAndSentReactivateIntent();
    }

}
