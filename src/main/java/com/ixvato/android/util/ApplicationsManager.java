/*
 * Wraps the Samsung KNOX ApplicationPolicy to block, unblock, disable or uninstall apps and to
 * read app names and enabled state, choosing each action from SettingsManager flags. One instance
 * holding the application context is shared through getInstance. processAnalyzingApps adds
 * packages to or removes them from the prevent-start blacklist, removeApplication acts on a
 * flagged app, and setOption stores the server's KNOX options and clears the blacklist when KNOX
 * is turned off. Exceptions from the KNOX calls are caught as Throwable and logged.
 */
package com.ixvato.android.util;

import android.app.enterprise.ApplicationPolicy;
import android.app.enterprise.EnterpriseDeviceManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.model.LocalApk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationsManager {

	/**
	 * Set lazily by getInstance or replaced directly through setInstance.
	 */
	private static ApplicationsManager instance;
	static protected final String TAG = "ApplicationM";
	Context context;

	protected ApplicationsManager(Context context) {
		this.context = context;
	}

	/**
	 * Blocking depends on useSamsungKNOX alone. Removal below also runs on a compatible, activated
	 * device, so apps can still be unblocked after KNOX use is switched off.
	 */
	private void addPackageToPreventStartBlackList(List<String> packages) {
		try {

			if (!SettingsManager.getInstance(context).useSamsungKNOX()) {
				return;
			}

			EnterpriseDeviceManager enterpriseDeviceManager = new EnterpriseDeviceManager(
					context);
			ApplicationPolicy mAppPolicy = enterpriseDeviceManager
					.getApplicationPolicy();

			// A null policy skips the call silently; an exception from the call itself is only
			// printed and is not reported as an event.
			if (mAppPolicy != null) {
				try {
					mAppPolicy.addPackagesToPreventStartBlackList(packages);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable t) {
			// The outer catch takes Throwable, so Errors as well as exceptions from creating the
			// KNOX manager are logged and reported instead of propagating.
			Log.d(TAG, t.toString());
			Misc.sendEvent(context, TAG, "samsung knox failure",
					"addPackageToPreventStartBlackList", false);
		}
	}

	/**
	 * Keeps the application context rather than the caller's; once the instance exists, the
	 * context passed on later calls is ignored.
	 */
	public static synchronized ApplicationsManager getInstance(Context context) {
		if (instance == null)
			instance = new ApplicationsManager(context.getApplicationContext());

		return instance;
	}

	private void removePackageFromPreventStartBlackList(List<String> packages) {
		try {

			SettingsManager sm = SettingsManager.getInstance(context);
			// Unblocking needs a compatible device with KNOX activated, not the useSamsungKNOX
			// flag that blocking checks.
			if (!sm.isSamsungKNOXCompatibleDevice() || !sm.isSamsungKnoxActivated()) {
				return;
			}

			EnterpriseDeviceManager enterpriseDeviceManager = new EnterpriseDeviceManager(
					context);
			ApplicationPolicy mAppPolicy = enterpriseDeviceManager
					.getApplicationPolicy();
			if (mAppPolicy != null) {
				try {
					mAppPolicy
							.removePackagesFromPreventStartBlackList(packages);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable t) {
			Log.d(TAG, t.toString());
			Misc.sendEvent(context, TAG, "samsung knox failure",
					"removePackageFromPreventStartBlackList", false);
		}
	}

	/**
	 * Replaces the shared instance, e.g. with a subclass built through the protected constructor;
	 * passing null makes the next getInstance build a fresh one.
	 */
	public static void setInstance(ApplicationsManager instance) {
		ApplicationsManager.instance = instance;
	}

	/**
	 * Empties the whole prevent-start blacklist; setOption calls it when the server turns KNOX
	 * off.
	 */
	public void clearPreventStartBlackList() {
		try {

			SettingsManager setting = SettingsManager.getInstance(context);
			Log.d(TAG, "is samsungknox enabled? " + setting.isSamsungKNOXEnabled() );

			if (setting.useSamsungKNOX()) {
				EnterpriseDeviceManager enterpriseDeviceManager = new EnterpriseDeviceManager(
						context);
				ApplicationPolicy mAppPolicy = enterpriseDeviceManager
						.getApplicationPolicy();

				if (mAppPolicy != null) {
					try {
						mAppPolicy.clearPreventStartBlackList();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
		} catch (Throwable t) {
			Log.d(TAG, t.toString());
			Misc.sendEvent(context, TAG, "samsung knox failure",
					"clearPreventStartBlackList", false);
		}
	}

	/**
	 * Falls back to the package name itself when KNOX is not in use or the lookup throws;
	 * otherwise it returns whatever the policy gives back.
	 */
	public String getApplicationName(String packageName) {
		String name = packageName;
		try {
			SettingsManager setting = SettingsManager.getInstance(context);
			Log.d(TAG, "is samsungknox enabled? " + setting.isSamsungKNOXEnabled() );
			if (setting.useSamsungKNOX()) {
				EnterpriseDeviceManager enterpriseDeviceManager = new EnterpriseDeviceManager(
						context);
				ApplicationPolicy mAppPolicy = enterpriseDeviceManager
						.getApplicationPolicy(); // Get application policy

				// The policy is not checked for null here: a null policy throws, and the catch
				// then keeps the package-name fallback.
				name = mAppPolicy.getApplicationName(packageName);
			}
		} catch (Throwable t) {
			Log.d(TAG, "samsung knox fail getApplicationName");
			t.printStackTrace();
		}
		return name;
	}

	/**
	 * Defaults to enabled: true is returned when KNOX is off, when the policy throws
	 * SecurityException, or when anything else fails. Only a null policy yields false.
	 */
	public Boolean isEnabledPackage(String packageName) {
		Boolean isEnabled = true;
		try {

			if (!SettingsManager.getInstance(context).useSamsungKNOX()) {
				return isEnabled;
			}

			EnterpriseDeviceManager enterpriseDeviceManager = new EnterpriseDeviceManager(
					context);
			ApplicationPolicy mAppPolicy = enterpriseDeviceManager
					.getApplicationPolicy(); // Get application policy

			if (mAppPolicy == null) {
				return false;
			}

			try {
				isEnabled = mAppPolicy.getApplicationStateEnabled(packageName);
			} catch (SecurityException se) {
				// ignore exception , return true
			}
		} catch (Throwable t) {
			Log.d(TAG, t.toString());
			Misc.sendEvent(context, TAG, "samsung knox failure",
					"isEnabledPackage", false);
		}
		return isEnabled;
	}

	/**
	 * With KNOX in use, the packages are blocked if disabling unscanned apps is on and unblocked
	 * otherwise. Without KNOX they are unblocked on a compatible, activated device, so leftover
	 * blocks are undone.
	 */
	public void processAnalyzingApps(List<String> packages) {
		Log.d(TAG, "samsung knox processAnalyzingApps");

		SettingsManager sm = SettingsManager.getInstance(context);
		Log.d(TAG, "samsung knox use samsungknox" + sm.useSamsungKNOX());
		Log.d(TAG,
				"samsung knox processAnalyzing knox activated "
						+ sm.isSamsungKnoxActivated());

		if (sm.useSamsungKNOX()) {
			// Add app to black list only if KNOX is enabled
			if (sm.isSamsungDisableUnscannedApps()) {
				addPackageToPreventStartBlackList(packages);
			} else {
				// Remove app from black list
				removePackageFromPreventStartBlackList(packages);
			}
		} else {
			Log.d(TAG, "samsung knox knox enabled " + sm.isSamsungKNOXEnabled());
			// Remove app from black list
			if (sm.isSamsungKNOXCompatibleDevice()
					&& sm.isSamsungKnoxActivated()) {
				Log.d(TAG, "samsung knox" + packages);
				removePackageFromPreventStartBlackList(packages);
			}
		}
	}

	/**
	 * Delegates by package name; a null localApk throws NullPointerException here, outside any
	 * catch.
	 */
	public void removeApplication(LocalApk localApk) {
		removeApplication(localApk.getPackageName());
	}

	/**
	 * Acts only when KNOX is in use and a malware option is set: it uninstalls the app when
	 * deletion is selected, and otherwise adds the app alone to the prevent-start blacklist.
	 */
	public void removeApplication(String packageName) {
		try {
			SettingsManager setting = SettingsManager.getInstance(context);
			if (setting.useSamsungKNOX() && setting.getSamsungRemoveMalwareOption()) {
				   EnterpriseDeviceManager enterpriseDeviceManager = new EnterpriseDeviceManager(
				            context);
				   ApplicationPolicy mAppPolicy = enterpriseDeviceManager
				            .getApplicationPolicy(); // Get application policy

				   if (mAppPolicy != null) {
					   if (setting.isSamsungDeleteMalware()) {
						   mAppPolicy.uninstallApplication(packageName, false);
					   } else if (setting.isSamsungDisableMalware() || setting.getSamsungRemoveMalwareOption()) {
						   // Disable Malware remove Malware
						   List<String> apps = new ArrayList<String>();
						   // The outer check already required getSamsungRemoveMalwareOption, so
						   // this branch is taken whenever deletion is not selected.
						   apps.add(packageName);
						   mAppPolicy.addPackagesToPreventStartBlackList(apps);
					   }
				   }
			}
		} catch (Throwable t) {
			Log.d(TAG, t.toString());
			Misc.sendEvent(context, TAG, "samsung knox failure",
					"isEnabledPackage", false);
		}
	}

	/**
	 * Runs only on KNOX-compatible devices. It logs every extra, then wraps the "samsung" extra, a
	 * JSON string, in an object under the same key, so the JSONObject overload parses it as it
	 * would a server response.
	 */
	public void setOption(Intent intent) {

		SettingsManager sm = SettingsManager.getInstance(context);

		if (!sm.isSamsungKNOXCompatibleDevice()) {
			return;
		}

		Log.d(TAG, "intent is " + intent.toString());

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			Set<String> keys = bundle.keySet();
			Iterator<String> it = keys.iterator();
			Log.e(TAG, "Dumping Intent start");
			while (it.hasNext()) {
				String key = it.next();
				Log.e(TAG, "[" + key + "=" + bundle.get(key) + "]");
			}
			Log.e(TAG, "Dumping Intent end");
		}

		if (intent.hasExtra("samsung")) {
			try {
				JSONObject response = new JSONObject();
				JSONObject jsonObject = new JSONObject(
						intent.getStringExtra("samsung"));
				response.put("samsung", jsonObject);

				setOption(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Expects {"samsung": {...}} with a required knox_enabled. disable_vet_apps and
	 * highrisk_action are read only when that flag is true; otherwise they default to false and
	 * "none". A missing key throws JSONException, which is printed, and nothing is saved because
	 * all reads happen before the setters.
	 */
	public void setOption(JSONObject json) {

		Log.d(TAG, "setOption is called");

		SettingsManager sm = SettingsManager.getInstance(context);

		if (!sm.isSamsungKNOXCompatibleDevice()) {
			return;
		}

		Log.d(TAG, "Samsung knox setOption respons is " + json.toString());

		try {
			JSONObject option = json.getJSONObject("samsung");

			Log.d(TAG, "Samsung option " + option.toString());

			Boolean knox_enabled = option
					.getBoolean("knox_enabled");

			Boolean disableAnalyzing = false;
			String malewareAction = "none";
			if (knox_enabled) {
				disableAnalyzing = option
						.getBoolean("disable_vet_apps");
				malewareAction = option.getString("highrisk_action");
			}

			Log.d(TAG, "Samsung options knox_enabled? " + knox_enabled);
			Log.d(TAG, "Samsung options disableAnalyzing? " + disableAnalyzing);
			Log.d(TAG, "Samsung options malewareAction? " + malewareAction);

			// The blacklist is cleared before the new settings are written, so
			// clearPreventStartBlackList runs against the settings as they were before this call.
			if (!knox_enabled) {
				clearPreventStartBlackList();
			}

			sm.setSamsungKNOXEnabled(knox_enabled);
			sm.setSamsungDisableUnscannedApps(disableAnalyzing);
			sm.setSamsungRemoveMalware(malewareAction);
			sm.save();

			Log.d(TAG, "Samsung malewareActionOption? " + sm.getSamsungRemoveMalwareOption());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
