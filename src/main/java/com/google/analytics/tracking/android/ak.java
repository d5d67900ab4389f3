package com.google.analytics.tracking.android;

class ak
  implements Runnable
{
  final ai a;

  ak(ai outer)
  {
    this.a = outer;
  }

  public void run()
  {
    this.a.h.c();
  }
}
