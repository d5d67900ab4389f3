/*
 * Older support-library form of the home drawer toggle, built with a drawer image resource instead
 * of a toolbar and behaving the same: closing shows the refresh button, opening hides it, and both
 * invalidate the options menu.
 */
package com.ixvato.android.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;

class HomeLegacyDrawerToggle extends android.support.v4.app.ActionBarDrawerToggle {
    
    final HomeActivity activity;

    HomeLegacyDrawerToggle (HomeActivity activity, Activity act, DrawerLayout layout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(act, layout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    public void onDrawerClosed(View view) {

        Log.d("HomeActivity", "onDrawerClosed");
        activity.showRefreshButton = true;

        // On pager page 1 the drawer stays locked closed once it closes and is unlocked while
        // open, matching the lock HomePageChangeListener sets for that page.
        if( activity.currentPager == 1) {
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        activity.supportInvalidateOptionsMenu();
    }

    /** Called when a drawer has settled in a completely open state. */
    public void onDrawerOpened(View drawerView) {

        Log.d("HomeActivity", "onDrawerOpened");
        activity.showRefreshButton = false;

        if( activity.currentPager == 1) {
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        activity.supportInvalidateOptionsMenu();
    }
}
