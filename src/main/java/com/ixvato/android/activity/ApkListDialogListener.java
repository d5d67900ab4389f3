/*
 * Dialog button handler bound to ApkListActivity10; the click is left to the dialog's default
 * dismissal.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

class ApkListDialogListener implements DialogInterface.OnClickListener {

    final ApkListActivity10 activity;

    ApkListDialogListener(ApkListActivity10 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
