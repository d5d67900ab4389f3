/*
 * Disconnects the proxy from its service after a quiet spell. The proxy must be connected, its
 * queue must be empty, and the idle timeout must have passed since the last request. Otherwise the
 * task checks again one idle timeout later.
 */
package com.google.analytics.tracking.android;

import java.util.TimerTask;

class DisconnectCheckTask extends TimerTask
{
  final GAServiceProxy a;

  DisconnectCheckTask(GAServiceProxy outer)
  {
    this.a = outer;
  }

  public void run()
  {
    // With lastRequestTime 1000 and idleTimeout 300, this fires only once the clock reads more
    // than 1300. Any queued hit keeps the connection open.
    if ((this.a.state == ConnectState.CONNECTED_SERVICE) && (this.a.queue.isEmpty()) && (this.a.lastRequestTime + this.a.idleTimeout < this.a.clock.currentTimeMillis()))
    {
      Log.c("Disconnecting due to inactivity");
      this.a.disconnectFromService();
      return;
    }
    // A new task is scheduled rather than this one, because java.util.Timer rejects a TimerTask
    // that has already been scheduled.
    this.a.disconnectCheckTimer.schedule(new DisconnectCheckTask(this.a), this.a.idleTimeout);
  }
}
