// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The hit-sending thread; nothing is sent. */
class GAThread implements AnalyticsThread {
    private static GAThread instance;
    final Context context;
    final GAServiceProxy serviceProxy = new GAServiceProxy();
    String clientId;
    String campaign;
    List d;

    private GAThread(Context context) {
        this.context = context.getApplicationContext();
    }

    static synchronized GAThread getInstance(Context context) {
        if (instance == null)
            instance = new GAThread(context);
        return instance;
    }

    public void sendHit(Map hit) {
    }

    boolean c(Map hit) {
        return false;
    }

    void d(Map hit) {
    }

    String getHostUrl(Map hit) {
        return null;
    }
}
