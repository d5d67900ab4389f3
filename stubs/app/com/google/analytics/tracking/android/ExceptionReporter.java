// Stand-in for Google Analytics v3's ExceptionReporter, which this machine lacks. An uncaught
// exception becomes an exception hit kept by the tracker (nothing is sent), described by the
// parser when one is set, and is then handed on to the handler that was there before (or printed
// when there was none).
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final EasyTracker tracker;
    private final Thread.UncaughtExceptionHandler original;
    private ExceptionParser parser;

    ExceptionReporter(EasyTracker tracker, Thread.UncaughtExceptionHandler original) {
        this.tracker = tracker;
        this.original = original;
    }

    public void setExceptionParser(ExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        String description = parser != null ? parser.getDescription(thread.getName(), t) : t.toString();
        Map<String, String> hit = new HashMap<String, String>();
        hit.put("&t", "exception");
        hit.put("&exd", description);
        hit.put("&exf", "1");
        tracker.send(hit);
        if (original != null)
            original.uncaughtException(thread, t);
        else
            t.printStackTrace();
    }
}
