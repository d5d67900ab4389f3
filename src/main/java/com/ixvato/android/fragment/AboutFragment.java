/*
 * Shows the about screen: it inflates fragment_about and puts the installed package's versionName
 * into the app-name text view, formatted through the app_name_version string resource. If the
 * package manager cannot find the package, the stack trace is printed and the view keeps the text
 * from its layout.
 */
package com.ixvato.android.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvato.android.R;

public class AboutFragment extends Fragment
{
	protected static final String TAG = "AboutFragment";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// the main view
		View rootView = inflater.inflate(R.layout.fragment_about, container, false);

		// set version number
		TextView appNameVersionView = (TextView) rootView.findViewById(R.id.app_name_version_tv);

	    String version = null;
	    try 
	    {
	        PackageInfo packageInfo = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
	        version = packageInfo.versionName;
	        // The resource needs exactly the placeholders the single version argument can fill,
	        // for example one %s; a second placeholder would make String.format throw.
	        String versionString = String.format(getResources().getString(R.string.app_name_version), version);
	        appNameVersionView.setText(versionString);
	        
	    } 
	    catch (PackageManager.NameNotFoundException e) 
	    {
	    	e.printStackTrace();
	    }		
		return rootView;
	}
}
