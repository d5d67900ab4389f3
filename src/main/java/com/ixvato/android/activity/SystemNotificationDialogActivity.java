/*
 * Shows a one-button alert about a single app, started with its package name and display name as
 * intent extras. It loads the app's LocalApk record by package name through an ORMLite DAO
 * obtained from the shared DatabaseHelper. It picks one of two messages from the record's override
 * value and threat score, and finishes when the button is pressed.
 */
package com.ixvato.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.dal.DatabaseHelper;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.APIConstant;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class SystemNotificationDialogActivity extends FragmentActivity {

    static final String TAG = "SysAct";
    private DatabaseHelper databaseHelper;
    private RuntimeExceptionDao<LocalApk, String> dao = null;

    /**
     * Gets the helper and DAO lazily and caches both. Any exception is printed and leaves dao
     * null, so the caller receives null and a later call tries again.
     */
    protected RuntimeExceptionDao<LocalApk, String> getDao() {
        try {
            if (dao == null) {
                if (databaseHelper == null) {
                    Log.d(TAG, "getHelper for: " + getClass().getName());
                    databaseHelper = OpenHelperManager.getHelper(getApplicationContext(), DatabaseHelper.class);
                }
                dao = databaseHelper.getLocalApkDao();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dao = null;
        }

        return dao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String packageName = intent.getStringExtra("filePackageName");
        String appName = intent.getStringExtra("fileName");

        dao = getDao();
        // The package name is the DAO's id.
        LocalApk localApk = dao.queryForId(packageName);

        Log.w(TAG , "package Name " + packageName + " Name: " + appName);
        Log.d(TAG, "Samsung Knox package name " + packageName + " threat score: " + localApk.getThreatScore());
        Log.d(TAG, "Samsung Knox overwrite " + localApk.getOverWritten());

        Resources res = getResources();
        String whiteListReason;

        // The stronger message is used when the override value is "BL" or the threat score is
        // malicious; any other record gets the default message. Either message is prefixed with the app
        // name.
        if ("BL".equals(localApk.getOverWritten()) || localApk.getThreatScore() == APIConstant.SERVER_SCORE_MALICIOUS) {
            whiteListReason = appName + " " + res.getString(R.string.dialog_message_bl);
        } else {
            whiteListReason = appName + " " + res.getString(R.string.dialog_message);
        }

        String dialogTitle = res.getString(R.string.dialog_title);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle).setMessage(whiteListReason)
                .setPositiveButton(R.string.ok, new SystemNotificationFinishListener(this));
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (databaseHelper != null)
            OpenHelperManager.releaseHelper();
    }
}
