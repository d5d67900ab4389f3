/*
 * The app's one loading dialog: a ProgressDialog shown over the given screen with a title and a
 * message, dismissed by whoever is done waiting. setCancelable applies to the dialog showing and
 * to the next one shown, until it is dismissed.
 */
package com.ixvato.android.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;

public class PDialog {
    private static PDialog instance;

    private ProgressDialog dialog;
    private boolean cancelable = true;

    private PDialog() {
    }

    public static synchronized PDialog getInstance() {
        if (instance == null)
            instance = new PDialog();
        return instance;
    }

    public void showLoadingDialog(Context context, int titleRes, String message, OnCancelListener cancelListener) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setTitle(titleRes);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    public void dismissLoadingDialog() {
        dismissDialog();
        cancelable = true;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null)
            dialog.setCancelable(cancelable);
    }

    private void dismissDialog() {
        try {
            if (isShowing())
                dialog.dismiss();
        } catch (IllegalArgumentException e) {
            // its window is already gone with its screen
        }
        dialog = null;
    }
}
