// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import java.util.Map;

/** Takes hits to be sent. */
interface AnalyticsThread {
    void sendHit(Map hit);
}
