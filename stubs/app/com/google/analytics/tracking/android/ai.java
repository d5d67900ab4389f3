// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.List;
import java.util.Map;

/** The hit-sending thread; nothing is sent. */
class ai implements h {
    private static ai instance;
    final Context i_2;
    final z h = new z();
    String f;
    String e;
    List d;

    private ai(Context context) {
        this.i_2 = context.getApplicationContext();
    }

    static synchronized ai a(Context context) {
        if (instance == null)
            instance = new ai(context);
        return instance;
    }

    public void a(Map hit) {
    }

    boolean c(Map hit) {
        return false;
    }

    void d(Map hit) {
    }

    static String access$2900(ai outer, Map hit) {
        return null;
    }
}
