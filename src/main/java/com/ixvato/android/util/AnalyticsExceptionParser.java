/*
 * Builds the crash description for Google Analytics from the thread name, the full stack trace,
 * the exception's own text and the runtime info from Misc, joined by newlines.
 */
package com.ixvato.android.util;

import com.google.analytics.tracking.android.ExceptionParser;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class AnalyticsExceptionParser implements ExceptionParser {

    @Override
    public String getDescription(String threadName, Throwable t) {
        return "Thread: " + threadName + ", Exception: " + ExceptionUtils.getStackTrace(t) + "\n" + t.toString() + "\n" + Misc.getRuntimeInfo();
    }
}
