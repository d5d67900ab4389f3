/*
 * Sets up Samsung Knox support for a device. On a Knox-compatible device onCreate either requests
 * the Knox settings from the server or, when the intent has a samsung_deactivate extra, sends a
 * device delete request; the responses go to listener objects built around this activity. A
 * successful reply stores whether Knox is enabled. If it is, the reply's license key is decrypted,
 * the app is made a device administrator (prompting through the system when it is not one yet) and
 * the license is then activated. Success returns to MainActivity in a cleared task, while failures
 * mark Knox as checked and disabled.
 */
package com.ixvato.android.activity;

import android.app.admin.DevicePolicyManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.ixvato.android.R;
import com.ixvato.android.dal.RestClient;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.receiver.AdminReceiver;
import com.ixvato.android.service.DeActivationService;
import com.ixvato.android.util.ApplicationsManager;
import com.ixvato.android.util.Misc;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

public class SamsungKnoxActivationActivity extends TrackableActivity {
    static final int ACTIVATION_REQUEST = 51;
    static final String TAG = "SamsungKnoxAct";
    /**
     * Decrypted license key, kept from the server reply until license activation, which may wait
     * on the device admin prompt. It is blanked after activation and in onDestroy.
     */
    private String samsungKey = "";

    /**
     * The decryption key is the SHA-256 digest of the stored API secret followed by ANDROID_ID,
     * Base64-encoded and turned into a key spec, so decoding depends on both this device's ID and
     * that secret. The IV from the server is passed with the ciphertext to Misc.crypto.
     */
    private static String getSamsungKey(String encString, String ANDROID_ID, SettingsManager sm, String iv) {

        byte[] passwordHash = Misc.getSHA256HashStringToByte(sm.getAPISecret() + ANDROID_ID);

        String ret = Misc.crypto(Misc.secretKeySpecFromString(Base64.encodeToString(passwordHash, Base64.DEFAULT)), encString, true, iv);

        return ret;
    }

