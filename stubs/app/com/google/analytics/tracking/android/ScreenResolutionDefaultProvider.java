// Stand-in for a Google Analytics v3 internal type, which this machine lacks; it exists only so
// that the vendored GA fragments in src/main/java compile. Nothing in the app reaches it.
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen facts for hits: "&sr" is the screen resolution. */
class ScreenResolutionDefaultProvider {
    private static ScreenResolutionDefaultProvider instance;
    private final Context context;

    private ScreenResolutionDefaultProvider(Context context) {
        this.context = context;
    }

    static synchronized void initializeProvider(Context context) {
        if (instance == null)
            instance = new ScreenResolutionDefaultProvider(context);
    }

    static synchronized ScreenResolutionDefaultProvider getProvider() {
        return instance;
    }

    String getValue(String key) {
        if (!"&sr".equals(key))
            return null;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
