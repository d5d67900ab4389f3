package com.ixvato.android.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.android.dal.SettingsManager;
import com.ixvato.android.model.LocalApk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ApkListBaseAdapter extends BaseAdapter {

    // The adapter will display o list of APKs in 4 different orders, which
    // are numbered starting from 0 and continue no-negative integer
    public static final int RISKY = 0;
    public static final int AGGRESSIVE = RISKY+1;
    public static final int BENIGN =  AGGRESSIVE+1;
    public static final int ANALYZING = BENIGN+1;
    public static final int NUM_APK_LISTS = ANALYZING+1;

    protected static final String TAG = "ApkListAdapter";

    // arrayData keeps all APKs information needed for (a) display and (b) sorting,
    // which are sorted according to currentListID. Note, though it's called array,
    // List is used
    protected List arrayData;

    // localApkMap holds the LocalApk of each package, used for icon badge display
    protected Map localApkMap;

    protected LayoutInflater inflater = null;
    protected double apkIconScaleFactor = 1.;
    public static final String APK_ICON_SCALE_RATIO="apkIconScaleRatio";
    protected Context context;
    protected Map appInfoCache;  // updated by subclass
    public boolean debug = false;

    public ApkListBaseAdapter( Context cxt ){
        context = cxt;
        inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        appInfoCache = new HashMap();
        apkIconScaleFactor = SettingsManager.getInstance(cxt).getDouble(APK_ICON_SCALE_RATIO, 1.0);
    }

    private void sortArrayPackage ( ArrayList v )
    {
        Collections.sort(v, new ApkListComparator(this));
    }

    public List getArrayData () {
        return arrayData;
    }

    public int getCount() {
        return arrayData == null ? 0 : arrayData.size();
    }

    public Object getItem(int pos) {
        return arrayData.get(pos);
    }

    public long getItemId(int pos) {
        return pos;
    }

    public Map getLocalApkMap() {
        return localApkMap;
    }

    public void setArrayData(List arr, int currentListID)  {
        // Copy the input list, then sort the copy.

    	Log.d(TAG,"unsorted is "+arr);
        ArrayList sorted = new ArrayList();
        for (int i=0; i < arr.size(); ++i )
            sorted.add(arr.get(i));
        Log.d(TAG,"unsort "+sorted);

        sortArrayPackage(sorted);
        Log.d(TAG,"sorted" + sorted);
        if ( currentListID == ANALYZING ) {
            // The paid / free APK regrouping is needed, that is, the paid APKs will be listed first
            List paidApk = new ArrayList();
            List freeApk = new ArrayList();
            for (int i=0; i < sorted.size(); ++i ) {
                PackageInfo pkg = (PackageInfo)sorted.get(i);
                ApplicationInfo app = pkg.applicationInfo;
                if (LocalApk.isPaidApk(app.publicSourceDir) ) {
                    paidApk.add(pkg);
                } else {
                    freeApk.add(pkg);
                }
            }
            paidApk.addAll(freeApk);
            arrayData = paidApk;
        } else {
            // this list is good enough as is. Just use it
            arrayData  = sorted;
        }
    }

    public void setLocalApkMap( Map map) {
        localApkMap = map;
    }

    public static class ViewHolder {
        TextView title;
        ImageView thumb;
        ImageView badge;
        TextView idate;

        protected ViewHolder() {}
    }

    public static class AppInfoHolder {
        String title;
        Drawable icon;
        String idate;

        protected AppInfoHolder() {}
    }
}
