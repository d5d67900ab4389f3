package com.google.analytics.tracking.android;

import java.util.TimerTask;

class af extends TimerTask
{
  final z a;

  af(z outer)
  {
    this.a = outer;
  }

  public void run()
  {
    if (this.a.b == ad.CONNECTING)
      this.a.j();
  }
}
