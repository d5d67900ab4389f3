/*
 * Forwards ad callbacks to the stored listener: each method calls the same-named listener method
 * with the stored adapter, plus the error code when given.
 */
package com.google.ads.mediation.a;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.b.d;
import com.google.android.gms.internal.av;

final class b extends AdListener implements av {
	final a a;
	final d b;

	public b(a adapter, d listener) {
		a = adapter;
		b = listener;
	}

	public void a() {
		b.a(a);
	}

	public void a(int errorCode) {
		b.a(a, errorCode);
	}

	public void b() {
		b.b(a);
	}

	public void c() {
		b.c(a);
	}

	public void d() {
		b.d(a);
	}

	public void e() {
		b.e(a);
	}
}
