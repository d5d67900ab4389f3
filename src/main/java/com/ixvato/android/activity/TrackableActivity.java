/*
 * Base for activities that report to Google Analytics and listen for a local "reactivate"
 * broadcast. onCreate installs an exception parser on the analytics uncaught-exception handler,
 * once per process through a static flag, and onStart and onStop notify EasyTracker. A
 * ReactivateReceiver is registered in onResume. cleanup, which runs in onPause and onStop, removes
 * the receiver and any reactivation dialog. Subclasses set the static shown flag and must
 * implement goHome, which the receiver calls.
 */
package com.ixvato.android.activity;

import android.app.AlertDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;

import com.ixvato.android.util.AnalyticsExceptionParser;
import com.ixvato.android.util.PDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;

public abstract class TrackableActivity extends ActionBarActivity {

    /**
     * Shared by all subclasses, so it reflects whichever one last called setIsActivityShown.
     */
    static boolean isActivityShown = false;

    public static boolean isActivityShown() {
        Log.d(TAG, "isActivityShown = " + isActivityShown);
        return isActivityShown;
    }

    static boolean exceptionHandlerInstalled = false;
    private static final String TAG = "TrackableAct";
    private ReactivateReceiver reactivateReceiver;
    /**
     * Set by ReactivateReceiver when it shows the deactivation alert, so cleanup can dismiss it.
     */
    AlertDialog reactivateDialog = null;

    /**
     * Runs from both onPause and onStop; the null checks make the second call do nothing.
     */
    protected void cleanup() {
        Log.d(TAG, "cleanup called");
        if (reactivateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(reactivateReceiver);
            reactivateReceiver = null;
        }
        if (reactivateDialog != null) {
            reactivateDialog.dismiss();
            reactivateDialog = null;
        }
    }

    protected abstract void goHome();

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed called, trackableActivity");
        PDialog dialog = PDialog.getInstance();
        // Dismisses the shared loading dialog before normal back handling.
        if (dialog.isShowing())
            dialog.dismissLoadingDialog();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before the attempt, so a failure is not retried on later creations.
        if (!exceptionHandlerInstalled) {
            exceptionHandlerInstalled = true;
            try {
                EasyTracker.getInstance(this);
                Thread.UncaughtExceptionHandler myHandler = Thread.getDefaultUncaughtExceptionHandler();

                // The default handler is changed only when it is an ExceptionReporter; otherwise
                // it is left as it is.
                if (myHandler instanceof ExceptionReporter) {
                    AnalyticsExceptionParser parser = new AnalyticsExceptionParser();
                    ExceptionReporter ehandler = (ExceptionReporter) myHandler;
                    ehandler.setExceptionParser(parser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown called, trackableActivity");
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause called");
        super.onPause();
        cleanup();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume called");
        super.onResume();
        if (reactivateReceiver == null)
            reactivateReceiver = new ReactivateReceiver(this);
        // Registered on every resume, and cleanup in onPause unregisters it, so the registrations
        // stay paired.
        LocalBroadcastManager.getInstance(this).registerReceiver(reactivateReceiver, new IntentFilter("reactivate"));

    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart called");
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop called");
        super.onStop();
        cleanup();
        EasyTracker.getInstance(this).activityStop(this);
    }

    public void setIsActivityShown(boolean isShown) {
        Log.d(TAG, "setIsActivityShown to " + isShown);
        isActivityShown = isShown;
    }

}
