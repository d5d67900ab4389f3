// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;

/** The proxy to the analytics service; there is no service, so it connects to nothing. */
class GAServiceProxy {
    ConnectState state = ConnectState.CONNECTING;
    final Queue<Map> queue = new LinkedList<Map>();
    long lastRequestTime;
    long idleTimeout;
    Clock clock = new aa(this);
    Timer disconnectCheckTimer;

    /** Sends a hit: nothing is sent. */
    void putHit(Map hit, long time, String hostUrl, List commands) {
    }

    void c() {
    }

    void e() {
    }

    void h() {
    }

    void j() {
    }

    void k() {
    }

    void disconnectFromService() {
    }
}
