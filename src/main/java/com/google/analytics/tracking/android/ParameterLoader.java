/*
 * Typed lookups of configuration values by key, implemented over Android resources by
 * ParameterLoaderImpl.
 */
package com.google.analytics.tracking.android;

interface ParameterLoader {
	int getInt(String key, int defaultValue);

	String getString(String key);

	Double getDoubleFromString(String key);

	boolean getBoolean(String key);

	void setResourcePackageName(String packageName);
}
