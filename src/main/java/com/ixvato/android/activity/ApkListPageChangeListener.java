/*
 * Keeps ApkListActivity's action bar title in step with its ViewPager: onPageSelected sets the title from
 * tabTitles, and only while the activity holds a scan job does it also make the pager adapter
 * rebind its pages.
 */
package com.ixvato.android.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

class ApkListPageChangeListener implements ViewPager.OnPageChangeListener {
    final ApkListActivity activity;

    ApkListPageChangeListener(ApkListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Indexes tabTitles by the pager's current item, not by the position argument.
        actionBar.setTitle(activity.tabTitles[activity.mViewPager.getCurrentItem()]);

        if (activity.packageScanJob != null) {
            activity.mViewPager.getAdapter().notifyDataSetChanged();
        }
    }

}
