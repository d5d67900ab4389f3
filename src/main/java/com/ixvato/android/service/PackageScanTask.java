/*
 * Background task that starts the shared PackageScanJob for RoutineScanService after a one-second
 * pause. It stores the job singleton in the service's packageScanJob field before starting it,
 * which the service's listener callbacks rely on. It acquires the service's wake lock only when
 * the job is not busy; a busy job is just logged.
 */
package com.ixvato.android.service;

import android.os.AsyncTask;
import android.util.Log;

import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.job.PackageScanJob.PackageScanJobListener;

class PackageScanTask extends AsyncTask {
    final RoutineScanService service;
    
    PackageScanTask(RoutineScanService serv) {
        super();
        service = serv;
    }

    protected Boolean runScan(PackageScanJobListener... aListener) {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            service.packageScanJob = PackageScanJob.getInstance();
            if (!service.packageScanJob.isBusy()) {
                Log.d(RoutineScanService.TAG, "packageScanJob not busy, run it!");
                service.acquireWakeLock();
                service.packageScanJob.start(aListener[0], true);
            } else {
                Log.w(RoutineScanService.TAG, "packageScanJob is busy, skip this time!");
            }
        }
        return null;
    }

    /**
     * execute must be given a PackageScanJobListener[], because the params are cast to that array
     * type; only its first element becomes the job listener.
     */
    @Override
    protected Object doInBackground(Object[] aParams) {
        return runScan((PackageScanJobListener[]) aParams);
    }

}
