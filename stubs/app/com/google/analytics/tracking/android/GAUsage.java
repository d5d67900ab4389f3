// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

/** Records which GA calls were used; c() lists them, b() clears them. */
class GAUsage {
    private static final GAUsage instance = new GAUsage();
    private final Set<GAUsage$Field> used = EnumSet.noneOf(GAUsage$Field.class);
    private boolean disabled;

    static GAUsage a() {
        return instance;
    }

    synchronized void a(boolean disable) {
        disabled = disable;
    }

    synchronized void a(GAUsage$Field field) {
        if (!disabled)
            used.add(field);
    }

    synchronized void b() {
        used.clear();
    }

    synchronized String c() {
        return used.toString();
    }
}
