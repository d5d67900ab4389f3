// Stand-in for Google Analytics v3's EasyTracker, which this machine lacks. Sends nothing: the
// hits are kept by the tracker (see p). The first getInstance puts an ExceptionReporter in front
// of the default uncaught-exception handler, which is what the app's TrackableActivity looks for.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class EasyTracker extends p {
    private static EasyTracker instance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
            Thread.setDefaultUncaughtExceptionHandler(
                    new ExceptionReporter(instance, Thread.getDefaultUncaughtExceptionHandler()));
        }
        return instance;
    }

    /** Activity start: nothing to record. */
    public void a(Activity activity) {
    }

    /** Activity stop: nothing to record. */
    public void b(Activity activity) {
    }

    public void send(Map<String, String> hit) {
        a(hit);
    }
}
