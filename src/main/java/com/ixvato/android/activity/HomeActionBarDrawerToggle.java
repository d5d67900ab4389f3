package com.ixvato.android.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

class HomeActionBarDrawerToggle extends ActionBarDrawerToggle {

    final HomeActivity acitvity;
    
    HomeActionBarDrawerToggle (HomeActivity acitvity, Activity activity, DrawerLayout layout, Toolbar toolbar, int res1, int res2) {
        super(activity, layout, toolbar, res1, res2);
        this.acitvity = acitvity;
    }
    
    public void onDrawerClosed(View view) {

        Log.d("HomeActivity", "onDrawerClosed");
        acitvity.showRefreshButton = true;

        if( acitvity.currentPager == 1) {
            acitvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        acitvity.supportInvalidateOptionsMenu();
    }

    /** Called when a drawer has settled in a completely open state. */
    public void onDrawerOpened(View drawerView) {

        Log.d("HomeActivity", "onDrawerOpened");
        acitvity.showRefreshButton = false;

        if( acitvity.currentPager == 1) {
            acitvity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        acitvity.supportInvalidateOptionsMenu();
    }
}
