/*
 * Timer task that calls the proxy's j() only while the proxy's state is still CONNECTING.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

class af extends TimerTask
{
  final GAServiceProxy a;

  af(GAServiceProxy outer)
  {
    this.a = outer;
  }

  public void run()
  {
    if (this.a.state == ConnectState.CONNECTING)
      this.a.j();
  }
}
