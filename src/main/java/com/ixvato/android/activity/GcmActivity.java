/*
 * Base activity that registers the device for Google Cloud Messaging push. onCreate returns early
 * when settings hold no "sender_id". Otherwise it only acts for activated installs on devices with
 * usable Google Play Services. A stored registration id is reused only if it was saved under the
 * current app version; if none is usable, a GcmRegisterTask is started in the background.
 * storeRegistrationId saves an id with its version through SettingsManager, and
 * sendRegistrationIdToBackend PUTs it to the server, but neither is called from this class.
 */
package com.ixvato.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.dal.RestClient;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.util.Misc;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public abstract class GcmActivity extends TrackableActivity {

	private static final String TAG = "GcmActivity";
	private static final String GCM_REG_ID = "gcmId";
	private static final String GCM_APP_VERSION = "gcm_app_version";

	GoogleCloudMessaging gcm;
	String regid;
	String senderId;

	final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SettingsManager settings = SettingsManager.getInstance(this);
		senderId = settings.getString("sender_id", null);
		if (senderId == null) {
			Log.e(TAG, "No GCM sender id found. Disabling GCM push notification.");
			// no sender id, don't do any gcm stuff
			return;
		}
		if (settings.isActivated()) {
			if (checkPlayServices()) {
				gcm = GoogleCloudMessaging.getInstance(this);
				regid = getRegistrationId();
				// getRegistrationId returns "" rather than null for every unusable case, so this
				// one empty check covers both a missing id and a changed app version.
				if (regid.isEmpty()) {
					registerInBackground();
				}
			} else {
				Log.i(TAG, "No valid Google Play Services APK found.");
			}
		}// end of if
	}

	private String getRegistrationId() {
		SettingsManager settings = SettingsManager.getInstance(this);

		String registrationId = settings.getString(GCM_REG_ID, "");
		if (registrationId.isEmpty()) {
			Log.i(TAG, "GCM Registration not found.");
			return "";
		}
		// Check if app was updated; if so, the stored registration ID
		// is not used.

		int registeredVersion = settings.getInt(GCM_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = Misc.getAppVersion(this);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	protected boolean checkPlayServices() {

		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// A recoverable error shows a dialog offering to fix Play Services, while any other error
		// is only logged; either way false stops registration for this onCreate.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
				showGoogleServiceUpgradeDialog(resultCode);
			else {
				Log.i(TAG, "This device is not supported.");
			}
			return false;
		}
		return true;
	}

	protected void showGoogleServiceUpgradeDialog(int resultCode) {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
		alertBuilder
				.setMessage(R.string.goole_play_service_not_installed_dialog_content)
				.setTitle(R.string.goole_play_service_not_installed_dialog_title);
		// OK passes resultCode on to GcmPlayServicesErrorListener, and No goes to
		// GcmDialogDismissListener.
		alertBuilder.setPositiveButton(R.string.android_qvplayer_view_ok,
				new GcmPlayServicesErrorListener(this, resultCode));
		alertBuilder.setNegativeButton(R.string.android_qvplayer_view_no,
				new GcmDialogDismissListener(this));
		AlertDialog alert = alertBuilder.create();
		alert.show();
	}

	private void registerInBackground() {
		GcmRegisterTask task = new GcmRegisterTask(this);
		// The three null arguments fill the task's execute parameters, and the work happens in the
		// task, not here.
		task.execute(null, null, null);
	}

	final void storeRegistrationId(Context context, String regId) {
		SettingsManager settings = SettingsManager.getInstance(context);

		int appVersion = Misc.getAppVersion(context);
		Log.i(TAG, "Saving regId on app version " + appVersion);
		// The id and the version it was obtained under are saved together, so getRegistrationId
		// can reject the id after an app update.
		settings.set(GCM_REG_ID, regId);
		settings.setInt(GCM_APP_VERSION, appVersion);
		settings.save();
	}

	final void sendRegistrationIdToBackend(String regId) {
		RestClient rc = RestClient.createJSONObjectDataLoader(this,
				new GcmRegisterResponseListener(this, regId),
				new GcmErrorListener(this), Misc.shouldTrustSelfSignedCert(this));

		rc.setIgnore403Error(true);

		// The id travels in the URL path of the PUT with a null body, and
		// GcmRegisterResponseListener receives the same id for handling the reply.
		rc.put("/device/gcm/" + regId, null, TAG);
	}
}
