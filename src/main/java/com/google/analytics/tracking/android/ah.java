/*
 * Timer task that, when fired, calls k() on its owning GAServiceProxy.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

class ah extends TimerTask
{
  final GAServiceProxy a;

  ah(GAServiceProxy outer)
  {
    this.a = outer;
  }

  public void run()
  {
    this.a.k();
  }
}
