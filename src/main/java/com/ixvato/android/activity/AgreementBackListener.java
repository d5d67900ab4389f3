/*
 * Back button on the agreement screen; it routes the click to the activity's onBackPressed so it
 * behaves like the system back key.
 */
package com.ixvato.android.activity;

import android.view.View;

class AgreementBackListener implements View.OnClickListener {
    final AgreementActivity activity;

    AgreementBackListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
