package com.google.analytics.tracking.android;

import java.util.TimerTask;

class ae extends TimerTask
{
  final z a;

  ae(z outer)
  {
    this.a = outer;
  }

  public void run()
  {
    if ((this.a.b == ad.CONNECTED_SERVICE) && (this.a.i.isEmpty()) && (this.a.a + this.a.s < this.a.r.a()))
    {
      ap.c("Disconnecting due to inactivity");
      this.a.l();
      return;
    }
    this.a.m.schedule(new ae(this.a), this.a.s);
  }
}
