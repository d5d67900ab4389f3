// Stand-in for Google Analytics v3's tracker (obfuscated name `p`), which this machine lacks.
// Analytics is a remote service: nothing is sent; the hits given to the tracker are kept in memory.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class p {
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static p a(Context context) {
        return EasyTracker.getInstance(context);
    }

    /** Sends a hit: here it is only kept. */
    public void a(Map<String, String> hit) {
        hits.add(hit);
    }

    /** The hits given so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
