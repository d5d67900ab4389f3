/*
 * Holds only a reference to its ActivateFragment and defines no behaviour of its own.
 */
package com.ixvato.android.fragment;

class ActivationStarter {
	final ActivateFragment fragment;

	ActivationStarter(final ActivateFragment fragment) {
		this.fragment = fragment;
	}
}
