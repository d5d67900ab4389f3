/*
 * Scans an app package with a remote server, either after it is installed or before install when
 * handed a LocalApk, and reports removed packages, keeping a local database row and status-bar
 * notifications in step. onHandleIntent dispatches on the intent action: the installer path goes
 * to scanBeforeInstall, package-added to scanAfterInstall, and package-removed to
 * reportApkDeleted. Both scan paths post a notification, tag the LocalApk with a BooleanHolder
 * saying whether the scan is pre-install, and send it through postApp. postAppOnSuccess and
 * postAppOnFail take the server reply or error for that LocalApk and, unless the reply cannot be
 * parsed, end in scanDone, which picks the follow-up action and the final notification. On API 16
 * and above, running and pending scans are shown as two grouped notifications built from the
 * static maps, which all instances share.
 */
package com.ixvato.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.ixvato.android.R;
import com.ixvato.android.activity.ApkDetailsActivity;
import com.ixvato.android.activity.ApkListActivity;
import com.ixvato.android.activity.ApkListActivity10;
import com.ixvato.android.activity.ApkResultDialogActivity;
import com.ixvato.android.activity.InstallerActivity;
import com.ixvato.android.dal.RestClient;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.receiver.InstallReceiver;
import com.ixvato.android.util.APIConstant;
import com.ixvato.android.util.ApplicationsManager;
import com.ixvato.android.util.LocalApkHelper;
import com.ixvato.android.util.Misc;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackageService extends BaseIntentService {
	protected static final String TAG = "pkgSrv";
	/**
	 * Package name to display title for scans still waiting on the server; it feeds the grouped
	 * scanning notification. The map is static and synchronized because it outlives each intent,
	 * and any iteration over it must also hold its lock.
	 */
	protected static Map scanningApks = Collections.synchronizedMap(new HashMap());
	/**
	 * Package name to display title for scans the server answered without a known score; it feeds
	 * the grouped pending notification.
	 */
	protected static Map pendingApks = Collections.synchronizedMap(new HashMap());
	/**
	 * Notification tag for the single grouped scanning notification; it is always posted with id
	 * 0, so each post replaces the previous one.
	 */
	private static final String scanningNotificationTag = "FEScanningApks";	
	private static final String pendingNotificationTag = "FEPendingApks";

	
    public PackageService() {
        super("PackageService");
    }

    /**
     * Builds the click action shared by the pending notifications: opens the APK list activity
     * with list id 3, choosing the older-platform variant below Honeycomb. FLAG_ACTIVITY_NEW_TASK
     * is needed because the activity starts from outside any task. FLAG_ONE_SHOT lets the intent
     * fire once, and request code 0 means later calls match the same PendingIntent.
     */
    protected static PendingIntent getPendingIntentForPendingNotifications(Context context){
    	Intent intent;
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		intent = new Intent(context, ApkListActivity.class);
    	} else {
    		intent = new Intent(context, ApkListActivity10.class);
    	}
    	intent.putExtra("listId", 3);
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.putExtra("shouldRecreateStack", true);
    	return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
    	
    }
    
    /**
     * Decodes the large icon from resources on every call and sets both icons on the given
     * builder, returning it so calls can be chained.
     */
    protected static NotificationCompat.Builder setNotificationIcons(Context context, NotificationCompat.Builder builder)
    {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_large_icon);
        builder.setLargeIcon(icon).setSmallIcon(R.drawable.notification_small_icon);        
    	
        return builder;
    }
    
    /**
     * Fills the builder with an inbox-style list holding one line per title in the map, plus a
     * comma-joined summary as the collapsed text and the entry count as the number. The whole walk
     * holds the map's lock so concurrent puts and removes cannot break the iterator. The last two
     * characters are cut to drop the trailing separator: titles A and B build "A, B, " and show
     * "A, B". The map must hold at least one entry before the call.
     */
    protected static void showGroupNotifications(Map map, NotificationCompat.Builder builder, String Message, String MoreApkSummary){
    	synchronized (map) {
    	Iterator itr = map.keySet().iterator();
    	NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
    	String result = "";
    	while (itr.hasNext()) {
    		String appName = (String)map.get(itr.next());
            inboxStyle.addLine(appName);
            result += appName + ", ";
        }

    	inboxStyle.setSummaryText(MoreApkSummary);
    	inboxStyle.setBigContentTitle(Message);
    	builder.setNumber(map.size()).setContentText(result.substring(0, result.length() - 2)).setPriority(NotificationCompat.PRIORITY_MAX).setStyle(inboxStyle);
    	}
    }
    	
    /**
     * Posts or replaces the grouped pending notification. It cancels itself when tapped and opens
     * the pending list. A non-null ticker text is shown when the notification is posted; refresh
     * passes null so a silent update does not replay it.
     */
    protected static void showGroupedPendingNotifications(Context context, NotificationManager nm, NotificationCompat.Builder builder,
                                                          String moreThanOneApkText) {
        builder.setContentIntent(getPendingIntentForPendingNotifications(context)).setAutoCancel(true).setContentTitle(context.getString(R.string.notif_title_pending));


    	if (moreThanOneApkText != null)
    		builder.setTicker(moreThanOneApkText);
    	
    	showGroupNotifications(pendingApks, builder, context.getString(R.string.notif_title_pending), context.getString(R.string.wait_for_analysis_done));
    	nm.notify(pendingNotificationTag, 0, builder.build());
    }

    /**
     * Re-syncs the grouped pending notification with pendingApks after entries are removed: it
     * cancels the notification when the map is empty, otherwise it rebuilds the notification from
     * scratch. A null manager is looked up from the context.
     */
    public static void refreshGroupedPendingNotifications(Context context, NotificationManager nm)
    {
        if (nm == null)
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (pendingApks.size() == 0)
            nm.cancel(pendingNotificationTag, 0);
        else
        {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            setNotificationIcons(context, builder);
            showGroupedPendingNotifications(context, nm, builder, null);
        }
    }

    /**
     * Posts or replaces the grouped scanning notification from scanningApks under its fixed tag
     * and id 0.
     */
    protected static void showGroupedScanningNotifications(Context context, NotificationManager nm, NotificationCompat.Builder builder, String moreThanOneApkText) {
    	// Because we have several scanning notifications - there is no main
    	// activity that opens on click. Therefore opening a new empty intent.

        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(), 0)).setContentTitle(context.getString(R.string.notif_title_scanning));


        if (moreThanOneApkText != null)
    		builder.setTicker(moreThanOneApkText);
    	
    	showGroupNotifications(scanningApks, builder, context.getString(R.string.notif_title_scanning), context.getString(R.string.wait_for_server));
    	
    	nm.notify(scanningNotificationTag, 0, builder.build());
    }
    
    /**
     * Same as the pending refresh, for scanningApks: cancel on empty, otherwise rebuild without a
     * ticker.
     */
    public static void refreshGroupedScanningNotifications(Context context, NotificationManager nm)
    {
    	if (nm == null)
    		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	
    	if (scanningApks.size() == 0)
    		nm.cancel(scanningNotificationTag, 0);
    	else
    	{
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            setNotificationIcons(context, builder);
            showGroupedScanningNotifications(context, nm, builder, null);
    	}
    }
    
    public static void removeFromPendingApks(String packageName){
    	pendingApks.remove(packageName);
    }
    
    public static void removeFromScanningApks(String packageName){
    	scanningApks.remove(packageName);
    }
    
    
    /**
     * Announces that a scan has started. On API 16 and above the package joins scanningApks and
     * the grouped notification is re-posted with a ticker naming it. Below that, a per-package
     * notification tagged with the package name is posted, and endNotification later replaces it
     * under the same tag. A null title falls back to the package name.
     */
    protected void startNotification(LocalApk localApk) {
        String title = localApk.getTitle();
        if (title==null){//handle case where title is null
            title = handleMissingAppName(localApk);
        }

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        setNotificationIcons(this, builder);

    	if (shouldGroupNotifications()){
    		scanningApks.put(localApk.getPackageName(), title);
    		showGroupedScanningNotifications(this, nm, builder, getString(R.string.notif_title_scanning) + " " + title + "...");
    	}
        else {
            builder.setContentText(title);
            builder.setContentIntent(PendingIntent.getActivity(this, 0, notificationIntent, 0));

            Notification notification = builder.build();
            nm.notify(localApk.getPackageName(), 0, notification);
        }
    }

    /**
     * Grouping depends on the expanded notification styles available from Jelly Bean onward; both
     * the grouped paths and the BigTextStyle in endNotificationWithoutGrouping depend on this
     * check.
     */
    protected boolean shouldGroupNotifications()
    {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN;
    }

    

    
    /**
     * Removes every notification trace of a package: the per-package notification and its entry in
     * either group. The group notifications are refreshed only for maps that held the package. Any
     * failure is printed and swallowed, so a caller such as reportApkDeleted still goes on.
     */
    protected void cancelNotificationForApk(String packageName) {
    	try{
	        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	        nm.cancel(packageName, 0);
	    	if (scanningApks.containsKey(packageName)){    		
	    		removeFromScanningApks(packageName);
	    		refreshGroupedScanningNotifications(this, nm);
	    	}
	    	if (pendingApks.containsKey(packageName)){    		
	    		removeFromPendingApks(packageName);
	    		refreshGroupedPendingNotifications(this, nm);
	    	}
    	}catch (Exception ex){
    		ex.printStackTrace();  		
    	}
    	
    }

    /**
     * Finishes the notification for a scan. With grouping on, the package leaves the scanning
     * group first. If the score is still unknown, it moves to the pending group and the method
     * returns without a per-package result. In every other case the outcome goes to
     * endNotificationWithoutGrouping.
     */
    protected void endNotification(boolean failed, LocalApk localApk) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        String title = localApk.getTitle();
        if (title==null){ //handle case where title is null
            title = handleMissingAppName(localApk);
        }    

        if (shouldGroupNotifications()){
        	scanningApks.remove(localApk.getPackageName());
        	refreshGroupedScanningNotifications(this, nm);
        	if (!localApk.hasKnownScore()){
        		pendingApks.put(localApk.getPackageName(), title);
        		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        		setNotificationIcons(this, builder);
        		showGroupedPendingNotifications(this, nm, builder, title + " " + getString(R.string.scan_in_progress));
        		return;
        	}
        	
        }
        
        
        endNotificationWithoutGrouping(nm, failed, localApk, title);
    }

    /**
     * Builds the per-package result notification under the package-name tag, replacing the one
     * from startNotification. The text comes from the failed flag and the threat score. The click
     * target comes from the BooleanHolder tag that the scan methods set: the installer for
     * pre-install scans, the pending list for unknown scores, and otherwise the details screen.
     */
    protected void endNotificationWithoutGrouping(NotificationManager nm, boolean failed, LocalApk localApk, String title) {

        
    	NotificationCompat.Builder builder = new NotificationCompat.Builder(this);    	


        String contentText;
        String ticker;
        boolean clear = false;
        // Set by scanAfterInstall or scanBeforeInstall before postApp; every branch below reads
        // it.
        BooleanHolder isBeforeInstall = (BooleanHolder)localApk.getTag();
        
        
        
        if (failed) {
            contentText = title + " " + getString(R.string.scan_fail);
            ticker = getString(R.string.notif_title_scan_fail);
        } else {
            // Upload-needed and pending scores share the in-progress text. A malicious score words
            // the text by whether install has happened yet. Every other score counts as clean and
            // marks the notification to be cleared.
            switch (localApk.getThreatScore()) {
                case LocalApk.SCORE_SHOULD_UPLOAD:
                case LocalApk.SCORE_PENDING:
                    ticker = getString(R.string.notif_title_pending);
                    contentText = title + " " + getString(R.string.scan_in_progress);
                    break;
                case APIConstant.SERVER_SCORE_MALICIOUS:
                	if (isBeforeInstall.flag)
                		contentText = title + " " + getString(R.string.scan_mal_do_not_install);
                	else
                		contentText = title + " " + getString(R.string.scan_mal_click_to_see);

                    ticker = getString(R.string.notif_title_scan_done);
                    break;
                default:
                    ticker = getString(R.string.notif_title_scan_done);
                    contentText = title + " " + getString(R.string.scan_ok);
                    clear = true;
                    break;
            }
        }
        
        
        builder.setContentTitle(ticker).setContentText(contentText).setTicker(contentText).setAutoCancel(true);
        setNotificationIcons(this, builder);
        
        //clicking on the notification is handled differently for "before install" scans and others
                
        if (isBeforeInstall.flag){
        	Intent installIntent = new Intent(this, InstallerActivity.class);
            installIntent.putExtra("localApk", localApk);
            // The request code comes from the APK's unique id because Android matches
            // PendingIntents without comparing extras; a shared code would let one APK's intent
            // replace another's.
            builder.setContentIntent(PendingIntent.getActivity(this, (int)localApk.getUniqueId() , installIntent, PendingIntent.FLAG_ONE_SHOT));
        }
        else {
        	if (! localApk.hasKnownScore()){
        		builder.setContentIntent(getPendingIntentForPendingNotifications(this));
        	}
        	else{
                Intent detailsIntent = new Intent(this, ApkDetailsActivity.class);
                detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		detailsIntent.putExtra("shouldRecreateStack", true);
                detailsIntent.putExtra("localApk", localApk);

                builder.setContentIntent(PendingIntent.getActivity(this, (int) localApk.getUniqueId(), detailsIntent, PendingIntent.FLAG_ONE_SHOT));
        	}
        }

        if (shouldGroupNotifications()){
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(contentText);
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setStyle(bigTextStyle);
        }

        Notification notification = builder.build();

        nm.notify(localApk.getPackageName(), 0, notification);
        // A clean result is posted and then cancelled at once under the same tag and id, so it
        // does not stay in the shade.
        if(clear)
            nm.cancel(localApk.getPackageName(), 0);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
    	// Only intents with an action are handled; the action chooses between the pre-install scan
    	// and the package-added or package-removed paths.
    	if (intent.getAction() == null)
    	{
    		Log.e(TAG, "Invalid intent");
    	}
    	else
    	{
    		
    		Log.d(TAG, "called!!!!! " + intent.getAction());
    		
    		Log.d(TAG, "dataString? " + intent.getDataString());
    		
    		SettingsManager sm = SettingsManager.getInstance(this);
    		boolean isInstaller =  intent.getAction().equals("installer") ;
    		//don't process if not activated or the first scan is not done
    		if (sm.isActivated() && sm.isFirstScanDone()){
	    		if (isInstaller)
	    		{
	    			Log.d(TAG, "Samsung Knox is installer");
	    			// A pre-install scan carries the APK as a parcelable extra instead of a
	    			// package URI, so there is no data string to parse here.
	    			LocalApk passedLocalApk = intent.getExtras().getParcelable("localApk");
	    			scanBeforeInstall(passedLocalApk);                  
	    		}
	    		else
	    		{
	    			Log.d(TAG, "Samsung Knox is not installer");
	    			
		    		// Package broadcasts carry data such as "package:com.example.app"; dropping
		    		// the eight-character scheme prefix leaves "com.example.app".
		    		String packageName = intent.getDataString().substring("package:".length());
		    		acquireWakeLock();
		    		
		    		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
		    		{
		    			Log.d(TAG, "Samsung Knox packageAdded");
		    			scanAfterInstall(packageName);
		    		}
		    		else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED))
		    		{
		    			
		    			Log.d(TAG, "Samsung Knox removed");
		    			reportApkDeleted(packageName);
		    		}
		    		Log.d(TAG, "InstallReceiver.completeWakefulIntent");
		    		// Completing the wakeful intent after the work releases the wake lock held on
		    		// behalf of InstallReceiver.
		    		InstallReceiver.completeWakefulIntent(intent);    			
	    		}    		
    		} else {
    			InstallReceiver.completeWakefulIntent(intent);
    		}
    			
    		Log.d(TAG, "onHandleIntent finished");
    	}
    }

    /**
     * Scans a package that is already installed. It reads the package info, hashes the APK at its
     * public source path, replaces any stored row for the package, notifies, posts to the server,
     * then stores the new row. An unknown package name ends the method before any notification or
     * request.
     */
    protected void scanAfterInstall(String packageName) {
        PackageManager pm = getPackageManager();

        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        String hash = Misc.getMD5Hash(packageInfo.applicationInfo.publicSourceDir);

        RuntimeExceptionDao<LocalApk, String> dao = getDao();
        if (dao != null) {
            try {
                // Delete any old localApk
                LocalApk oldLocalApk = dao.queryForId(packageName);
                if (oldLocalApk != null) {
                    Log.d(TAG, "delete obsolete localApk: " + oldLocalApk.toString());
                    dao.delete(oldLocalApk);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        LocalApk localApk = new LocalApk(packageInfo, pm);
        localApk.setHash(hash);
        startNotification(localApk);
        BooleanHolder isBeforeInstall = new BooleanHolder();
        isBeforeInstall.flag = false;
        // The tag has to be set before postApp, since scanDone and the notification methods cast
        // and read it when the reply is handled.
        localApk.setTag(isBeforeInstall);

        postApp(localApk);

        // Save the new localApk
        if (dao != null) {
            try {
                dao.create(localApk);
                Log.d(TAG, "create new localApk: " + localApk.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Scans an APK that is not yet installed; no database row is written on this path, and the
     * result is handed to listeners through handleScanBeforeInstall.
     */
    protected void scanBeforeInstall(LocalApk localApk) {
        startNotification(localApk);
        BooleanHolder isBeforeInstall = new BooleanHolder();
        isBeforeInstall.flag = true;
        localApk.setTag(isBeforeInstall);

        postApp(localApk);
    }

    /**
     * Sends the single APK wrapped in a JSON array to the /app endpoint, with the platform release
     * as os_version. The reply or error is routed to listeners that hold this service and the same
     * LocalApk.
     */
    protected void postApp(LocalApk localApk) {
        JSONArray jsonApp = new JSONArray();
        jsonApp.put(localApk.toJSON());

        RestClient client = RestClient.createJSONObjectDataLoader(this, new PostAppSuccessListener(this, localApk), new PostAppErrorListener(this, localApk), Misc.shouldTrustSelfSignedCert(this));

        Log.d(TAG, "PostApps " + jsonApp.toString());
        beforeNetworkCall();
        client.post("/app?os_version=" + Build.VERSION.RELEASE, jsonApp.toString(), TAG);
    }

    /**
     * Acts on the outcome of a post-install scan. Failed, pending and upload-needed scores hand
     * the package to ApplicationsManager for further analysis. A malicious score opens the result
     * dialog in a new task, since a service has no task of its own. When both settings checks are
     * true, it also sends the package to processAnalyzingApps. Other scores need no action here.
     */
    protected void handleScanAfterInstall(LocalApk localApk) {
    	ApplicationsManager appMgr = ApplicationsManager.getInstance(getApplicationContext());

    	if (LocalApk.SCORE_FAILED == localApk.getThreatScore() ||
    			LocalApk.SCORE_PENDING == localApk.getThreatScore() ||
    			LocalApk.SCORE_SHOULD_UPLOAD == localApk.getThreatScore()){
        	List<String> packageNames = new ArrayList<String>();
        	packageNames.add(localApk.getPackageName());
            appMgr.processAnalyzingApps(packageNames);
    	}
    	else if (APIConstant.SERVER_SCORE_MALICIOUS == localApk.getThreatScore())
    	{
    		Log.d(TAG, "Samsung KNOX localapk " + localApk.toString());
    		Intent knoxIntent = new Intent(this, ApkResultDialogActivity.class);
    		knoxIntent.putExtra("localApk", localApk);
    		knoxIntent.putExtra("inDialog", true);
    		knoxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    		SettingsManager settingsManager = SettingsManager.getInstance(getApplicationContext());
    		
    		Log.d(TAG, "Samsung Knox use knox? " + settingsManager.useSamsungKNOX());
    		Log.d(TAG, "Samsung Knox getSamsungRemoveMalwareOption? " + settingsManager.getSamsungRemoveMalwareOption());
    		
    		if (settingsManager.useSamsungKNOX() && settingsManager.getSamsungRemoveMalwareOption())
    		{
        		List<String> packageNames = new ArrayList<String>();
        		packageNames.add(localApk.getPackageName());
        		appMgr.processAnalyzingApps(packageNames);
    		}
    		startActivity(knoxIntent);
    	}
    }

    /**
     * Returns the result to whatever registered locally for the "scanned" action, with the updated
     * LocalApk attached.
     */
    protected void handleScanBeforeInstall(LocalApk localApk) {
    	Intent localApkIntent = new Intent("scanned");
        localApkIntent.putExtra("localApk", localApk);
        LocalBroadcastManager.getInstance(this).sendBroadcast(localApkIntent);
    }

    /**
     * Branches on the tag set by the scan method, then always ends the notification after the
     * branch's action.
     */
    protected void scanDone(boolean failed, LocalApk localApk) {
    	BooleanHolder isBeforeInstall = (BooleanHolder)localApk.getTag();
        if (isBeforeInstall.flag)
            handleScanBeforeInstall(localApk);
        else
            handleScanAfterInstall(localApk);
        endNotification(failed, localApk);
    }

    /**
     * Drops the local row and all notifications for a removed package, then tells the server.
     * Database or notification failures are printed but do not stop the DELETE request.
     */
    protected void reportApkDeleted(String packageName) {
        RestClient client = RestClient.createJSONObjectDataLoader(this, new DeleteResponseListener(this), new ErrorResponseListener(this),
                Misc.shouldTrustSelfSignedCert(this));
        Log.d(TAG, "delete app: " + packageName);
        try {
            RuntimeExceptionDao<LocalApk, String> dao = getDao();

            LocalApk localApk = dao.queryForId(packageName);
            if (localApk != null) {
                dao.delete(localApk);
            }

            cancelNotificationForApk(packageName);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

        client.delete("/app?package_name=" + packageName, TAG);
    }

    /**
     * Sends an analytics event with this service's tag as category, the APK's string as action,
     * the message as label and the code as value; both callers here pass -2.
     */
    protected void sendEvent(LocalApk localApk, String errorMessage, int error) {
        EasyTracker.getInstance(this).send(MapBuilder.createEvent(TAG, localApk.toString(), errorMessage, new Long(error)).build());
    }

    /**
     * Handles the server's scan reply. It reads the status of the first result; "NOT_FOUND" starts
     * an upload of the APK file. updateLocalApk applies the result and returns whether the local
     * row needs saving. A missing field or empty array throws JSONException, and that path ends
     * the notification as failed without calling scanDone.
     */
    protected void postAppOnSuccess(JSONObject result, LocalApk localApk) {
        Log.d(TAG, "getAppByMD5 response is " + result);
        try {
            JSONArray results = result.getJSONArray("results");
            JSONObject jResult = results.getJSONObject(0);
            String scanStatus = jResult.getString("status");
            ApplicationsManager applicationsManager = ApplicationsManager.getInstance(getApplicationContext());
            // The whole response, not just the first result, is handed over so ApplicationsManager
            // can read its options.
            applicationsManager.setOption(result);
                        
            if (scanStatus.equals("NOT_FOUND")) {
                UploadService.upload(localApk.getFilePath(), localApk.getHash(), localApk.getVersionCode(), this);
            }
            if (LocalApkHelper.updateLocalApk(localApk, jResult)) {
                RuntimeExceptionDao<LocalApk, String> dao = getDao();
                if (dao != null) {
                    Log.d(TAG, "update localApk: " + localApk.toString());
                    try {
                        dao.update(localApk);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            scanDone(false, localApk);
        } catch (JSONException e) {
            e.printStackTrace();
            endNotification(true, localApk);
            sendEvent(localApk, e.toString(), -2);
        }
    }

    /**
     * A network error marks the APK as failed before scanDone, so handleScanAfterInstall sends it
     * for further analysis, and the notification shows the failure text.
     */
    protected void postAppOnFail(VolleyError error, LocalApk localApk) {
        localApk.setThreatScore(LocalApk.SCORE_FAILED);
        scanDone(true, localApk);
        sendEvent(localApk, error.toString(), -2);
        Log.e(TAG, error.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;  
    }
    
    /**
     * Uses the package name as the display title when the APK has none, and reports the case as an
     * analytics event.
     */
    protected String handleMissingAppName(LocalApk localApk){
        Log.e(TAG, "Null app title: " + localApk);
        // GA event for bug
        EasyTracker.getInstance(this).send(MapBuilder.createEvent("bug", "missing_app_name", localApk.toString(), null).build());
        return localApk.getPackageName();
    }
}
