// Stand-in for Google Cloud Messaging's GoogleCloudMessaging (not served with play-services-base
// 8.4.0). It cannot reach Google: register returns a registration id derived from the sender ids
// and the app's package, the same for the same app and senders, so the app's registration flow runs.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        this.packageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        String key = packageName + "|" + Arrays.toString(senderIds);
        return UUID.nameUUIDFromBytes(key.getBytes(Charset.forName("UTF-8"))).toString();
    }
}
