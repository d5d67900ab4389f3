/*
 * Callback that receives the LocalApk of a tapped app row.
 */
package com.ixvato.android.intf;

import com.ixvato.android.model.LocalApk;

public interface ApkClickListener {
	void onApkClicked(LocalApk localApk);
}
