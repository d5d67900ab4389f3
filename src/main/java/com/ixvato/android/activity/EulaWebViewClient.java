/*
 * Ties a progress dialog to EULA page loads: the dialog is shown when a page starts loading and
 * dismissed when it finishes, so each navigation in the WebView shows it again.
 */
package com.ixvato.android.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class EulaWebViewClient extends WebViewClient {
    final EulaActivity activity;
    final ProgressDialog dialog;

    EulaWebViewClient(EulaActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        dialog.dismiss();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        dialog.show();
    }
}
