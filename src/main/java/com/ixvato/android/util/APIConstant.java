/*
 * Shared JSON keys and values for talking to the scan server, plus the integer threat scores it
 * reports. Status strings are compared with equals against each result's "status" field.
 * LocalApkHelper maps them, together with the overwrite flags, onto a stored threat score.
 */
package com.ixvato.android.util;

public class APIConstant {

	// constant for json object of mas server
	public static final String APPS = "apps";
	/**
	 * Values of a result's "status" field. The listener and LocalApkHelper branch on ERROR,
	 * NOT_FOUND and ANALYZING, and any other status makes LocalApkHelper take the server's score
	 * as it is.
	 */
	public static final String ERROR = "ERROR";
	public static final String DOWNLOADING = "DOWNLOADING";
	public static final String NOT_FOUND = "NOT_FOUND";
	public static final String ANALYZING = "ANALYZING";
	public static final String ANALYZED = "ANALYZED";

	/**
	 * Server threat scores. LocalApkHelper forces 3 for a blacklist override and 1 for a whitelist
	 * override, whatever score the server sent.
	 */
	public static final int SERVER_SCORE_BENIGN = 1;
	public static final int SERVER_SCORE_GRAY = 2;
	public static final int SERVER_SCORE_MALICIOUS = 3;

	public static final String BEHAVIOR = "behavior";
	public static final String LIST = "list";
	/**
	 * Key of each result's package name, which RoutineScanResultListener uses as the database id
	 * of the LocalApk.
	 */
	public static final String PACKAGE_NAME = "package_name";
	public static final String CATEGORY = "category";
	public static final String SEVERITY = "severity";

	public static final String COUNT = "count";
	public static final String MEDIUM = "medium";
	public static final String HIGH = "high";
	public static final String LOW = "low";

	/**
	 * RESULTS names the array of per-app entries in a scan response; STATUS and SCORE are read
	 * from each entry.
	 */
	public static final String RESULTS = "results";
	public static final String STATUS = "status";
	public static final String SCORE = "score";

	/**
	 * OVERWRITE names a result's override field; LocalApkHelper matches its values BL and WL
	 * exactly and case-sensitively.
	 */
	public static final String OVERWRITE = "overwrite";
	public static final String BLACKLIST = "BL";
	public static final String WHITELIST = "WL";
	public static final String MAL = "mal";

	public static final String DESC = "description";
	public static final String DETAILS = "details";
	public static final String CATEGORY_DETAIL = "category_details";
	public static final String CATEGORY_DESC = "category_description";

	public static final String ROOT_ID = "root_id";
	public static final String CATEGORY_ID = "category_id";
	public static final String ID = "id";

	/**
	 * Request keys for the API credentials; only the key names are held here, not the credentials.
	 */
	public static final String API_KEY = "api_key";
	public static final String API_SECRET = "api_secret";

	public static final String FINGERPRINT = "fingerprint";
	public static final String SENDER_ID = "sender_id";

	public static final String BEH_GROUP_DESC = "group_description";

	/**
	 * Names of root behaviour categories, compared as exact strings.
	 */
	public static final String BEH_CATEGORY_ROOT_TELEPHONY_BEHAVIOR = "TELEPHONY_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_SMS_BEHAVIOR = "SMS_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_READ_SENSITIVE_INFO_BEHAVIOR = "READ_SENSITIVE_INFO_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_MODIFY_SENSITIVE_DATA_BEHAVIOR = "MODIFY_SENSITIVE_DATA_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_LEAK_SENSITIVE_INFO_BEHAVIOR = "LEAK_SENSITIVE_INFO_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_SHADY_BEHAVIOR = "SHADY_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_NETWORK_BEHAVIOR = "NETWORK_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_EXPLOIT_BEHAVIOR = "EXPLOIT_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_EXECUTE_COMMAND_BEHAVIOR = "EXECUTE_COMMAND_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_MODIFY_SETTINGS_BEHAVIOR = "MODIFY_SETTINGS_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_VULNERABILITY_BEHAVIOR = "VULNERABILITY_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_OBFUSCATION_BEHAVIOR = "OBFUSCATION_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_SIGNATURE_BEHAVIOR = "SIGNATURE_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_STATIC_CODE_PROPERTY = "STATIC_CODE_PROPERTY";
	public static final String BEH_CATEGORY_ROOT_ADMIN_BEHAVIOR = "ADMIN_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_DYNAMIC_CODE_BEHAVIOR = "DYNAMIC_CODE_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_FILESYSTEM_BEHAVIOR = "FILESYSTEM_BEHAVIOR";
	public static final String BEH_CATEGORY_ROOT_PERMISSION_BEHAVIOR = "PERMISSION_BEHAVIOR";

	/**
	 * A second set of grouping names, kept apart from the root categories above.
	 */
	public static final String PG_DATA_UPLOAD = "DATA_UPLOAD";
	public static final String PG_SMS = "SMS";
	public static final String PG_TELEPHONY = "TELEPHONY";
	public static final String PG_SENSITIVE_DATA = "SENSITIVE_DATA";
	public static final String PG_VULNERABILITIES = "VULNERABILITIES";
	public static final String PG_MALWARE_EXPLOITS = "MALWARE_EXPLOITS";
	public static final String PG_SYSTEM = "SYSTEM";
	public static final String PG_DEVICE_SETTINGS = "DEVICE_SETTINGS";
	public static final String PG_APPLICATION_CODE = "APPLICATION_CODE";

}
