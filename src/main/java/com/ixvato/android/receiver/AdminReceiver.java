/*
 * The app's device administrator, which Samsung Knox needs before its licence can be activated.
 * It also gets Knox's broadcast for an app whose start was prevented (the prevent-start blacklist)
 * and hands the package to SystemNotificationService, which tells the user the app was blocked.
 */
package com.ixvato.android.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixvato.android.service.SystemNotificationService;

public class AdminReceiver extends DeviceAdminReceiver {
    /**
     * The prevent-start event's action: a name this project chose, since neither the app's code nor the
     * Knox stand-in names or sends one; the manifest registers this receiver for it. The extra is the
     * package name SystemNotificationService reads.
     */
    public static final String ACTION_PREVENT_APPLICATION_START = "edm.intent.action.PREVENT_APPLICATION_START";
    public static final String EXTRA_APPLICATION_PACKAGE_NAME = "application_package_name";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PREVENT_APPLICATION_START.equals(intent.getAction())) {
            context.startService(new Intent(context, SystemNotificationService.class).putExtra(
                    EXTRA_APPLICATION_PACKAGE_NAME, intent.getStringExtra(EXTRA_APPLICATION_PACKAGE_NAME)));
        } else {
            super.onReceive(context, intent);
        }
    }
}
