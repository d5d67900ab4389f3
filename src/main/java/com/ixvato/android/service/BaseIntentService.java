/*
 * The base of the app's background services: an IntentService with the local database's LocalApk
 * DAO and a reference-counted partial wake lock. A server call outlives onHandleIntent (Volley
 * answers later on the main thread), so beforeNetworkCall holds the wake lock and keeps the
 * database open until onNetworkCallFinished; whatever is still held when the service is destroyed
 * and no call is pending (or the last pending call ends after that) is released then.
 */
package com.ixvato.android.service;

import android.app.IntentService;
import android.content.Context;
import android.os.PowerManager;

import com.ixvato.android.dal.DatabaseHelper;
import com.ixvato.android.model.LocalApk;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public abstract class BaseIntentService extends IntentService {
    private DatabaseHelper databaseHelper;
    private PowerManager.WakeLock wakeLock;
    private int pendingNetworkCalls;
    private boolean destroyed;

    public BaseIntentService(String name) {
        super(name);
    }

    protected synchronized RuntimeExceptionDao<LocalApk, String> getDao() {
        if (databaseHelper == null)
            databaseHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
        return databaseHelper.getLocalApkDao();
    }

    protected synchronized void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
            wakeLock.setReferenceCounted(true);
        }
        wakeLock.acquire();
    }

    protected synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    protected synchronized void beforeNetworkCall() {
        pendingNetworkCalls++;
        acquireWakeLock();
    }

    protected synchronized void onNetworkCallFinished() {
        if (pendingNetworkCalls > 0)
            pendingNetworkCalls--;
        releaseWakeLock();
        if (destroyed && pendingNetworkCalls == 0)
            releaseAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            destroyed = true;
            if (pendingNetworkCalls == 0)
                releaseAll();
        }
    }

    private void releaseAll() {
        while (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
