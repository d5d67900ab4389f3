/*
 * Horizontal icon-only list adapter over the base adapter's sorted PackageInfo list. The
 * constructor inflates one row early just to read the icon's layout width, then keeps that view so
 * the first real inflateView call reuses it instead of inflating again. Each row's icon is loaded
 * once through the package manager and cached by package name.
 */
package com.ixvato.android.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvato.android.R;

public class ApkHListAdapter extends ApkListBaseAdapter {

    private int apkIconWidth = 0;
    private View firstInflatedView;

    public ApkHListAdapter( Context cxt ){
        super(cxt);
        firstInflatedView = inflateView();
        ViewHolder holder = (ViewHolder)firstInflatedView.getTag();
        // The width is read after inflateView's scaling, so getApkIconWidth reports the scaled
        // icon size.
        apkIconWidth = holder.thumb.getLayoutParams().width;
        if ( debug ) {
            Log.d(TAG, "APK Icon width is " + apkIconWidth);
        }
    }

    public int getApkIconWidth() {
        return apkIconWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ( debug ) Log.d(TAG, "getView");

        View view = convertView;

        if ( view == null ) {
            view = inflateView();
        }

        // setup view
        ViewHolder holder = (ViewHolder) view.getTag();
        setupView(holder, position);

        return view;
    }

    protected View inflateView() {
        View v = null;
        // Handing over the pre-inflated view once and clearing the field means only the first
        // request reuses it; later requests inflate fresh rows.
        if ( firstInflatedView != null ) {
            v = firstInflatedView;
            firstInflatedView = null;
        } else {
            // Inflate view and setup view holder
            v = inflater.inflate(R.layout.rowicon, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.thumb = (ImageView) v.findViewById(R.id.icon);
            v.setTag(viewHolder);

            // adjust icon size
            if ( apkIconScaleFactor - 1. > .01 ) {
                // Scaling applies only when the factor exceeds 1 by more than 0.01, so factors at
                // or below about 1.01, including shrinking ones, leave the width unchanged; a
                // factor of 1.5 on a width of 48 gives 72.
                ViewGroup.LayoutParams params = viewHolder.thumb.getLayoutParams();
                params.width = (int) (apkIconScaleFactor * viewHolder.thumb.getLayoutParams().width);
            }
        }

        return v;
    }

    protected void setupView(ViewHolder holder, int position )
    {
        if ( debug ) Log.d(TAG, "setupView");

        PackageInfo pkg = (PackageInfo)arrayData.get(position);
        ApplicationInfo app = pkg.applicationInfo;

        // Retrieve cached app icon from app info cache
        AppInfoHolder info = (AppInfoHolder)appInfoCache.get(pkg.packageName);
        if(info == null)
        {
            //Setup the info
            info = new AppInfoHolder();
            info.icon = app.loadIcon(context.getPackageManager());

            //Cache it
            appInfoCache.put(pkg.packageName,info);
        }
        holder.thumb.setImageDrawable(info.icon);
    }
}
