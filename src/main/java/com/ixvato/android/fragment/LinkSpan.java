/*
 * Makes a span of ActivateFragment's text clickable. A click opens EulaActivity with the span's
 * url parsed into the intent data and started from the fragment.
 */
package com.ixvato.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixvato.android.activity.EulaActivity;

class LinkSpan extends ClickableSpan {
	final ActivateFragment fragment;
	final String url;

	LinkSpan(final ActivateFragment fragment, final String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(final View widget) {
		// EulaActivity shows the page its intent data names.
		final Intent intent = new Intent(fragment.getActivity(), EulaActivity.class);
		// The url string is stored at construction and parsed only when the span is clicked.
		intent.setData(Uri.parse(url));
		fragment.startActivity(intent);
	}
}
