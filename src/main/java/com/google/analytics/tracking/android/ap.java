package com.google.analytics.tracking.android;

public class ap {
	private static am a;

	public static void a(String message) {
		Logger logger = b();
		if (logger != null)
			logger.d(message);
	}

	public static boolean a() {
		Logger logger = b();
		boolean verbose = false;
		if (logger != null) {
			verbose = Logger$LogLevel.VERBOSE.equals(b().a());
		}
		return verbose;
	}

	private static Logger b() {
		if (a == null) {
			a = am.a();
		}
		if (a != null) {
			return a.d();
		}
		return null;
	}

	public static void b(String message) {
		Logger logger = b();
		if (logger != null)
			logger.b(message);
	}

	public static void c(String message) {
		Logger logger = b();
		if (logger != null)
			logger.a(message);
	}

	public static void d(String message) {
		Logger logger = b();
		if (logger != null)
			logger.c(message);
	}
}
