package com.google.analytics.tracking.android;

class ab
  implements Runnable
{
  final z a;

  ab(z outer)
  {
    this.a = outer;
  }

  public void run()
  {
    this.a.h();
  }
}
