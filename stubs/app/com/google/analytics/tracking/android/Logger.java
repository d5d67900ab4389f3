// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

public interface Logger {
    void a(String message);

    void b(String message);

    void c(String message);

    void d(String message);

    LogLevel getLogLevel();

    enum LogLevel {
        VERBOSE, WARNING
    }
}
