/*
 * Volley DefaultRetryPolicy that only adds debug logging to the remaining-attempt check and to
 * each retry, so timeouts and retry counts behave exactly as the parent's.
 */
package com.ixvato.android.dal;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

public class MTPRetryPolicy extends DefaultRetryPolicy {

    private final static String TAG = "MTPRequestRetryPolicy";

    public MTPRetryPolicy(int initialTimeoutMs, int maxNumRetries,
            float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    @Override
    protected boolean hasAttemptRemaining() {
        boolean hasRemaining = super.hasAttemptRemaining();
        Log.d(TAG, "hasAttemptRemaining: " + hasRemaining);
        return hasRemaining;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        Log.d(TAG, "retry called with " + error.toString());
        // The parent raises the retry count and grows the timeout by timeout times multiplier, so
        // 1000 ms with multiplier 1 becomes 2000, then 4000. It rethrows the error once the
        // attempts are used up.
        super.retry(error);
    }

}
