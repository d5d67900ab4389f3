// Stand-in for it.sephiroth's HListView (the HListView library is not served): a horizontal list
// that builds one child per adapter item in a row, builds the row again whenever the adapter's data
// changes, and reports a click on an item to the OnItemClickListener.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
    private final LinearLayout row;
    private final DataSetObserver observer = new HListDataSetObserver(this);
    private ListAdapter adapter;

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null)
            adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null)
            adapter.registerDataSetObserver(observer);
        buildRow();
    }

    void buildRow() {
        row.removeAllViews();
        if (adapter == null)
            return;
        for (int position = 0; position < adapter.getCount(); position++) {
            View child = adapter.getView(position, null, row);
            child.setOnClickListener(new HListItemClickListener(this, position));
            row.addView(child);
        }
    }
}
