package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class am extends bc {
	private static am g;
	private Context c;
	private h b;
	private Logger f;
	private volatile Boolean d = Boolean.valueOf(false);
	private final Map e = new HashMap();
	private boolean a;

	protected am(Context context) {
		this(context, ai.a(context));
	}

	private am(Context context, h dispatcher) {
		if (context == null) {
			throw new IllegalArgumentException("context cannot be null");
		}
		this.c = context.getApplicationContext();
		this.b = dispatcher;
		i.a(this.c);
		aw.a(this.c);
		j.a(this.c);
		this.f = new m();
	}

	static am a() {
		synchronized (am.class) {
			return g;
		}
	}

	public static am a(Context context) {
		synchronized (am.class) {
			if (g == null)
				g = new am(context);
			return g;
		}
	}

	void a(Map map) {
		synchronized (this) {
			if (map == null)
				throw new IllegalArgumentException("hit cannot be null");
			bd.a(map, "&ul",
					bd.a(Locale.getDefault()));
			bd.a(map, "&sr",
					aw.a().a("&sr"));

			map.put("&_u", GAUsage.a().c());
			GAUsage.a().b();
			this.b.a(map);
		}
	}

	public void a(boolean dryRun) {
		GAUsage.a().a(GAUsage$Field.SET_DRY_RUN);
		this.a = dryRun;
	}

	public boolean b() {
		GAUsage.a().a(GAUsage$Field.GET_DRY_RUN);
		return this.a;
	}

	public boolean c() {
		GAUsage.a().a(GAUsage$Field.GET_APP_OPT_OUT);
		return this.d.booleanValue();
	}

	public Logger d() {
		return this.f;
	}
}
