/*
 * Same forwarding as the class in b.java, but for a different listener type: each method calls the
 * listener's same-named method with the stored adapter.
 */
package com.google.ads.mediation.a;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.b.f;
import com.google.android.gms.internal.av;

final class c extends AdListener implements av {
	final a a;
	final f b;

	public c(a adapter, f listener) {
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
