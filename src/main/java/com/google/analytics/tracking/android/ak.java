/*
 * Runnable that calls c() on the owning thread's service proxy.
 */
package com.google.analytics.tracking.android;

class ak
  implements Runnable
{
  final GAThread a;

  ak(GAThread outer)
  {
    this.a = outer;
  }

  public void run()
  {
    this.a.serviceProxy.c();
  }
}
