/*
 * The app's settings, kept in the default shared preferences (the store the Settings screen's
 * R.xml.preferences writes too). One instance per application. Every setter writes through at
 * once, so a value is read back before save(); save() makes sure it reaches the disk.
 * Activation (api key, secret, server domain, e-mail verification) is what an activation answer
 * leaves; the agreement, guide and database versions are compared with the app's current ones.
 */
package com.ixvato.android.dal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixvato.android.util.APIConstant;
import com.ixvato.android.util.Misc;

import org.json.JSONObject;

public class SettingsManager implements APIKeyManager {
    public static final int AGREEMENT_VERSION = 1;
    public static final int GUIDE_VERSION = 1;

    public static final String KEY_ACTIVATED = "activated";
    public static final String KEY_API_KEY = APIConstant.API_KEY;
    public static final String KEY_API_SECRET = APIConstant.API_SECRET;
    public static final String KEY_REQUIRE_VERIFICATION = "require_verification";
    public static final String KEY_EMAIL_VERIFIED = "email_verified";
    public static final String KEY_ACTIVATION_DOMAIN = "activation_domain";
    public static final String KEY_FREE_TRIAL = "free_trial";
    public static final String KEY_FIRST_SCANNED = "first_scanned";
    public static final String KEY_AGREEMENT_VERSION = "agreement_version";
    public static final String KEY_GUIDE_VERSION = "guide_version";
    public static final String KEY_DB_VERSION = "db_version";
    public static final String KEY_UPLOAD_WIFI_ONLY = "upload_wifi_only";
    public static final String KEY_SAMSUNG_KNOX_ENABLED = "samsung_knox_enabled";
    public static final String KEY_SAMSUNG_KNOX_API_CHECKED = "samsung_knox_api_checked";
    public static final String KEY_SAMSUNG_DISABLE_UNSCANNED = "samsung_disable_unscanned_apps";
    public static final String KEY_SAMSUNG_REMOVE_MALWARE = "samsung_remove_malware";

    /** ApplicationsManager.setOption's highrisk_action values */
    public static final String MALWARE_ACTION_NONE = "none";
    public static final String MALWARE_ACTION_DELETE = "delete";
    public static final String MALWARE_ACTION_DISABLE = "disable";

    /** what reset() clears: the activation and what came with it */
    private static final String[] ACTIVATION_KEYS = {KEY_ACTIVATED, KEY_API_KEY, KEY_API_SECRET,
            KEY_REQUIRE_VERIFICATION, KEY_EMAIL_VERIFIED, KEY_FREE_TRIAL, APIConstant.SENDER_ID,
            KEY_SAMSUNG_KNOX_API_CHECKED, KEY_SAMSUNG_KNOX_ENABLED, KEY_SAMSUNG_DISABLE_UNSCANNED,
            KEY_SAMSUNG_REMOVE_MALWARE};

    private static SettingsManager instance;

    private final Context context;
    private final SharedPreferences prefs;

