/*
 * Shows a dialog about an application on request, but only while Samsung KNOX use is enabled in
 * settings. The package name from the application_package_name extra is looked up to a display
 * name through ApplicationsManager, and both values are passed to
 * SystemNotificationDialogActivity. Any Throwable raised while doing so is reported as an
 * analytics failure event instead of propagating.
 */
package com.ixvato.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import com.ixvato.android.activity.SystemNotificationDialogActivity;
import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.util.ApplicationsManager;
import com.ixvato.android.util.Misc;

public class SystemNotificationService extends IntentService {
	
    private static final String TAG = "SysNotService";
    
    public SystemNotificationService(){
    	super("SystemNotificationservice");
    }
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    protected void onHandleIntent(Intent aIntent) {
        try {
            String filePackageName = aIntent.getStringExtra("application_package_name");
            SettingsManager settings = SettingsManager
                    .getInstance(getApplicationContext());
            
            ApplicationsManager applicationsManager = ApplicationsManager.getInstance(getApplicationContext());

            if (settings.useSamsungKNOX()) {
            	
            	String fileName = applicationsManager.getApplicationName(filePackageName);
               
            	if(fileName == ""){
            		fileName = filePackageName;
            	}
                Intent intent = new Intent(this, SystemNotificationDialogActivity.class);
                intent.putExtra("filePackageName", filePackageName);
                intent.putExtra("fileName", fileName);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
                // context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            	
            }
        } catch (Throwable e) {
            // The event records the failure with value false under this service's tag.
            Misc.sendEvent(getApplicationContext(), TAG, "samsung knox failure", "onHandleIntent", false);
        }
    }
}
