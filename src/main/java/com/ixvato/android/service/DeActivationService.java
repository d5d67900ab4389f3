/*
 * Started when the user refuses the device administrator that Samsung Knox enrolment asks for
 * (action "samsung_deactivate"): it brings SamsungKnoxActivationActivity back with the extra
 * "samsung_deactivate", whose onCreate then deactivates the device.
 */
package com.ixvato.android.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixvato.android.activity.SamsungKnoxActivationActivity;

public class DeActivationService extends IntentService {

    public DeActivationService() {
        super("DeActivationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        startActivity(new Intent(this, SamsungKnoxActivationActivity.class)
                .putExtra("samsung_deactivate", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
