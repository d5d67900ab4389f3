// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import java.util.Locale;
import java.util.Map;

class Utils {
    static String getLanguage(Locale locale) {
        if (locale == null || locale.getLanguage().length() == 0)
            return null;
        String country = locale.getCountry();
        return (locale.getLanguage() + (country.length() == 0 ? "" : "-" + country)).toLowerCase();
    }

    /** Puts the value unless the key already has one. */
    static void putIfAbsent(Map map, String key, String value) {
        if (value != null && !map.containsKey(key))
            map.put(key, value);
    }
}
