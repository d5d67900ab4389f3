package com.google.analytics.tracking.android;

class aa
  implements l
{
  final z a;

  aa(z outer)
  {
    this.a = outer;
  }

  public long a()
  {
    return System.currentTimeMillis();
  }
}
