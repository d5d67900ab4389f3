/*
 * Handles the local "reactivate" broadcast for a TrackableActivity. For a manual reactivation,
 * MainActivity reloads itself and any other screen goes home. Otherwise an access-denied alert is
 * shown and stored in the activity's reactivateDialog, so the activity's cleanup can dismiss it
 * when it pauses or stops.
 */
package com.ixvato.android.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ReactivateReceiver extends BroadcastReceiver {
    final TrackableActivity activity;

    ReactivateReceiver(TrackableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("TrackableAct", "Samsung Knox get Intent " + intent.getAction());
        if (intent.getAction().equals("reactivate")) {
            Log.d("TrackableAct", "Should reactivate");
            // A missing extra counts as not manual, which leads to the alert.
            boolean isManualReactivation = intent.getBooleanExtra("manual_reactivate", false);

            if (isManualReactivation) {
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.reloadActivity();
                } else {
                    activity.goHome();
                }
            } else {
                activity.reactivateDialog = new AlertDialog.Builder(activity).setTitle("Access denied")
                        .setMessage("It appears your account has been deactivated. Please try again "
                                + "later, or reactivate your account from the Settings page.")
                        .setPositiveButton(android.R.string.yes, new ReactivateDialogListener(ReactivateReceiver.this))
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }
    }

}
