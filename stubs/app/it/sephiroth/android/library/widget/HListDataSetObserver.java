// Part of the stand-in for it.sephiroth's HListView: builds the list's row again when its adapter's
// data changes.
package it.sephiroth.android.library.widget;

import android.database.DataSetObserver;

class HListDataSetObserver extends DataSetObserver {
    final HListView list;

    HListDataSetObserver(HListView list) {
        this.list = list;
    }

    @Override
    public void onChanged() {
        list.buildRow();
    }

    @Override
    public void onInvalidated() {
        list.buildRow();
    }
}
