/*
 * Runnable that sends one hit. It fills a missing &cid from the thread's client id, drops the hit
 * on app opt-out or when c() returns true, and otherwise hands the hit to the service proxy.
 */
package com.google.analytics.tracking.android;

import android.text.TextUtils;

import java.util.Map;

class aj
  implements Runnable
{
  final GAThread b;
  final Map a;

  aj(GAThread outer, Map hit)
  {
    this.b = outer;
    this.a = hit;
  }

  public void run()
  {
    if (TextUtils.isEmpty((CharSequence)this.a.get("&cid")))
      this.a.put("&cid", this.b.clientId);
    if ((!GoogleAnalytics.getInstance(this.b.context).getAppOptOut()) && (!this.b.c(this.a)))
    {
      if (!TextUtils.isEmpty(this.b.campaign))
      {
        // Usage recording is off while the campaign parameters are merged.
        GAUsage.getInstance().setDisableUsage(true);
        this.a.putAll(new MapBuilder().setCampaignParamsFromUrl(this.b.campaign).build());
        GAUsage.getInstance().setDisableUsage(false);
        // Clearing the campaign means it is merged into just one hit.
        this.b.campaign = null;
      }
      this.b.d(this.a);
      Map hitParams = HitBuilder.generateHitParams(this.a);
      this.b.serviceProxy.putHit(hitParams, Long.valueOf((String)this.a.get("&ht")), this.b.getHostUrl(this.a), this.b.d);
    }
  }
}
