/*
 * Runnable that, when run, calls h() on its owning GAServiceProxy.
 */
package com.google.analytics.tracking.android;

class ab
  implements Runnable
{
  final GAServiceProxy a;

  ab(GAServiceProxy outer)
  {
    this.a = outer;
  }

  public void run()
  {
    this.a.h();
  }
}
