/*
 * Base activity for screens that list APKs. onApkClicked decides, in a fixed order of checks,
 * whether a tapped APK gets a warning dialog or its details screen. Dialogs pass the positive
 * label to a SettingsPageClickListener and close through an OnClickableDismissListener. goHome
 * here just finishes.
 */
package com.ixvato.android.activity;

import android.app.AlertDialog;
import android.content.Intent;

import com.ixvato.android.R;
import com.ixvato.android.intf.ApkClickListener;
import com.ixvato.android.model.LocalApk;

public class OnClickableTrackableActivity extends TrackableActivity implements
        ApkClickListener {

    private void showDialogBox(String title, String message, String negativeLabel, String positiveLabel) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // setCancelable(false) means the dialog can only be closed through its buttons.
        alertDialogBuilder.setMessage(message).setTitle(title)
                .setCancelable(false)
                .setPositiveButton(positiveLabel, new SettingsPageClickListener(this, positiveLabel))
                .setNegativeButton(negativeLabel, new OnClickableDismissListener(this));

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    final void showSettingsPage() {
        Intent  intent = new Intent(this, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    protected void goHome() {
        finish();
    }

    @Override
    public void onApkClicked(LocalApk selectedApp) {
        // Checks run in order. A paid APK always gets a warning even if it has a score; next, one
        // that should be uploaded offers upload; next, one without a known score gets the pending
        // warning. Only an APK that passes all three opens ApkDetailsActivity with itself as the
        // localApk extra.
        if (LocalApk.isPaidApk(selectedApp.getFilePath())) {
            showDialogBox(getString(R.string.app_detail_paid_warning_title), getString(R.string.app_detail_paid_warning_content), getString(R.string.cancel), "");
        } else if (selectedApp.shouldUpload()) {
            showDialogBox(getString(R.string.app_detail_upload_warning_title), getString(R.string.app_detail_upload_warning_content), getString(R.string.cancel), getString(R.string.upload));
        } else if (!selectedApp.hasKnownScore()) {
            showDialogBox(getString(R.string.app_detail_pending_warning_title), getString(R.string.app_detail_pending_warning_content), getString(R.string.cancel), "");
        } else {
            Intent apkDetail = new Intent(this, ApkDetailsActivity.class);
            apkDetail.putExtra("localApk", selectedApp);
            startActivity(apkDetail);
        }

    }
}
