// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

class HitBuilder {
    /** The hit parameters of a hit: its "&" keys without the "&". */
    static Map<String, String> generateHitParams(Map hit) {
        Map<String, String> params = new HashMap<String, String>();
        for (Object e : hit.entrySet()) {
            Map.Entry entry = (Map.Entry) e;
            String key = String.valueOf(entry.getKey());
            if (key.startsWith("&") && entry.getValue() != null)
                params.put(key.substring(1), String.valueOf(entry.getValue()));
        }
        return params;
    }
}
