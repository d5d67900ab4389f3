/*
 * OK button of the notification dialog; pressing it finishes SystemNotificationDialogActivity,
 * whose only content is that dialog.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

class SystemNotificationFinishListener implements DialogInterface.OnClickListener {
    final SystemNotificationDialogActivity activity;

    SystemNotificationFinishListener(SystemNotificationDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
