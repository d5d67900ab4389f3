/*
 * Implemented by activities that react to the remove button.
 */
package com.ixvato.android.intf;

public interface ApkRemoveButtonListener {
	public void onRemoveButtonClicked();
}
