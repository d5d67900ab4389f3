/*
 * Loads the page named by the launching intent's data URI into a WebView with JavaScript turned
 * off. An indeterminate progress dialog is shown first and handed, together with this activity, to
 * EulaWebViewClient.
 */
package com.ixvato.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.ixvato.android.R;

public class EulaActivity extends ActionBarActivity {

	static final String TAG = "EulaActivity";
	private WebView webView;
	private int currentVersion = android.os.Build.VERSION.SDK_INT;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_eula);

		// The dialog is shown before the load starts and passed to EulaWebViewClient, so
		// dismissing it is left to that client.
		final ProgressDialog mpDialog = ProgressDialog.show(this, "",
				"Please wait, Loading ...", true);

		Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
		// From Lollipop on, the layout's toolbar becomes the action bar, while older versions hide
		// it entirely.
		if (currentVersion >=  Build.VERSION_CODES.LOLLIPOP)
			setSupportActionBar(toolbar);
		else
			toolbar.setVisibility(View.GONE);

		Intent intent = getIntent();
		Uri data = intent.getData();
		Log.d(TAG, "url is " + data.toString());

		webView = (WebView) findViewById(R.id.web_eula);
		webView.getSettings().setJavaScriptEnabled(false);
		webView.setWebViewClient(new EulaWebViewClient(this, mpDialog));
		webView.loadUrl(data.toString());

	}
}
