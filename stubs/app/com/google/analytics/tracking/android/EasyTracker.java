// Stand-in for Google Analytics v3's EasyTracker, which this machine lacks. Analytics is a remote
// service: nothing is sent; the hits given to the tracker are kept in memory. The first
// getInstance puts an ExceptionReporter in front of the default uncaught-exception handler, which
// is what the app's TrackableActivity looks for.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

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
    public void activityStart(Activity activity) {
    }

    /** Activity stop: nothing to record. */
    public void activityStop(Activity activity) {
    }

    /** Sends a hit: here it is only kept. */
    public void send(Map<String, String> hit) {
        hits.add(hit);
    }

    /** The hits given so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
