/*
 * Item click handler for the fragment's list: it maps the clicked position to a PackageInfo in the
 * fragment's adapter, looks up that package's LocalApk in the adapter's map and forwards it to the
 * ApkClickListener.
 */
package com.ixvato.android.fragment;

import android.content.pm.PackageInfo;
import android.view.View;

import com.ixvato.android.intf.ApkClickListener;
import com.ixvato.android.model.LocalApk;

import it.sephiroth.android.library.widget.AdapterView;

class ApkHListItemClickListener implements AdapterView.OnItemClickListener {
	final ApkHListFragment fragment;
	final ApkClickListener listener;
	
	ApkHListItemClickListener(final ApkHListFragment fragment, final ApkClickListener listener) {
		this.fragment = fragment;
		this.listener = listener;
	}
	
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Any failure here, such as a failed cast, is printed and the click is dropped; a package
		// with no LocalApk in the map is ignored silently.
		try {
			final String packageName = ((PackageInfo) fragment.adapter.getItem(position)).packageName;
			final LocalApk localApk = (LocalApk) fragment.adapter.getLocalApkMap().get(packageName);
			if (localApk != null) {
				listener.onApkClicked(localApk);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
