/*
 * Clock that reports System.currentTimeMillis and keeps a reference to its owning GAServiceProxy.
 */
package com.google.analytics.tracking.android;

class aa
  implements Clock
{
  final GAServiceProxy a;

  aa(GAServiceProxy outer)
  {
    this.a = outer;
  }

  public long currentTimeMillis()
  {
    return System.currentTimeMillis();
  }
}
