package com.ixvato.android.fragment;

import android.view.View;
import android.widget.CheckBox;

class FreeTrialClickListener implements View.OnClickListener {
	final ActivateFragment fragment;

	FreeTrialClickListener(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View view) {
		// The free-trial box switches the form between the trial and the enterprise view.
		if (((CheckBox) view).isChecked()) {
			fragment.setFreeTrialAvailableView();
		} else {
			fragment.setEnterpriseOnlyView();
		}
	}
}
