/*
 * Builds the LocalApk list inside the DAO batch that ApkProcessTask starts, and prunes stale
 * cached rows. For each PackageInfo it publishes progress, asks the job's loadLocalApk for a
 * record and indexes any result in the job's two lookup maps. Afterwards it deletes the cached
 * rows that the run did not mark as valid.
 */
package com.ixvato.android.job;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixvato.android.model.LocalApk;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class LocalApkBuilder implements Callable<ArrayList<LocalApk>> {
    final ApkProcessTask task;
    final RuntimeExceptionDao<LocalApk, String> dao;
    final List<LocalApk> existingApks;

    LocalApkBuilder(ApkProcessTask task, RuntimeExceptionDao<LocalApk, String> dao, List<LocalApk> existingApks) {
        this.task = task;
        this.dao = dao;
        this.existingApks = existingApks;
    }

    public ArrayList<LocalApk> buildLocalApks() {
        ArrayList<LocalApk> list = new ArrayList<LocalApk>();
        // The job's applicationContext is read without a null check, so it must be set before the
        // batch runs.
        PackageManager pm = task.scanJob.applicationContext.getPackageManager();
        for (int i = 0; i < task.packageInfos.size(); ++i) {
            PackageInfo info = task.packageInfos.get(i);
            task.publishPackageInfo(info);
            String apkPath = info.applicationInfo.publicSourceDir;
            LocalApk localApk = task.scanJob.loadLocalApk(dao, info, apkPath, pm);
            if (localApk != null) {
                list.add(localApk);
                Log.d("PkgScanT", localApk.getHash());
                // A null record is logged and left out of both maps. If two packages share a hash,
                // the one later in packageInfos wins in localApkHashByHash.
                task.scanJob.localApkHashByPackageName.put(info.packageName, localApk);
                task.scanJob.localApkHashByHash.put(localApk.getHash(), localApk);
            } else {
                Log.e("PkgScanT", "loadLocalApk returns null for: " + info.packageName + ", " + apkPath);
            }
        }

        for (LocalApk localApk : existingApks) {
            // A cached row survives only if its package name is in validCachedLocalApkTags, which
            // processApkList reset to empty before this batch.
            if (!task.scanJob.validCachedLocalApkTags.contains(localApk.getPackageName())) {
                Log.d("PkgScanT", "Removed LocalApk: " + localApk.toString());
                dao.delete(localApk);
            }
        }
        return list;
    }

    @Override
    public ArrayList<LocalApk> call() {
        return buildLocalApks();
    }
}
