// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

/** Declared top-level under its binary name, as the vendored ap.java names it. */
public enum Logger$LogLevel {
    VERBOSE, WARNING
}
