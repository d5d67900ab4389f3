/*
 * Key listener that lets the back key close the home activity's left drawer when it is open,
 * consuming the event; any other key, or back with the drawer closed, returns false so normal
 * handling continues.
 */
package com.ixvato.android.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

class HomeBackKeyListener implements View.OnKeyListener {

    final HomeActivity activity;
    
    HomeBackKeyListener ( HomeActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        Log.d("HomeActivity", "onKey");
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
          activity.drawerLayout.closeDrawer(Gravity.LEFT);
          return true;
        }

        return false;
    }
    
}
