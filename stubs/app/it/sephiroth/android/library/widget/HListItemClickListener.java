// Part of the stand-in for it.sephiroth's HListView: reports a click on the item view at a position.
package it.sephiroth.android.library.widget;

import android.view.View;

class HListItemClickListener implements View.OnClickListener {
    final HListView list;
    final int position;

    HListItemClickListener(HListView list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        list.performItemClick(view, position, list.getAdapter().getItemId(position));
    }
}
