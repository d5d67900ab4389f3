/*
 * Shows a fixed classification layout, and returns no view when there is no container to place it
 * in.
 */
package com.ixvato.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvato.android.R;

public class ApkClassificationFragment extends Fragment{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null) {
			return null;
		}

		View view = inflater.inflate(R.layout.fragment_apk_classification,
				container, false);
		return view;
	}	
}
