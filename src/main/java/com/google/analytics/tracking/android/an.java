/*
 * Holds a URL, two fixed times and a scheme prefix that defaults to https:.
 */
package com.google.analytics.tracking.android;

import android.text.TextUtils;

class an
{
  private String d = "https:";
  private String a;
  private final long b;
  private final long c;

  an(String url, long startTime, long endTime)
  {
    this.a = url;
    this.b = startTime;
    this.c = endTime;
  }

  String a()
  {
    return this.a;
  }

  void a(String url)
  {
    this.a = url;
  }

  long b()
  {
    return this.b;
  }

  void b(String url)
  {
    // Only a non-blank URL starting with http:, in any case, switches the scheme, and once
    // switched it never returns to https:.
    if ((url == null) || (TextUtils.isEmpty(url.trim())) || (!url.toLowerCase().startsWith("http:")))
      return;
    this.d = "http:";
  }

  long c()
  {
    return this.c;
  }

  String d()
  {
    return this.d;
  }
}
