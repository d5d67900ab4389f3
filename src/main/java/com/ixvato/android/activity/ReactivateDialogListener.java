/*
 * Click handler attached to the positive button of ReactivateReceiver's access-denied alert; it
 * keeps a reference to that receiver.
 */
package com.ixvato.android.activity;

import android.content.DialogInterface;

class ReactivateDialogListener implements DialogInterface.OnClickListener {
    final ReactivateReceiver receiver;

    ReactivateDialogListener(ReactivateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
