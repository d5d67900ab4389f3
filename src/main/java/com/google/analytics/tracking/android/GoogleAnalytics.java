/*
 * Process-wide entry point that prepares the analytics helpers on the application context and
 * hands finished hits to the analytics thread. getInstance(Context) creates the one shared
 * instance under the class lock. The no-argument getInstance only returns it, so it stays null
 * until the context version has run, and Log depends on that. sendHit fills in language and screen
 * resolution when the hit lacks them, attaches the usage record and clears it, then passes the map
 * on. The dry-run and opt-out accessors first record their own use in GAUsage.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class GoogleAnalytics extends TrackerHandler {
	private static GoogleAnalytics instance;
	private Context context;
	private AnalyticsThread thread;
	private Logger logger;
	private volatile Boolean appOptOut = Boolean.valueOf(false);
	private final Map e = new HashMap();
	private boolean dryRun;

	protected GoogleAnalytics(Context context) {
		this(context, GAThread.getInstance(context));
	}

	private GoogleAnalytics(Context context, AnalyticsThread thread) {
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null");
		}
		// Keeping the application context stops the long-lived singleton from holding on to an
		// Activity.
		this.context = context.getApplicationContext();
		this.thread = thread;
		i.a(this.context);
		ScreenResolutionDefaultProvider.initializeProvider(this.context);
		j.a(this.context);
		this.logger = new DefaultLoggerImpl();
	}

	static GoogleAnalytics getInstance() {
		synchronized (GoogleAnalytics.class) {
			return instance;
		}
	}

	public static GoogleAnalytics getInstance(Context context) {
		synchronized (GoogleAnalytics.class) {
			if (instance == null)
				instance = new GoogleAnalytics(context);
			return instance;
		}
	}

	void sendHit(Map map) {
		synchronized (this) {
			if (map == null)
				throw new IllegalArgumentException("hit cannot be null");
			// putIfAbsent leaves any language or resolution the caller already set untouched.
			Utils.putIfAbsent(map, "&ul",
					Utils.getLanguage(Locale.getDefault()));
			Utils.putIfAbsent(map, "&sr",
					ScreenResolutionDefaultProvider.getProvider().getValue("&sr"));

			// Usage is cleared right after it is attached, so the next hit reports only the calls
			// made after this one.
			map.put("&_u", GAUsage.getInstance().getUsage());
			GAUsage.getInstance().clearUsage();
			this.thread.sendHit(map);
		}
	}

	public void setDryRun(boolean dryRun) {
		GAUsage.getInstance().setUsage(GAUsage.Field.SET_DRY_RUN);
		this.dryRun = dryRun;
	}

	public boolean isDryRunEnabled() {
		GAUsage.getInstance().setUsage(GAUsage.Field.GET_DRY_RUN);
		return this.dryRun;
	}

	public boolean getAppOptOut() {
		GAUsage.getInstance().setUsage(GAUsage.Field.GET_APP_OPT_OUT);
		return this.appOptOut.booleanValue();
	}

	public Logger getLogger() {
		return this.logger;
	}
}
