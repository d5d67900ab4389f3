// Stand-in for a Google Mobile Ads mediation type, which this machine lacks; it exists only so
// that the vendored com/google/ads/mediation/a fragments compile. Nothing in the app reaches it.
package com.google.ads.mediation.a;

/** The mediation adapter the listeners report for. */
public class a {
}