    /**
     * Returns true only when the error carries an HTTP response with status 404. Errors without a
     * response, such as network failures, give false.
     */
    final boolean isSamsungKnoxAPIImplemented(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null  && response.statusCode == HttpStatus.SC_NOT_FOUND)
            return true;
        return false;
    }

    /**
     * Switches Knox off locally. The prevent-start blacklist is cleared only on compatible
     * devices, the API is marked checked and Knox disabled, and then MainActivity is reopened and
     * this activity finishes.
     */
    final void onSamsungKnoxActivationFailed(){

        Log.d(TAG, "samsung knox disabled");
        SettingsManager sm = SettingsManager.getInstance(getApplicationContext());
        if(sm.isSamsungKNOXCompatibleDevice()) {
            ApplicationsManager.getInstance(getApplicationContext()).clearPreventStartBlackList();
        }
        sm.setSamsungKnoxAPIChecked(true);
        sm.setSamsungKNOXEnabled(false);
        Intent intent = new Intent(this,MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        finish();
    }

    final void onSamsungKnoxActivationSuccess(JSONObject object) {
        Log.d(TAG, "Samsung Knox get response" + object.toString());
        SettingsManager sm = SettingsManager.getInstance(getApplicationContext());
        String ANDROID_ID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);


        try {
            JSONObject objSamsungKnox = object.getJSONObject("samsung");
            // getJSONObject and getBoolean throw if the samsung object or knox_enabled is missing,
            // which lands in the catch and takes the failure path.
            Boolean knoxEnable = objSamsungKnox.getBoolean("knox_enabled");

            // If Knox was in use and the server now reports it disabled, the prevent-start
            // blacklist is cleared first.
            if (sm.useSamsungKNOX() && !knoxEnable)
            {
                Log.d(TAG,"samsungknox remove from blacklist");
                ApplicationsManager.getInstance(getApplicationContext()).clearPreventStartBlackList();
            }
            sm.setSamsungKNOXEnabled(knoxEnable);
            sm.save();
            Log.d(TAG,"is samsungknox enabled? " + sm.isSamsungKNOXEnabled());
            if(sm.isSamsungKNOXEnabled()) {
                String tmpSamsungKey = objSamsungKnox.getString("knox_key");
                String ivKey = objSamsungKnox.getString("knox_iv");

                // Decrypting may throw, and the catch below then treats it as a failed activation.
                samsungKey = getSamsungKey(tmpSamsungKey, ANDROID_ID, sm, ivKey);

                ComponentName devAdminReceiver = new ComponentName(this, AdminReceiver.class);
                DevicePolicyManager mDPM= (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                Log.d(TAG,"SamsungKnox is Admin " + mDPM.isAdminActive(devAdminReceiver) );

                // Without an active device admin the system prompt is shown, and activation
                // resumes in onActivityResult under request code 51. With an active one, the
                // license is activated at once.
                if(!mDPM.isAdminActive(devAdminReceiver)) {
                    Intent intent2 = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent2.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, devAdminReceiver);
                    String explanation2 = "Your administrator has enabled Samsung KNOX support for your device. To use the enhanced security features KNOX provides, it is necessary to activate " + getResources().getString(R.string.app_name) + " as a device administrator.";
                    intent2.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, explanation2);
                    startActivityForResult(intent2, ACTIVATION_REQUEST);
                } else {
                    //device adminstator has been activated
                    activateSamsungLicense();
                }

            } else {
                sm.setSamsungKnoxAPIChecked(true);
                sm.save();
                goHome();
            }

        } catch (Exception e) {
            Log.d(TAG,"SamsungKnox get excpetion" + e.toString());
            e.printStackTrace();
            onSamsungKnoxActivationFailed();
        }
    }

    /**
     * The API is marked checked before the license call, so it stays checked even when activation
     * fails. Catching Throwable also covers errors such as NoClassDefFoundError if the license
     * manager class is absent on the device. Any failure is reported and falls back to
     * onSamsungKnoxActivationFailed.
     */
    void activateSamsungLicense() {
        try {
            Log.d(TAG,"samsung knox activate license");
            SettingsManager sm = SettingsManager.getInstance(this);
            sm.setSamsungKnoxAPIChecked(true);
            sm.save();
            EnterpriseLicenseManager elm = EnterpriseLicenseManager.getInstance(getApplicationContext());
            elm.activateLicense(samsungKey);
            // The key is dropped right after it is handed to the license manager.
            samsungKey = "";

            goHome();

        } catch (Throwable e) {
            Log.d(TAG, "exception in samsung knox activation");
            e.printStackTrace();
            Misc.sendEvent(this, "SamsungKnoxAct", "samsung knox license activation failure", "activateSamsungLicense", false);
            onSamsungKnoxActivationFailed();
        }
    }

    protected void checkSamsungKnoxActivation() {

        Log.d(TAG, "checkSamsungKnoxActivation ");
        //calling Samsung Knox API, if not implemented, return 404
        Log.d(TAG, "SamsungKnox Send activate request");
        // Results arrive through the two listener objects, which are given this activity.
        RestClient.createJSONObjectDataLoader(getApplicationContext(), new SamsungKnoxActivationSuccessListener(this), new SamsungKnoxActivationErrorListener(this), Misc.shouldTrustSelfSignedCert(getApplicationContext()))
                .get("/knox", true, "getSamsungKnoxInfo");
    }

    /**
     * Clears the blacklist and resets the stored settings before restarting MainActivity in a
     * fresh task.
     */
    public void cleanSettingManagerAndSentReactivateIntent() {
        Log.d(TAG, "clean setting");
        ApplicationsManager.getInstance(getApplicationContext()).clearPreventStartBlackList();
        SettingsManager sm = SettingsManager.getInstance(getApplicationContext());

        sm.reset();
        Intent reactivateIntent = new Intent(getBaseContext(), MainActivity.class);
        reactivateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(reactivateIntent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the task, this one and the
     * MainActivity beneath it included, so no finish call is needed.
     */
    @Override
    protected void goHome() {
        Log.d("SamsungActivation", "goHome");
        Intent goHome = new Intent(getApplication(), MainActivity.class);
        goHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(goHome);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ACTIVATION_REQUEST) {
            // -1 is Activity.RESULT_OK, meaning device admin was granted. Any other result starts
            // DeActivationService with the samsung_deactivate action.
            if (resultCode == -1) {
                Log.d(TAG, "device admin is enabled");
                activateSamsungLicense();
            } else {
                Log.d(TAG, "device admin is disabled");

                Intent smsDeacIntent = new Intent("samsung_deactivate");
                smsDeacIntent.setClass(getApplicationContext(), DeActivationService.class);
                startService(smsDeacIntent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activate_samsungknox_page);
            Intent intent = getIntent();
            // On a device not flagged as Knox-compatible no request is sent, and the activity just
            // shows its layout.
            if (SettingsManager.getInstance(getApplicationContext()).isSamsungKNOXCompatibleDevice()) {
                if (!intent.hasExtra("samsung_deactivate"))
                    checkSamsungKnoxActivation();
                else
                    sendDeActivationRequest();
            }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the key in case the activity is destroyed between the server reply and
        // activation.
        samsungKey = "";
    }

    /**
     * Unlike the failure path, this marks the API checked without clearing the blacklist or
     * changing the Knox enabled flag, then reopens MainActivity.
     */
    public void onSamsungKnoxActivationURLNotImplemented() {

            SettingsManager sm = SettingsManager.getInstance(getApplicationContext());
            sm.setSamsungKnoxAPIChecked(true);
            Intent intent = new Intent(this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();

    }

    /**
     * Sends a DELETE for /device, and the outcome goes to the delete listeners built around this
     * activity.
     */
    public void sendDeActivationRequest() {
        Log.d(TAG, "deActivation delete device");
        RestClient.createJSONObjectDataLoader(getApplicationContext(), new SamsungKnoxDeleteDeviceListener(this), new DeleteDeviceErrorListener(this), Misc.shouldTrustSelfSignedCert(getApplicationContext()))
                .delete("/device", "deActivation");

    }
}
