// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

/** A logger that drops every message. */
class DefaultLoggerImpl implements Logger {
    public void a(String message) {
    }

    public void b(String message) {
    }

    public void c(String message) {
    }

    public void d(String message) {
    }

    public LogLevel getLogLevel() {
        return LogLevel.WARNING;
    }
}
