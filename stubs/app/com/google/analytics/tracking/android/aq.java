// Stand-in for Google Analytics v3's hit builder (obfuscated name `aq`), which this machine lacks.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class aq {
    private final Map<String, String> map = new HashMap<String, String>();

    public static aq a(String category, String action, String label, Long value) {
        return new aq().event(category, action, label, value);
    }

    aq event(String category, String action, String label, Long value) {
        map.put("&t", "event");
        map.put("&ec", category);
        map.put("&ea", action);
        map.put("&el", label);
        map.put("&ev", value == null ? null : value.toString());
        return this;
    }

    /** Sets the campaign the hit came from. */
    public aq a(String campaign) {
        map.put("campaign", campaign);
        return this;
    }

    /** Builds the hit. */
    public Map<String, String> a() {
        return new HashMap<String, String>(map);
    }
}