    private SettingsManager(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app)
            instance = new SettingsManager(app);
        return instance;
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public double getDouble(String key, double def) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number)
            return ((Number) value).doubleValue();
        return value instanceof String ? Double.parseDouble((String) value) : def;
    }

    public SettingsManager set(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Float || value instanceof Double)
            editor.putFloat(key, ((Number) value).floatValue());
        else if (value == null)
            editor.remove(key);
        else
            editor.putString(key, value.toString());
        editor.apply();
        return this;
    }

    public void setBoolean(String key, boolean value) {
        set(key, value);
    }

    public void setInt(String key, int value) {
        set(key, value);
    }

    public void setLong(String key, long value) {
        set(key, value);
    }

    public void save() {
        prefs.edit().commit();
    }

    /** Clears the activation: the app asks for a new one. */
    public void reset() {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : ACTIVATION_KEYS)
            editor.remove(key);
        editor.commit();
    }

    @Override
    public boolean isActivated() {
        return prefs.getBoolean(KEY_ACTIVATED, false);
    }

    @Override
    public void setActivated(boolean isActivated) {
        set(KEY_ACTIVATED, isActivated);
    }

    @Override
    public boolean isRequireVerification() {
        return prefs.getBoolean(KEY_REQUIRE_VERIFICATION, false);
    }

    @Override
    public boolean isEmailVerified() {
        return prefs.getBoolean(KEY_EMAIL_VERIFIED, false);
    }

    @Override
    public void setEmailVerified(boolean isVerified) {
        set(KEY_EMAIL_VERIFIED, isVerified);
    }

    @Override
    public boolean isFirstScanDone() {
        return prefs.getBoolean(KEY_FIRST_SCANNED, false);
    }

    @Override
    public boolean isGuideNeeded() {
        return prefs.getInt(KEY_GUIDE_VERSION, 0) < GUIDE_VERSION;
    }

    public void setGuideVersion() {
        set(KEY_GUIDE_VERSION, GUIDE_VERSION);
    }

    @Override
    public boolean isAgreementPassed() {
        return prefs.getInt(KEY_AGREEMENT_VERSION, 0) >= AGREEMENT_VERSION;
    }

    public void setAgreementVersion() {
        set(KEY_AGREEMENT_VERSION, AGREEMENT_VERSION);
    }

    /** The local database changed its schema (and so was emptied) since the first scan. */
    @Override
    public boolean isDBUpgrade() {
        return prefs.getInt(KEY_DB_VERSION, 0) != DatabaseHelper.DATABASE_VERSION;
    }

    public void setDBVersion() {
        set(KEY_DB_VERSION, DatabaseHelper.DATABASE_VERSION);
    }

    public void setFreeTrial(boolean isFreeTrial) {
        set(KEY_FREE_TRIAL, isFreeTrial);
    }

    /** Keeps what a successful activation answer carries and marks the device activated. */
    @Override
    public void setAPIKeySettings(JSONObject apiKeySettings) {
        set(KEY_API_KEY, apiKeySettings.optString(APIConstant.API_KEY));
        set(KEY_API_SECRET, apiKeySettings.optString(APIConstant.API_SECRET));
        set(KEY_REQUIRE_VERIFICATION, apiKeySettings.optBoolean(KEY_REQUIRE_VERIFICATION, false));
        setActivated(true);
    }

    @Override
    public String getAPIKey() {
        return prefs.getString(KEY_API_KEY, null);
    }

    @Override
    public String getAPISecret() {
        return prefs.getString(KEY_API_SECRET, null);
    }

    /** The server as the activation form keeps it: host[:port] and path, no scheme. */
    @Override
    public void setActivationDomain(String msmDomain) {
        set(KEY_ACTIVATION_DOMAIN, msmDomain);
    }

    public String getActivationDomain() {
        return prefs.getString(KEY_ACTIVATION_DOMAIN, "");
    }

    @Override
    public String getMSMDomain() {
        return getActivationDomain();
    }

    @Override
    public String getBaseURL() {
        return "https://" + getActivationDomain() + "/v1.0";
    }

    /** The management server address shown to the user. */
    public String getServerURL() {
        return "https://" + getActivationDomain();
    }

    public boolean uploadOnWifiOnly() {
        return prefs.getBoolean(KEY_UPLOAD_WIFI_ONLY, true);
    }

    // Samsung Knox

    /** Knox is in force: a Knox device, enrolled, and enabled by the server. */
    public boolean useSamsungKNOX() {
        return isSamsungKNOXCompatibleDevice() && isSamsungKnoxActivated() && isSamsungKNOXEnabled();
    }

    public boolean isSamsungKNOXCompatibleDevice() {
        if (!Misc.isSamsungDevice())
            return false;
        try {
            Class.forName("android.app.enterprise.EnterpriseDeviceManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public boolean isSamsungKNOXEnabled() {
        return prefs.getBoolean(KEY_SAMSUNG_KNOX_ENABLED, false);
    }

    public void setSamsungKNOXEnabled(boolean enabled) {
        set(KEY_SAMSUNG_KNOX_ENABLED, enabled);
    }

    /** The Knox enrolment has been settled with the server (licence activated, or Knox off). */
    public boolean isSamsungKnoxActivated() {
        return prefs.getBoolean(KEY_SAMSUNG_KNOX_API_CHECKED, false);
    }

    public void setSamsungKnoxAPIChecked(boolean checked) {
        set(KEY_SAMSUNG_KNOX_API_CHECKED, checked);
    }

    public boolean isSamsungDisableUnscannedApps() {
        return prefs.getBoolean(KEY_SAMSUNG_DISABLE_UNSCANNED, false);
    }

    public void setSamsungDisableUnscannedApps(boolean disable) {
        set(KEY_SAMSUNG_DISABLE_UNSCANNED, disable);
    }

    /** @param action the server's highrisk_action: none, delete or disable */
    public void setSamsungRemoveMalware(String action) {
        set(KEY_SAMSUNG_REMOVE_MALWARE, action);
    }

    /** Whether malicious apps are to be removed (deleted or disabled) at all. */
    public boolean getSamsungRemoveMalwareOption() {
        return !MALWARE_ACTION_NONE.equals(prefs.getString(KEY_SAMSUNG_REMOVE_MALWARE, MALWARE_ACTION_NONE));
    }

    public boolean isSamsungDeleteMalware() {
        return MALWARE_ACTION_DELETE.equals(prefs.getString(KEY_SAMSUNG_REMOVE_MALWARE, MALWARE_ACTION_NONE));
    }

    public boolean isSamsungDisableMalware() {
        return MALWARE_ACTION_DISABLE.equals(prefs.getString(KEY_SAMSUNG_REMOVE_MALWARE, MALWARE_ACTION_NONE));
    }
}
