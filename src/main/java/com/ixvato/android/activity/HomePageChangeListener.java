/*
 * Records the selected home pager page in the activity's currentPager, which the drawer toggles
 * read, and sets the drawer lock and toolbar title for it: page 0 unlocks the drawer, page 1 locks
 * it closed. Any other page index only updates currentPager.
 */
package com.ixvato.android.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import com.ixvato.android.R;

class HomePageChangeListener implements ViewPager.OnPageChangeListener {

    final HomeActivity activity;
    HomePageChangeListener ( HomeActivity activity) {
        this.activity = activity;
    }
    
    public void onPageSelected(int pos) {
        activity.currentPager = pos;

        if (pos == 0) {
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // The title is set only once that page's fragment exists; otherwise the current title
            // stays.
            if ( activity.dashboardFragment != null) {
                activity.getSupportActionBar().setTitle(R.string.home_dashboard);
            }
        } else if (pos == 1) {
            activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if ( activity.apkBehaviorBlockFragment != null) {
                activity.getSupportActionBar().setTitle(R.string.title_apk_behavior_list);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

}
