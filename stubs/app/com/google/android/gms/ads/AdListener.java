// Stand-in for a Google Mobile Ads mediation type, which this machine lacks; it exists only so
// that the vendored com/google/ads/mediation/a fragments compile. Nothing in the app reaches it.
package com.google.android.gms.ads;

/** Ad event callbacks; the vendored listeners override a(), a(int), b() ... e(). */
public abstract class AdListener {
}
