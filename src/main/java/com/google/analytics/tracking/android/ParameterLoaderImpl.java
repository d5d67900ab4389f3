/*
 * Resolves each key as a resource name of the matching type (integer, string or bool), reads its
 * text and parses it. A missing resource gives the caller's default for getInt, null for getString
 * and getDoubleFromString, and false for getBoolean. Parse failures are logged and fall back the
 * same way.
 */
package com.google.analytics.tracking.android;

import android.content.Context;
import android.text.TextUtils;

class ParameterLoaderImpl implements ParameterLoader {
	private final Context context;
	private String resourcePackageName;

	public ParameterLoaderImpl(Context context) {
		if (context == null) {
			throw new NullPointerException("Context cannot be null");
		}
		this.context = context.getApplicationContext();
	}

	/**
	 * getIdentifier returns 0 when no resource matches, and every caller treats 0 as "not
	 * configured".
	 */
	private int getResourceIdForType(String resourceName, String resourceType) {
		if (this.context == null) {
			return 0;
		}
		String packageName = this.resourcePackageName;
		// Until setResourcePackageName is given a name, lookups use the app's own package.
		if (this.resourcePackageName == null) {
			packageName = this.context.getPackageName();
		}
		return this.context.getResources().getIdentifier(resourceName,
				resourceType, packageName);
	}

	public int getInt(String key, int defaultValue) {
		int id = getResourceIdForType(key, "integer");
		if (id != 0)
			try {
				// The value comes from the resource's text, so text "30" gives 30. Unparsable text
				// keeps defaultValue.
				defaultValue = Integer.parseInt(this.context.getString(id));
			} catch (NumberFormatException e) {
				Log.d("NumberFormatException parsing "
						+ this.context.getString(id));
			}
		return defaultValue;
	}

	public String getString(String key) {
		int id = getResourceIdForType(key, "string");
		return id == 0 ? null : this.context.getString(id);
	}

	public Double getDoubleFromString(String key) {
		String value = getString(key);
		if (!TextUtils.isEmpty(value))
			try {
				return Double.valueOf(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				Log.d("NumberFormatException parsing " + value);
			}
		return null;
	}

	public boolean getBoolean(String key) {
		int id = getResourceIdForType(key, "bool");
		// Only the text "true", in any case, counts as true; any other text gives false.
		return id == 0 ? false : "true".equalsIgnoreCase(this.context
				.getString(id));
	}

	public void setResourcePackageName(String packageName) {
		this.resourcePackageName = packageName;
	}
}
