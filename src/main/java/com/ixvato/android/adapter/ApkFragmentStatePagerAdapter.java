/*
 * State-saving fragment pager adapter over the apkTabList tabs, creating an ApkVListFragment per
 * position. setAdapterData stores a PackageScanJob, and whenever the pager asks for a fragment's
 * position that job is pushed into the fragment, so a notifyDataSetChanged call after
 * setAdapterData spreads the new job to the live pages.
 */
package com.ixvato.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.ixvato.android.R;
import com.ixvato.android.fragment.ApkVListFragment;
import com.ixvato.android.job.PackageScanJob;

public class ApkFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    static final String TAG = "AppFragmentPagerAdapter";
    private String tabTitles[];   
    private Context mContext;
    private PackageScanJob packageScanJob;
    
    public ApkFragmentStatePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
        tabTitles = mContext.getResources().getStringArray(R.array.apkTabList);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Log.d(TAG, "Apklist page removed: "+position);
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
    public int getItemPosition(Object object){
        Log.d(TAG,"getItemPosition is called");
        ((ApkVListFragment)object).setPackageScanJob( packageScanJob);
        // getItem only creates ApkVListFragment pages, so the cast above holds; the job is null
        // until setAdapterData runs, and the default result keeps each fragment instead of
        // recreating it.
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
    
    public void setAdapterData( PackageScanJob job) {
        packageScanJob = job;
    }
}
