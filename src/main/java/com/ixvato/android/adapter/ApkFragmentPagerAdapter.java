package com.ixvato.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.ag;
import android.support.v4.app.ao;
import android.util.Log;

import com.ixvato.android.R;
import com.ixvato.android.fragment.ApkVListFragment;

public class ApkFragmentPagerAdapter extends ao {

    static final String TAG = "AppFragmentPagerAdapter";
    private String tabTitles[];   
    private Context _context;

    public ApkFragmentPagerAdapter(ag fm, Context context) {
        super(fm);
        _context = context;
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
