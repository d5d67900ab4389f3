/*
 * Vertical list adapter whose rows show a package's title, icon, first-install date and at most
 * one badge. Rows are reused through a ViewHolder tag, and title, icon and formatted date are
 * loaded once per package and cached by package name. The badge depends on the package's LocalApk
 * in localApkMap and on the setShowRemove and setShowBadge flags; only the uninstall badge gets
 * this adapter as click listener, and its click opens the system uninstall screen for the package
 * name held in the badge's tag.
 */
package com.ixvato.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.Misc;

public class ApkVListAdapter extends ApkListBaseAdapter implements View.OnClickListener {

    private boolean showBadge = false; // Show threat badge
    private boolean showRemove = false; // Show badge indicating uninstall action

    public ApkVListAdapter( Context cxt ){
        super(cxt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if ( debug ) Log.d(TAG, "getView");

        View view = convertView;

        // Inflate view and assign tag to view holder
        if ( view == null ) {
            view = inflater.inflate(R.layout.applist_row, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) view.findViewById(R.id.apptitle);
            viewHolder.thumb = (ImageView) view.findViewById(R.id.icon);
            viewHolder.badge = (ImageView) view.findViewById(R.id.badge);
            viewHolder.idate = (TextView) view.findViewById(R.id.idate);
            view.setTag(viewHolder);
        }

        // setup view
        ViewHolder holder = (ViewHolder) view.getTag();
        setupView(holder, position);

        return view;
    }


    /**
     * Starts uninstalling the package whose name is the clicked badge's tag.
     */
    @Override
    public void onClick(View view ) {
        String apkPackageName = (String)view.getTag();
        if ( debug ) Log.d(TAG, "Badge clicked for " + apkPackageName);
        // The package URI built from the tag names the package that ACTION_DELETE asks the system
        // to uninstall; the tag is set only when the uninstall badge is shown.
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", apkPackageName, null));
        context.startActivity(intent);
    }

    public void setShowBadge(boolean show) {
        showBadge = show;
    }

    public void setShowRemove(boolean show) {
        showRemove = show;
    }


    protected void setupView(ViewHolder holder, int position ) 
    {
        if ( debug ) Log.d(TAG, "setupView");

        PackageInfo pkg = (PackageInfo)getItem(position);
        ApplicationInfo app = pkg.applicationInfo;

        // Retrieve cached info from app info cache: app title, icon and install date
        AppInfoHolder info = (AppInfoHolder)appInfoCache.get(pkg.packageName);
        PackageManager pm = context.getPackageManager();
        if(info == null)
        {
            //Setup the info
            info = new AppInfoHolder();
            info.title = (String)app.loadLabel(pm);              
            info.icon = app.loadIcon(pm);
            info.idate = Misc.formatTimestamp(pkg.firstInstallTime);

            //Cache it
            appInfoCache.put(pkg.packageName,info);
        }

        holder.title.setText(info.title);
        holder.thumb.setImageDrawable(info.icon);
        holder.idate.setText(info.idate);

        // setup badge
        holder.badge.setVisibility(View.INVISIBLE);
        // Clearing the listener as well as hiding the badge matters because rows are recycled: a
        // row that earlier held an uninstall badge would otherwise still start an uninstall for
        // the old package.
        holder.badge.setOnClickListener(null);
        // Without a map no badge is shown at all, and a package missing from the map is only
        // logged, with its badge left hidden.
        if ( localApkMap != null ) {
            LocalApk localApk = (LocalApk)localApkMap.get(pkg.packageName);
            if ( localApk != null) {
                int threatScore = localApk.getThreatScore();
                // First match wins: the uninstall badge whenever showRemove is set, then the
                // threat badge, then the paid badge for a paid APK path, then the network badge
                // when the package should be uploaded, else none. For example, with showRemove
                // false, showBadge true and a score of -1, a paid APK still gets the paid badge.
                if ( showRemove ) {
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_badge_uninstall));
                    holder.badge.setTag(localApk.getPackageName());
                    holder.badge.setOnClickListener(this);
                } else if (showBadge && threatScore >=0 ) {
                    // Negative threat scores get no threat badge
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setImageDrawable(context.getResources().getDrawable(localApk.getThreatBadgeId()));
                    holder.badge.setOnClickListener(null);
                } else if ( LocalApk.isPaidApk(app.publicSourceDir) ) {
                    holder.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.paid));
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setOnClickListener(null);
                } else if ( localApk.shouldUpload() ){
                    holder.badge.setImageDrawable(context.getResources().getDrawable(R.drawable.network));
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setOnClickListener(null);
                } else{
                    holder.badge.setVisibility(View.INVISIBLE);
                    holder.badge.setOnClickListener(null);
                }
            } else {
                Log.e(TAG, "Cannot find localApk for " + pkg.packageName);
            }
        }
    }
}
