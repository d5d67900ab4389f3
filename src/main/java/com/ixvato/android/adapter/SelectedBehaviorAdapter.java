/*
 * Serves a flat list that mixes BehaviorSectionItem and BehaviorRowItem entries, supplied whole
 * through setItems, and tells them apart with isSection. That flag sets three things that must
 * agree: the view type, the layout getView inflates, and whether the position is enabled. As a
 * result, section rows cannot be clicked. The list recycles views only within a view type, so a
 * convertView given to getView already has its item's layout.
 */
package com.ixvato.android.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.util.Misc;
import com.ixvato.android.view.model.BehaviorItem;
import com.ixvato.android.view.model.BehaviorRowItem;
import com.ixvato.android.view.model.BehaviorSectionItem;

import java.util.ArrayList;

/**
 * Lists the apps of the chosen behaviour category: a section row (shield and category name) before
 * the app rows (icon, name, install date) that follow it.
 */
public class SelectedBehaviorAdapter extends BaseAdapter {
    private static final int TYPE_SECTION = 0;
    private static final int TYPE_ROW = 1;

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount is 0 before setItems. setItems swaps in the caller's list itself
     * and notifies no one, so the caller refreshes the list.
     */
    private ArrayList items = new ArrayList();

    public SelectedBehaviorAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(final ArrayList items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two values getItemViewType returns, 0 for sections and 1 for rows.
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        return ((BehaviorItem) getItem(position)).isSection() ? TYPE_SECTION : TYPE_ROW;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Section rows are disabled, so the list has to ask isEnabled about each position.
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        return getItemViewType(position) == TYPE_ROW;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final BehaviorItem item = (BehaviorItem) getItem(position);
        View view = convertView;
        if (item.isSection()) {
            if (view == null) {
                view = inflater.inflate(R.layout.cell_behavior_block_section, parent, false);
            }
            final BehaviorSectionItem section = (BehaviorSectionItem) item;
            ((ImageView) view.findViewById(R.id.behavior_shield)).setImageResource(section.getShield());
            ((TextView) view.findViewById(R.id.behavior_section_text)).setText(section.displayText());
        } else {
            if (view == null) {
                view = inflater.inflate(R.layout.cell_listview, parent, false);
            }
            // The icon and label are loaded from the PackageManager on every bind. The date shown
            // is the package's first install time.
            final PackageInfo pkg = ((BehaviorRowItem) item).getPackageInfo();
            final ApplicationInfo app = pkg.applicationInfo;
            final PackageManager pm = context.getPackageManager();
            ((ImageView) view.findViewById(R.id.apk_icon)).setImageDrawable(app.loadIcon(pm));
            ((TextView) view.findViewById(R.id.apk_name)).setText(app.loadLabel(pm));
            ((TextView) view.findViewById(R.id.install_date)).setText(Misc.formatTimestamp(pkg.firstInstallTime));
        }
        return view;
    }
}
