package com.ixvato.android.adapter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Comparator;

/** Orders the adapter's PackageInfo list by the app name the rows show, ignoring case. */
class ApkListComparator implements Comparator {
    final ApkListBaseAdapter adapter;

    ApkListComparator(final ApkListBaseAdapter adapter) {
        this.adapter = adapter;
    }

    private String getTitle(final Object pkg) {
        final PackageManager pm = adapter.context.getPackageManager();
        return ((PackageInfo) pkg).applicationInfo.loadLabel(pm).toString();
    }

    @Override
    public int compare(final Object a, final Object b) {
        return getTitle(a).compareToIgnoreCase(getTitle(b));
    }
}
