/*
 * Immutable list row, never a section header, that pairs a LocalApk with its PackageInfo and a
 * malicious flag fixed at construction.
 */
package com.ixvato.android.view.model;

import android.content.pm.PackageInfo;

import com.ixvato.android.model.LocalApk;

public class BehaviorRowItem implements BehaviorItem {

    private final LocalApk localApk;
    private final boolean isMalicious;
    private final PackageInfo packageInfo;

    public BehaviorRowItem(final LocalApk localApk, final PackageInfo packageInfo, final boolean isMalicious) {
        this.localApk = localApk;
        this.isMalicious = isMalicious;
        this.packageInfo = packageInfo;
    }

    public LocalApk getLocalApk() {
        return localApk;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public boolean isMalicious() {
        return isMalicious;
    }

    @Override
    public boolean isSection() {
        // Always false, so list code can tell rows apart from BehaviorSectionItem headers.
        return false;
    }

}
