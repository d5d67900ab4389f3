package com.google.analytics.tracking.android;

import android.content.Context;
import android.text.TextUtils;

class as implements ar {
	private final Context a;
	private String b;

	public as(Context context) {
		if (context == null) {
			throw new NullPointerException("Context cannot be null");
		}
		this.a = context.getApplicationContext();
	}

	private int a(String resourceName, String resourceType) {
		if (this.a == null) {
			return 0;
		}
		String packageName = this.b;
		if (this.b == null) {
			packageName = this.a.getPackageName();
		}
		return this.a.getResources().getIdentifier(resourceName,
				resourceType, packageName);
	}

	public int a(String key, int defaultValue) {
		int id = a(key, "integer");
		if (id != 0)
			try {
				defaultValue = Integer.parseInt(this.a.getString(id));
			} catch (NumberFormatException e) {
				ap.d("NumberFormatException parsing "
						+ this.a.getString(id));
			}
		return defaultValue;
	}

	public String a(String key) {
		int id = a(key, "string");
		return id == 0 ? null : this.a.getString(id);
	}

	public Double b(String key) {
		String value = a(key);
		if (!TextUtils.isEmpty(value))
			try {
				return Double.valueOf(Double.parseDouble(value));
			} catch (NumberFormatException e) {
				ap.d("NumberFormatException parsing " + value);
			}
		return null;
	}

	public boolean c(String key) {
		int id = a(key, "bool");
		return id == 0 ? false : "true".equalsIgnoreCase(this.a
				.getString(id));
	}

	public void d(String packageName) {
		this.b = packageName;
	}
}
