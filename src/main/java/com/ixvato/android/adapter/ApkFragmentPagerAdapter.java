/*
 * Fragment pager adapter that makes one ApkVListFragment per entry of the apkTabList string array,
 * which supplies both the page count and each tab's title.
 */
package com.ixvato.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.fragment.ApkVListFragment;

public class ApkFragmentPagerAdapter extends FragmentPagerAdapter {

    static final String TAG = "AppFragmentPagerAdapter";
    private String tabTitles[];   
    private Context _context;

    public ApkFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        _context = context;
        // The titles are read only here, so the page count stays fixed for this adapter's life,
        // and getPageTitle throws for a position outside the array.
        tabTitles = _context.getResources().getStringArray(R.array.apkTabList);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem called: "+position);
        return ApkVListFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
