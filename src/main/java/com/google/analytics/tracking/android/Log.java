/*
 * Static logging front end that finds the shared GoogleAnalytics instance lazily and forwards each
 * message to its logger: a goes to d, b to b, c to a, d to c. Before
 * GoogleAnalytics.getInstance(Context) has run, every call is dropped silently.
 */
package com.google.analytics.tracking.android;

public class Log {
	private static GoogleAnalytics googleAnalytics;

	public static void a(String message) {
		Logger logger = getLogger();
		if (logger != null)
			logger.d(message);
	}

	public static boolean isVerbose() {
		Logger logger = getLogger();
		boolean verbose = false;
		if (logger != null) {
			verbose = Logger.LogLevel.VERBOSE.equals(getLogger().getLogLevel());
		}
		return verbose;
	}

	private static Logger getLogger() {
		// The lookup is retried on each call while no instance exists, and the instance is cached
		// once found.
		if (googleAnalytics == null) {
			googleAnalytics = GoogleAnalytics.getInstance();
		}
		if (googleAnalytics != null) {
			return googleAnalytics.getLogger();
		}
		return null;
	}

	public static void b(String message) {
		Logger logger = getLogger();
		if (logger != null)
			logger.b(message);
	}

	public static void c(String message) {
		Logger logger = getLogger();
		if (logger != null)
			logger.a(message);
	}

	public static void d(String message) {
		Logger logger = getLogger();
		if (logger != null)
			logger.c(message);
	}
}
