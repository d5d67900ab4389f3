/*
 * Reacts only when the guide pager rests exactly on a page: it hides the previously handled page's
 * transition, then page 2 shows its start button while any other page hides it and begins its
 * transition. The guide activity's currentPosition, with -1 meaning none yet, records the last
 * page handled.
 */
package com.ixvato.android.activity;

import android.support.v4.view.ViewPager;

import com.ixvato.android.fragment.GuideFragment;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;
    
    GuidePageChangeListener (GuideActivity activity) {
        this.activity = activity;
    }

    public void onPageSelected(int position) {}

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // A nonzero offset means the pager is mid-scroll, so nothing runs until it settles on a
        // page.
        if(positionOffset != 0.0 || positionOffsetPixels != 0) {
            return;
        }
        GuideFragment fragment = (GuideFragment) activity.pagerAdapter.getRegisteredFragment(position);
        if(fragment == null) {
            return;
        }

        if(activity.currentPosition != -1) {
            GuideFragment f = (GuideFragment) activity.pagerAdapter.getRegisteredFragment(activity.currentPosition);
            if (f != null) {
                f.hideTransition();
            }
        }

        if(position == 2) {
            fragment.showStartButton();
        } else {
            fragment.hideStartButton();
            fragment.beginTransition();
        }
        activity.currentPosition = position;
    }

    public void onPageScrollStateChanged(int state) {}
}
