package com.ixvato.android.adapter;

import android.graphics.drawable.Drawable;

public class ApkListBaseAdapter$AppInfoHolder {
    String title;
    Drawable icon;
    String idate;

    protected ApkListBaseAdapter$AppInfoHolder() {}
}
