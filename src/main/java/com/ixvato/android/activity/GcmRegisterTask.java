/*
 * Registers the device with Google Cloud Messaging off the main thread. The background step
 * creates the GCM client on the activity if needed, registers with the activity's sender id,
 * stores the returned id on the activity and sends it to the backend. It returns true when both
 * calls complete without an IOException and false otherwise, and onPostExecute passes that result
 * to onRegistrationDone on the main thread.
 */
package com.ixvato.android.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask<Object, Void, Boolean> {

    final GcmActivity activity;

    GcmRegisterTask(GcmActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Object[] params) {
        return registerInBackground(params);
    }

    protected Boolean registerInBackground(Object[] params) {
        boolean success;
        try {
            Context context = activity.getApplicationContext();
            // The client is cached on the activity, so later tasks reuse it.
            if (activity.gcm == null) {
                activity.gcm = GoogleCloudMessaging.getInstance(context);
            }
            activity.regid = activity.gcm.register(activity.senderId);
            activity.sendRegistrationIdToBackend(activity.regid);
            success = true;
        } catch (IOException ex) {
            success = false;
            ex.printStackTrace();
        }

        return success;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onRegistrationDone(result);
    }

    protected void onRegistrationDone(Boolean result) {
    }

}
