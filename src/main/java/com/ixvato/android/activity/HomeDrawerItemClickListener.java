/*
 * Forwards a click on a drawer list item to the home activity's selectItem, passing only the row
 * position and ignoring the id.
 */
package com.ixvato.android.activity;

import android.view.View;
import android.widget.AdapterView;

class HomeDrawerItemClickListener implements AdapterView.OnItemClickListener {

    final HomeActivity activity;
    
    HomeDrawerItemClickListener(HomeActivity activity) {
        this.activity = activity;
    }
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.selectItem(position);
    }
}
