package com.google.analytics.tracking.android;

import android.text.TextUtils;

import java.util.Map;

class aj
  implements Runnable
{
  final ai b;
  final Map a;

  aj(ai outer, Map hit)
  {
    this.b = outer;
    this.a = hit;
  }

  public void run()
  {
    if (TextUtils.isEmpty((CharSequence)this.a.get("&cid")))
      this.a.put("&cid", this.b.f);
    if ((!am.a(this.b.i_2).c()) && (!this.b.c(this.a)))
    {
      if (!TextUtils.isEmpty(this.b.e))
      {
        GAUsage.a().a(true);
        this.a.putAll(new MapBuilder().setCampaignParamsFromUrl(this.b.e).build());
        GAUsage.a().a(false);
        this.b.e = null;
      }
      this.b.d(this.a);
      Map hitParams = ao.a(this.a);
      this.b.h.a(hitParams, Long.valueOf((String)this.a.get("&ht")), ai.access$2900(this.b, this.a), this.b.d);
    }
  }
}
