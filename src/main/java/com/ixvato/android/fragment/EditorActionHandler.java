package com.ixvato.android.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
	final ActivateFragment fragment;

	EditorActionHandler(final ActivateFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
		// The done action of the last field, or the enter key (IME_NULL), submits the form.
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
			fragment.attemptLogin();
			return true;
		}
		return false;
	}
}
