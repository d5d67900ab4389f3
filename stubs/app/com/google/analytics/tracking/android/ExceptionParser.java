// Stand-in for Google Analytics v3's ExceptionParser, which this machine lacks.
package com.google.analytics.tracking.android;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable t);
}
