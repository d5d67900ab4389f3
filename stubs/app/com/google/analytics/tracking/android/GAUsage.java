// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

/** Records which GA calls were used; getUsage() lists them, clearUsage() clears them. */
class GAUsage {
    private static final GAUsage instance = new GAUsage();
    private final Set<Field> used = EnumSet.noneOf(Field.class);
    private boolean disabled;

    static GAUsage getInstance() {
        return instance;
    }

    synchronized void setDisableUsage(boolean disable) {
        disabled = disable;
    }

    synchronized void setUsage(Field field) {
        if (!disabled)
            used.add(field);
    }

    synchronized void clearUsage() {
        used.clear();
    }

    synchronized String getUsage() {
        return used.toString();
    }

    enum Field {
        SET_DRY_RUN, GET_DRY_RUN, GET_APP_OPT_OUT
    }
}
