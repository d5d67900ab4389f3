/*
 * Scans installed non-system packages, keeps a LocalApk for each in an ORMLite database, posts
 * them through RestClient and sorts them into four groups by threat score. getInstance provides
 * one shared job. start registers a package add/remove receiver and then either runs
 * InstalledApksLoadTask or, when nothing has changed, returns cached lists through CachedDataTask.
 * fetchAnalysisResults either regroups the lists in memory or posts every LocalApk, and the reply
 * reaches onResponseSuccess or onResponseFail. Each job sets the busy flag, and finishing or
 * cleanup clears it.
 */
package com.ixvato.android.job;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ixvato.android.dal.DatabaseHelper;
import com.ixvato.android.dal.RestClient;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.APIConstant;
import com.ixvato.android.util.ApplicationsManager;
import com.ixvato.android.util.Misc;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageScanJob { 
	/**
	 * Created lazily by getInstance; setInstance can replace or clear it without synchronization.
	 */
	private static PackageScanJob instance = null;
	
	/**
	 * Filtered PackageInfo list from the last scan. Together with localApks it decides whether
	 * start may reuse the cache, and its size is the baseline for the shrink check in
	 * getInstalledApks.
	 */
	ArrayList packageInfos;
	/**
	 * LocalApk objects from the last scan. The list is set to null whenever a package is added or
	 * removed, so the next start rescans, and fetchAnalysisResults posts its entries as JSON.
	 */
	ArrayList localApks;
	/**
	 * Maps a package name to its LocalApk; groupPackageInfoLists and updateCachedLocalApk read it.
	 */
	HashMap localApkHashByPackageName;
	HashMap<String, LocalApk> localApkHashByHash;	
	/**
	 * Names of packages whose database row matches the installed package, added by loadLocalApk
	 * both for reused rows and for newly created ones.
	 */
	HashSet validCachedLocalApkTags;
	private RestClient restClient;
	Context applicationContext;
	
	private DatabaseHelper databaseHelper = null;	
	private RuntimeExceptionDao dao = null;
	private boolean isBusy = false;
	
	/**
	 * A name moves between these two sets on each add or remove broadcast, so it sits in at most
	 * one of them.
	 */
	HashSet newlyAddedPackageNames = new HashSet();
	HashSet newlyRemovedPackageNames = new HashSet();
		
	/**
	 * Four groups indexed by listId: 0 malicious, 1 gray, 2 benign, 3 any other score (not
	 * analyzed yet). Grouping clears and refills these same list objects on a background thread
	 * while callers hold them through getGroupedPackageInfoListById; copy-on-write lets readers
	 * iterate over snapshots meanwhile.
	 */
	private CopyOnWriteArrayList[] groupedPackageInfoLists = new CopyOnWriteArrayList[4];
	
	/**
	 * Any of these three flags being set makes start rescan instead of using the cache. Only
	 * getInstalledApksFromPackageManager resets the first two.
	 */
	boolean packageAdded = false;
	boolean packageRemoved = false;
	boolean isRefreshed = false;
	
	/**
	 * Packages that are still unanalyzed and whose LocalApk is paid; groupPackageInfoLists
	 * rebuilds this list.
	 */
	private ArrayList paidApksInAnalyzing;
	
	// Listener.
	PackageScanJobListener listener;
	/**
	 * Registered in installPackageRemovedAddedListener and unregistered in cleanup.
	 */
	private BroadcastReceiver packageRemovedAddedReceiver = null;	
	
	static final String TAG = "PkgScanT";
	
	/**
	 * The four group lists are created once here. Regrouping clears them in place, so references
	 * handed out earlier remain the live lists.
	 */
	public PackageScanJob() {
		for (int i = 0; i < 4; i++) {
			groupedPackageInfoLists[i] = new CopyOnWriteArrayList();
		}
		paidApksInAnalyzing = new ArrayList();
	}
	
	/**
	 * Clearing before nulling also empties the list for anyone still holding the same reference,
	 * such as a listener given it through onInstalledApksProcessed.
	 */
	private void clearLocalApks() {
		if (localApks != null) {
			localApks.clear();
			localApks = null;
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one job.
	 */
	public static synchronized PackageScanJob getInstance() {
		if (instance == null) {
			Log.d(TAG, "create PackageScanJob instance!!! ");
			instance = new PackageScanJob();			
		}
		return instance;
	}
	
	/**
	 * Any source path under /system counts as a system package: /system/app/Foo.apk is ignored,
	 * while a path under /data/app is kept.
	 */
	private Boolean isIgnoredPackage(String pkgPath) {
		Log.d(TAG, "file path is " + pkgPath);
		return pkgPath.startsWith("/system");
	}
	
	public static void setInstance(PackageScanJob instance) {
		PackageScanJob.instance = instance;
	}
	
	/**
	 * Appends the package only if it is outside /system, is not the one fixed package name, and
	 * ApplicationsManager reports it enabled.
	 */
	protected void addPackageInfoToList(final List list, final PackageInfo packageInfo) {
		final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
		final String sourceDirectory = applicationInfo.publicSourceDir;
		final ApplicationsManager am = ApplicationsManager.getInstance(applicationContext);
		if (!isIgnoredPackage(sourceDirectory) && !packageInfo.packageName.equals("com.ixvato.android.msm") && am.isEnabledPackage(applicationInfo.packageName)) {
			// Add only non-system packages to package infos.			
			list.add(packageInfo);
		}
	}
	
	/**
	 * Cancels pending requests, unregisters the receiver and drops the listener, so later
	 * callbacks such as CachedDataTask or onResponseFail notify no one. Unregistering a receiver
	 * that is no longer registered throws, so that error is only logged.
	 */
	protected void cleanup() {
		Log.d(TAG, "calling cleanup");
		if (restClient != null) {			
			restClient.cancelAll();			
			restClient = null;			
		}
		if (packageRemovedAddedReceiver != null) {			
			try {
				applicationContext.unregisterReceiver(packageRemovedAddedReceiver);
			} catch(Exception e) {
				Log.e(TAG, e.toString());
			}
			packageRemovedAddedReceiver = null;
		}
		listener = null;
		setBusy(false);
	}
	
	/**
	 * Releases the helper taken in getDao. Nulling both fields makes the next getDao take a fresh
	 * helper, and a second closeDao does nothing.
	 */
	public void closeDao() {
		if (databaseHelper != null) {
			Log.d(TAG, "releaseHelper");
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
			dao = null;
		}
	}
	
	/**
	 * With isUpdate false it regroups on the calling thread, notifies and clears busy at once.
	 * With isUpdate true it posts every LocalApk, and busy stays set until onResponseSuccess or
	 * onResponseFail; this path needs localApks to be loaded.
	 */
	public synchronized void fetchAnalysisResults(final boolean isUpdate) {
		// Set busy.
		Log.d(TAG, "fetchAnalysisResults called");
		setBusy(true);
		
		// Load grouped package info lists.
		if (!isUpdate) {
			groupPackageInfoLists();
			if (listener != null) {
				listener.onAnalysisResultsFetched();
			}
			setBusy(false);
		} else {
			// POST apps.
			JSONArray apps = new JSONArray();
			for (LocalApk la : (ArrayList<LocalApk>) this.localApks) {
				apps.put(la.toJSON());
			}			
			// A new RestClient is made for each post and kept in the field, so cleanup can cancel
			// its requests.
			restClient = RestClient.createJSONObjectDataLoader(applicationContext, new ApkPostSuccessListener(this), new ApkPostErrorListener(this), Misc.shouldTrustSelfSignedCert(applicationContext));
			Log.d(TAG, "PostApps " + apps.toString());
			restClient.post(Misc.getReconcileQueryString(applicationContext), apps.toString(), "postApps");			
		}
	}
	
	/**
	 * Opens the database helper lazily on first use; applicationContext must already be set by
	 * start.
	 */
	public RuntimeExceptionDao getDao() {
		if (dao == null) {
			if (databaseHelper == null) {
				Log.d(TAG, "getHelper");
				databaseHelper = OpenHelperManager.getHelper(applicationContext, DatabaseHelper.class);
			}
			dao = databaseHelper.getLocalApkDao();
		}
		return dao;
	}
	
	public ArrayList getFullPackageInfoList() {
		return packageInfos;
	}
	
	/**
	 * listId must be 0 to 3, matching the indices used in groupPackageInfoLists; any other value
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public List getGroupedPackageInfoListById(final int listId) {
		return groupedPackageInfoLists[listId];
	}
	
	/**
	 * Get installed APK info.
	 * 
	 * @return List of installed APK info objects.
	 */
	protected ArrayList getInstalledApks() {			
		ArrayList packageInfos = null;
		// Try packageManager.getInstalledPackages
        try {
            // The first route: a RuntimeException here leaves packageInfos null, which triggers
            // the second route.
            packageInfos = getInstalledApksFromPackageManager();  
            Log.d(TAG, "getInstalledApksFromPackageManager returns size: " + packageInfos.size());
        } catch (final RuntimeException e) {
            // Ignore runtime exception.			
            e.printStackTrace();
        }
        
		// If first method did not work, then try packageManager.getInstalledApplications method
		if (packageInfos == null) {
			try {
				// The second route builds each PackageInfo from the list of installed
				// applications.
				packageInfos = getInstalledApksPackageManagerIndirectly();
				Log.d(TAG, "getInstalledApksPackageManagerIndirectly returns size: " + packageInfos.size());
			} catch (final RuntimeException e) {
				// Ignore runtime exception.				
				e.printStackTrace();
			}
		}
		
		// If the above 2 methods didn't work or returned too few packages, then retrieve packages cached in database
		if (packageInfos == null || packageInfos.size() == 0 || 
				(this.packageInfos != null && packageInfos.size() < 0.7 * (this.packageInfos.size() + this.newlyAddedPackageNames.size() - this.newlyRemovedPackageNames.size()))) {
			// Falls back to packages rebuilt from the database when both routes failed, returned
			// nothing, or returned less than 70% of the expected count. The expected count is the
			// previous size plus added minus removed: 100 previous, 5 added and 3 removed expect
			// 102, so 71 or fewer triggers the fallback.
			packageInfos = getInstalledApksFromDb();
		}
		
		// check if newly installed package exists from the results of above 3 methods. if missing, get it individually
		if (!this.newlyAddedPackageNames.isEmpty() && applicationContext != null) {
			// Holds the fetched package names so each newly added name can be checked quickly.
			final HashSet existingPkgInfoSet = new HashSet();
			
			// create new set using retrieved package names
			for (final PackageInfo pinfo: (ArrayList<PackageInfo>)packageInfos) {
				existingPkgInfoSet.add(pinfo.packageName);
			}
			
			// Works on an array copy of the added names rather than on the set itself.
			final String[] addedPackageNames = (String[]) this.newlyAddedPackageNames.toArray(new String[this.newlyAddedPackageNames.size()]);
			final PackageManager pm = applicationContext.getPackageManager();
			
			// get each newly-added missing package individually
			for (final String addedPackage : addedPackageNames) {
				if (!existingPkgInfoSet.contains(addedPackage)) {
					try {
						// A package that has already been removed again throws
						// NameNotFoundException and is skipped.
						final PackageInfo pinfo = pm.getPackageInfo(addedPackage, 0);
						Log.w(TAG, "Added missing newly-added package: " + addedPackage);
						packageInfos.add(pinfo);
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		if (packageInfos != null) {
			Log.d(TAG, "list.size = " + packageInfos.size());  	
		}
		
		return packageInfos;
	}
	
	/**
	 * Rebuilds the package list from the cached LocalApk rows by asking PackageManager for each
	 * stored name. Rows whose package is no longer installed are skipped, and the same filter as a
	 * live scan applies.
	 */
	protected ArrayList getInstalledApksFromDb() {
		final ArrayList validPackages = new ArrayList();
		Log.d(TAG, "getDao in getInstalledApksFromDb");
		final List localApks = getDao().queryForAll();
		final HashSet uniqueLocalApks = new HashSet();		
		final PackageManager packageManager = applicationContext.getPackageManager();
		// Read cached results.
		for (int i = 0; i < localApks.size(); i++) {
			final LocalApk localApk = (LocalApk) localApks.get(i);
			// Turn back to package info.		
			PackageInfo packageInfo;
			try {
				final String packageName = localApk.getPackageName();			
				packageInfo = packageManager.getPackageInfo(packageName, 0);
				// Add to unique local apk package name set.	
				uniqueLocalApks.add(packageName);
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				continue;
			}
			
			addPackageInfoToList(validPackages, packageInfo);
		}
		return validPackages;
	}
	
	protected ArrayList getInstalledApksFromPackageManager() {			
		final PackageManager packageManager = applicationContext.getPackageManager();			
		final List packageInfos = packageManager.getInstalledPackages(0);		
		final ArrayList validPackages = new ArrayList();
	    for (int i = 0; i < packageInfos.size(); i++) {
	    	final PackageInfo pinfo = (PackageInfo) packageInfos.get(i);
	    	addPackageInfoToList(validPackages, pinfo);    	
	    }
	    // Only this route clears the add/remove flags; the indirect route and the database
	    // fallback leave them set, so the next start rescans.
	    packageAdded = false;
	    packageRemoved = false;
	    return validPackages;
	}
	
	/**
	 * Only the /system check and the fixed package name apply on this route, not the enabled check
	 * of addPackageInfoToList.
	 */
	protected ArrayList getInstalledApksPackageManagerIndirectly() {		
		final ArrayList validPackages = new ArrayList();
		final PackageManager packageManager = applicationContext.getPackageManager();
		final List applicationInfos = packageManager.getInstalledApplications(0);
		for (int i = 0; i < applicationInfos.size(); i++) {
			final ApplicationInfo applicationInfo = (ApplicationInfo) applicationInfos.get(i);			
			final PackageInfo packageInfo = getPackageInfoFromApplicationInfo(applicationInfo, packageManager);
			if (packageInfo != null && !packageInfo.packageName.equals("com.ixvato.android.msm")) {
				validPackages.add(packageInfo);
			}		
			Log.d(TAG, applicationInfo.sourceDir);
			Log.d(TAG, applicationInfo.dataDir);
			Log.d(TAG, applicationInfo.publicSourceDir);
			Log.d(TAG, applicationInfo.toString());
		}
		return validPackages;
	}
	
	public boolean getIsRefreshed() {
		return this.isRefreshed;
	}
	
	public HashMap getLocalApkHashByHash() {
		return localApkHashByHash;
	}
	
	public HashMap getLocalApkHashByPackageName() {
		return localApkHashByPackageName;
	}
	
	/**
	 * Takes the package name from dataDir by cutting the "/data/data/" prefix, so
	 * "/data/data/com.example.app" becomes "com.example.app". If that lookup fails it retries with
	 * processName. It returns null for system packages or when both lookups fail.
	 */
	protected PackageInfo getPackageInfoFromApplicationInfo(final ApplicationInfo applicationInfo, final PackageManager packageManager) {
		PackageInfo packageInfo = null;
		final String sourceDirectory = applicationInfo.publicSourceDir;
		Log.d(TAG, sourceDirectory);
		if (!isIgnoredPackage(sourceDirectory))	{
			try {
				packageInfo = packageManager.getPackageInfo(applicationInfo.dataDir.substring("/data/data/".length()), 0);
			} catch (final PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				try {
					packageInfo = packageManager.getPackageInfo(applicationInfo.processName, 0);				
            	} catch (final PackageManager.NameNotFoundException ne) {
            		ne.printStackTrace();
            		Log.e(TAG, "failed to find package for " + applicationInfo.toString());
            	}
			}
		}		
		return packageInfo;		
	}
	
	public ArrayList getPaidApksInAnalyzing() {
		return paidApksInAnalyzing;
	}
	
	/**
	 * Needs packageInfos and localApkHashByPackageName to be loaded. A package without a LocalApk
	 * in the map is logged and left out of every group.
	 */
	protected void groupPackageInfoLists() {
		// Empty groups.
		for (int i = 0; i < 4; i++) {
			groupedPackageInfoLists[i].clear();
		}
		paidApksInAnalyzing.clear();
		
		// Generate groups.
		for (final PackageInfo packageInfo : (ArrayList<PackageInfo>)packageInfos) {
			final LocalApk apk = (LocalApk) localApkHashByPackageName.get(packageInfo.packageName);
			if (apk == null) {
				Log.e(TAG, "Cannot find localApk from localApkHashByPackageName for " + packageInfo.packageName);
				continue;
			}
			int idx = -1;
			// Each known server score maps to the group index used by
			// getGroupedPackageInfoListById; any other score means the package is not analyzed
			// yet.
			switch (apk.getThreatScore()) {
			case APIConstant.SERVER_SCORE_MALICIOUS:
				idx = 0;
				break;
			case APIConstant.SERVER_SCORE_GRAY:
				idx = 1;
				break;
			case APIConstant.SERVER_SCORE_BENIGN:
				idx = 2;
				break;
			default:
				// Not analyzed yet.
				idx = 3;
				break;
			}
			if (idx >= 0) {
				groupedPackageInfoLists[idx].add(packageInfo);
			}
			
			// Only unanalyzed packages are checked for being paid; paid packages with a known
			// score stay out of this list.
			if (idx == 3 && apk.isPaid()) {
				// put to the list of paid app for analyzing
				paidApksInAnalyzing.add(packageInfo);
			}
		}
	}
	
	// Receive package install and uninstall notifications.
	protected void installPackageRemovedAddedListener() {
		packageRemovedAddedReceiver = new PackageChangeReceiver(this);
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		intentFilter.addDataScheme("package");
		Log.d(TAG, "Installed receiver");
		applicationContext.registerReceiver(packageRemovedAddedReceiver, intentFilter);
	}
	
	public boolean isBusy() {
		return isBusy;
	}
	
	/**
	 * Reuses the database row when LocalApk.equals reports that it matches the PackageInfo.
	 * Otherwise it deletes the row and builds a new LocalApk, with its hash taken from
	 * Misc.getMD5Hash of the source directory. Any exception while building makes it return null.
	 */
	protected LocalApk loadLocalApk(final RuntimeExceptionDao dao, final PackageInfo packageInfo, final String sourceDirectory, final PackageManager packageManager) {
		final String packageName = packageInfo.packageName;
		LocalApk localApk = (LocalApk) dao.queryForId(packageName);
		if (localApk != null) {
			// Cached.
			Log.d(TAG, "loaded localApk from cache: " + localApk.toString());
			Log.d(TAG, "loadLocalApk pakInfo is " + packageInfo.toString());
						
			// Verify the cache is still valid.
			if (localApk.equals(packageInfo)) {
				// Cache is valid.
				validCachedLocalApkTags.add(packageName);
				return localApk;
			}
			else {
				// Cache is invalid. Cleanup and regenerate.
				Log.d(TAG, "Remove localApk " + packageName);
				dao.delete(localApk);
			}
		}
		
		// Generate local apk.
		try {
			localApk = new LocalApk(packageInfo, packageManager);
			localApk.setHash(Misc.getMD5Hash(sourceDirectory));            
			if (dao != null) {
				// Cache local apk.
				Log.d(TAG, "Created LocalApk: " + localApk.toString());
				dao.create(localApk);
				validCachedLocalApkTags.add(packageName);
			}
		} catch (final Exception e) {
			localApk = null;
			e.printStackTrace();
		}
		return localApk;
	}
	
	/**
	 * Records the change for the next start and for the count check in getInstalledApks, then
	 * drops localApks so the cache cannot be reused.
	 */
	protected void onPackageAdded(final String packageName) {
		Log.d(TAG, "listened: " + packageName + " added");
		this.packageAdded = true;
		this.newlyAddedPackageNames.add(packageName);
		this.newlyRemovedPackageNames.remove(packageName);
		
		// clear invalid cache in memory.
		clearLocalApks();
		// Notify.
		if (listener != null) {
	    	listener.onPackageRemovedOrAdded();	    		    	
	    }
	}
	
	/**
	 * Same bookkeeping as onPackageAdded, but here the listener is notified before the name sets
	 * and localApks are updated.
	 */
	protected void onPackageRemoved(final String packageName) {
		Log.d(TAG, "listened: " + packageName + " removed");
		this.packageRemoved = true;
		if (listener != null) {
	    	listener.onPackageRemovedOrAdded();    		    	
	    }
		this.newlyAddedPackageNames.remove(packageName);
		this.newlyRemovedPackageNames.add(packageName);
		
		// clear invalid cache in memory.
		clearLocalApks();
	}
	
	/**
	 * Ends a failed post: notifies the listener, clears busy and releases the database helper.
	 */
	protected void onResponseFail(final VolleyError volleyError) {
		// Notify.
		if (listener != null) {
			listener.onAnalysisFailed();
		}
		setBusy(false);
		Log.d(TAG, "closeDao after postApp failed");
		closeDao();
	}
	
	/**
	 * Saves the current time in milliseconds as "last_call_home" and passes the whole reply to
	 * ApplicationsManager. It then parses the "results" field and applies it through
	 * ResponseBatchTask inside one callBatchTasks call. Busy is cleared and the helper released
	 * whether parsing succeeds or not.
	 */
	protected void onResponseSuccess(final JSONObject jsonObject) {
		try {
			// Cache send home time.
			SettingsManager prefs = SettingsManager.getInstance(applicationContext);
			ApplicationsManager apm = ApplicationsManager.getInstance(applicationContext);
			prefs.setLong("last_call_home", System.currentTimeMillis());
			apm.setOption(jsonObject);			
			prefs.save();

			// Parse results.
			final JSONArray jsonArray = new JSONArray(jsonObject.getString("results"));
			
			// Open database to save results.
			Log.d(TAG, "getDao in postApp");
			final RuntimeExceptionDao dao = getDao();
			dao.callBatchTasks(new ResponseBatchTask(this, jsonArray, dao, jsonObject));
		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onAnalysisFailed();
			}
		}
		setBusy(false);
		Log.d(TAG, "closeDao after postApp succeeded");
		// Cleanup.
		closeDao();
	}
	
	/**
	 * The task receives the listener that is current at call time.
	 */
	protected void processApkListAsync(final ArrayList installedApks) {
		new ApkProcessTask(this, installedApks).execute(new PackageScanJobListener[]{listener});
	}
	
	protected void returnCachedData() {
		Log.d(TAG, "returnCachedData");
		new CachedDataTask(this).execute();
	}
	
	protected void setBusy(final boolean busy) {
		isBusy = busy;		
	}
	
	public void setDao(final RuntimeExceptionDao dao) {
		this.dao = dao;
	}
	
	public void setIsRefreshed(boolean val) {
		this.isRefreshed = val;
	}
	
	/**
	 * True after any add, remove or refresh flag is set, the same conditions that make start
	 * rescan.
	 */
	public boolean shouldUpdate() {
		return (this.packageAdded || this.packageRemoved || this.isRefreshed);
	}
	
	public synchronized void start(final PackageScanJobListener jobListener) {
		start(jobListener, false);	
	}
	
	/**
	 * Cleans up any earlier listener first, so only one listener and one receiver are active, then
	 * takes the application context from the new listener. The cache is reused only when no change
	 * flag is set and both lists exist; forceRefresh true always rescans.
	 */
	public synchronized void start(final PackageScanJobListener jobListener, final boolean forceRefresh) {
		boolean useCache;
		
		// Assign listener first.			
		if (listener != null) {
			cleanup();
		}
		// Set busy.
		setBusy(true);
		listener = jobListener;
		applicationContext = jobListener.getApplicationContext();
		// Add package install/remove listener
		installPackageRemovedAddedListener();
		
		// Validate whether the cache is still valid.
		useCache = !(this.packageAdded || this.packageRemoved || this.isRefreshed 
				|| packageInfos == null || localApks == null);
		if (forceRefresh || !useCache) {
			new InstalledApksLoadTask(this, jobListener).execute(new PackageScanJobListener[]{jobListener});
		}
		else {
			returnCachedData();
		}
	}
	
	/**
	 * Only the current listener triggers cleanup; a call from a listener that was already replaced
	 * is ignored.
	 */
	public void unregisterListener(final PackageScanJobListener jobListener) {
		if (this.listener == jobListener) {
			Log.d(TAG, "Unregister listener " + listener.toString());
			cleanup();
		}
	}
	
	/**
	 * Copies the upload time and threat score into the in-memory LocalApk; a package not in the
	 * map is ignored.
	 */
	public void updateCachedLocalApk(final LocalApk apk) {
		final LocalApk localApk = (LocalApk) localApkHashByPackageName.get(apk.getPackageName());
		if (localApk != null) {
			localApk.setLastUploadTime(apk.getLastUploadTime());
			localApk.setThreatScore(apk.getThreatScore());
		}
	}

	/**
	 * Callbacks for scan and analysis progress. getApplicationContext supplies the context used
	 * for PackageManager, the database and the receiver.
	 */
	public interface PackageScanJobListener {
		public void onAnalysisFailed();
		public void onAnalysisResultsFetched();
		public void onInstalledApksLoaded(final List localApks);
		public void onInstalledApksProcessed(final List localApks);
		public void onPackageRemovedOrAdded();
		public void onProcessingPackageInfo(final PackageInfo packageInfo);
		public Context getApplicationContext();
	}
}
