// Stand-in for a Google Mobile Ads mediation type, which this machine lacks; it exists only so
// that the vendored com/google/ads/mediation/a fragments compile. Nothing in the app reaches it.
package com.google.android.gms.ads.b;

import com.google.ads.mediation.a.a;

/** Mediation ad listener; the vendored fragments forward each ad callback to it for their adapter. */
public interface d {
    void a(a adapter);

    void a(a adapter, int errorCode);

    void b(a adapter);

    void c(a adapter);

    void d(a adapter);

    void e(a adapter);
}
