/*
 * Wraps a Volley error listener. Each error goes first to the wrapped listener. Then, if 403
 * handling is on and the server answered 403 Forbidden, a "reactivate" intent is broadcast through
 * LocalBroadcastManager to receivers in the same app.
 */
package com.ixvato.android.dal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.apache.http.HttpStatus;

public class MTPErrorListener implements Response.ErrorListener {

    private Response.ErrorListener errorListener;
    private Context context;
    private boolean ignore403Error = false;

    public MTPErrorListener(Context context, Response.ErrorListener errorListener, boolean ignore403Error) {

        this.errorListener = errorListener;
        this.context = context;
        this.ignore403Error = ignore403Error;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The wrapped listener must be non-null; it runs before any broadcast, so it always sees
        // the error first.
        errorListener.onErrorResponse(error);
        // on a 403 response, unless ignored, ask the app to reactivate
        if (ignore403Error == false) {
            // An error carrying no network response never triggers the broadcast, because there is
            // no status code to test.
            if (error.networkResponse != null) {
                if (error.networkResponse.statusCode == HttpStatus.SC_FORBIDDEN) {
                    Intent intent = new Intent("reactivate");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }
    }

    public void setIgnore403Error(boolean ignore403Error) {
        this.ignore403Error = ignore403Error;
    }

}
