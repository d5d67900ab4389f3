// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

/** Declared top-level under its binary name, as the vendored am.java names it. */
enum GAUsage$Field {
    SET_DRY_RUN, GET_DRY_RUN, GET_APP_OPT_OUT
}
