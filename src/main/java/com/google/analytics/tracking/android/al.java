/*
 * Runnable that calls e() on the owning thread's service proxy.
 */
package com.google.analytics.tracking.android;

class al
  implements Runnable
{
  final GAThread a;

  al(GAThread outer)
  {
    this.a = outer;
  }

  public void run()
  {
    this.a.serviceProxy.e();
  }
}
