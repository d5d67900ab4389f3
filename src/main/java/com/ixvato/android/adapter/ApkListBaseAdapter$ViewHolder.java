package com.ixvato.android.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ApkListBaseAdapter$ViewHolder {
    TextView title;
    ImageView thumb;
    ImageView badge;
    TextView idate;

    protected ApkListBaseAdapter$ViewHolder() {}
}
