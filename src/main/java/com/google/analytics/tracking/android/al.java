package com.google.analytics.tracking.android;

class al
  implements Runnable
{
  final ai a;

  al(ai outer)
  {
    this.a = outer;
  }

  public void run()
  {
    this.a.h.e();
  }
}
