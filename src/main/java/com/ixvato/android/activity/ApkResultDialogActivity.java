/*
 * Shows a dialog-style screen for one LocalApk, which it takes from the launching intent's
 * "localApk" extra. It picks one of four layouts from the API level and two settings flags. The
 * layout's buttons call onCancel, onMore and onRemove by name. onMore passes the same LocalApk on
 * to ApkDetailsActivity, onRemove asks the system uninstaller to remove its package, and each of
 * the three closes this screen afterwards.
 */
package com.ixvato.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.intf.ApkRemoveButtonListener;
import com.ixvato.android.model.LocalApk;

public class ApkResultDialogActivity extends FragmentActivity implements
		ApkRemoveButtonListener {

	static final String TAG = "ApkDlg";
	private LocalApk localApk;

	public void onCancel(View view) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SettingsManager settings = SettingsManager.getInstance(this);

		// Above API 10, a touch outside the window no longer closes the dialog. When both settings
		// flags are on, the layout's label says delete or disable, following
		// isSamsungDeleteMalware.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			setFinishOnTouchOutside(false);
			Log.d(TAG, "Samsung RemoveMalwareOption " + settings.getSamsungRemoveMalwareOption());
			Log.d(TAG, "Samsung delete " + settings.isSamsungDeleteMalware());
			Log.d(TAG, "Samsung remove " + settings.isSamsungDisableMalware());
			if (settings.useSamsungKNOX() && settings.getSamsungRemoveMalwareOption()) {

				setContentView(R.layout.fragment_apk_dialog_knox);
				TextView submitText = (TextView) findViewById(R.id.tv_remove_selection);
				if (settings.isSamsungDeleteMalware())
					submitText.setText(getResources().getString(R.string.samsung_knox_delete_malware));
				else
					submitText.setText(getResources().getString(R.string.samsung_knox_disable_malware));
			}
			else
				setContentView(R.layout.fragment_apk_dialog_v14);

		}
		else {
			// API 10 and below make the same two-flag choice between their own layouts and skip
			// setFinishOnTouchOutside, which only exists from API 11.
			if (settings.useSamsungKNOX() && settings.getSamsungRemoveMalwareOption())
				setContentView(R.layout.fragment_apk_dialog_v11_knox);
			else
				setContentView(R.layout.fragment_apk_dialog);
		}
		// The launching intent must carry extras holding a "localApk" parcelable, since onMore and
		// onRemove both read this field.
		localApk = getIntent().getExtras().getParcelable("localApk");
		Log.d(TAG, "Samsung Knox localapk " + localApk.toString());
	}

	public void onMore(View view) {
		Intent intent = new Intent(this, ApkDetailsActivity.class);
		intent.putExtra("localApk", localApk);
		intent.putExtra("shouldRecreateStack", true);
		// CLEAR_TOP reuses an ApkDetailsActivity already in the task by removing the activities
		// above it, and this dialog then finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void onRemove(View view) {
		if (localApk == null) {
			Log.e(TAG, "localApk is null");
			finish();
			return;
		}
		// ACTION_DELETE with a package: URI opens the system uninstall prompt for that package,
		// and this screen finishes without waiting for the outcome.
		Intent intent = new Intent(Intent.ACTION_DELETE,
				Uri.fromParts("package", localApk.getPackageName(), null));
		startActivity(intent);
		finish();
	}

	public void onRemoveButtonClicked() {

	}
}
