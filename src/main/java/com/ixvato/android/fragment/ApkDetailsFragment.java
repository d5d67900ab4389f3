/*
 * Shows server-side behavior details for the single LocalApk passed in the host activity's intent
 * extra "localApk". onAttach finishes the activity when that APK is absent or no longer installed,
 * and otherwise starts a forced "/app/behavior" request for its fingerprint behind a loading
 * dialog. onApkBehaviorSuccess fills an expandable list from the response's "list", saves any
 * LocalApk fields the response changes through a DAO that is acquired from OpenHelperManager and
 * released straight after, and then refreshes the overview fragment. Failure or cancellation
 * dismisses the dialog and clears isCalling.
 */
package com.ixvato.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvato.android.R;
import com.ixvato.android.adapter.BehaviorExpandableListAdapter;
import com.ixvato.android.dal.DatabaseHelper;
import com.ixvato.android.dal.RestClient;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.LocalApkHelper;
import com.ixvato.android.util.Misc;
import com.ixvato.android.util.PDialog;
import com.ixvato.android.util.Tooltip;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkDetailsFragment extends Fragment {
	protected static final String TAG = "ApkDetailsFragment";
	
	private ExpandableListView listView;
	private TextView emptyListPlaceHolder;
	private DatabaseHelper databaseHelper;	
	private RuntimeExceptionDao dao = null;
	
	private ApkResultOverviewFragment apkResultOverviewFragment;
	
	private RestClient restClient;
	
	Tooltip tooltip;
	
	private LocalApk localApk;
	private boolean isCalling = false;
	private PDialog dialog = PDialog.getInstance();
	
	/**
	 * Releases only while a helper is held, matching the single getHelper in getDao, and clears
	 * both fields so the next getDao acquires again.
	 */
	private void closeDao() {
		if (databaseHelper != null) {
			Log.d(TAG, "releaseHelper");
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
			dao = null;
		}
	}
	
    /**
     * Cached after the first successful lookup; stays null when the activity has no fragment with
     * that id.
     */
    private ApkResultOverviewFragment getApkResultOverviewFragment() {
    	if (apkResultOverviewFragment == null) {
    		apkResultOverviewFragment = (ApkResultOverviewFragment)getActivity()
    				.getSupportFragmentManager()
    				.findFragmentById(R.id.fragment_apk_result_overview_id);		
    	} 
		
    	return apkResultOverviewFragment;
    }
    
    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 2.0 and 50 dips gives
     * 100.5, which becomes 100.
     */
    public int getPixelsFromDips(float dips)
	{
	    // Get the screen's density scale
	    final float scale = getResources().getDisplayMetrics().density;
	    // Convert the dps to pixels, based on density scale
	    return (int) (scale * dips + 0.5f);
	}   
    
	/**
	 * Only acts while a request is in flight; nulling the client means getApkBehaviorRequest's new
	 * one is the only one used afterwards.
	 */
	public void cancelRequest() {
		if (isCalling) {
			if (dialog.isShowing())
				dialog.dismissLoadingDialog();
			
			if (restClient != null) {
			    restClient.cancelAll();
			    restClient = null;
			}
			
			isCalling = false;
		}
	}

	/**
	 * Builds a new client per call; force goes to RestClient.get and to the response listener,
	 * which decides whether the success toast appears.
	 */
	public void getApkBehaviorRequest(boolean force) {
		if (localApk == null) {
			Log.e(TAG, "localApk is null");
		} else {
			dialog.showLoadingDialog(this.getActivity(), R.string.apk_details_fetching_title,
					getString(R.string.apk_details_fetching_desc), new ApkDetailsCancelListener(this));
			restClient = RestClient.createJSONObjectDataLoader(
					this.getActivity(),
					new ApkBehaviorResponseListener(this, force), 
					new ApkBehaviorErrorListener(this),
					Misc.shouldTrustSelfSignedCert(this.getActivity()));
			isCalling = true;
			restClient.get(String.format("/app/behavior?fingerprint=%s",
					                     localApk.getHash()), force, TAG);
		}
	}

	
	/**
	 * Lazily acquires the helper and DAO; if either step throws, it logs and returns null.
	 */
	protected RuntimeExceptionDao getDao() {
		if (dao == null) {
			try {
				if (databaseHelper == null) {
					Log.d(TAG, "getHelper");
					Context applicationContext = getActivity().getApplicationContext();
					databaseHelper = OpenHelperManager.getHelper(applicationContext, DatabaseHelper.class);
				}
				dao = databaseHelper.getLocalApkDao();
			} catch (Exception e) {
			    e.printStackTrace();
			    dao = null;
			}
		}
		
		return dao;
	}
	
	public boolean isCalling() {
		return isCalling;
	}

	/**
	 * Dismisses the dialog and toasts; the list keeps whatever it showed before.
	 */
	protected void onApkBehaviorFailed() {
		isCalling = false;
		dialog.dismissLoadingDialog();
		Context context = this.getActivity().getApplicationContext();
		if (context != null)  {
			Toast.makeText(context, R.string.app_failed,
					Toast.LENGTH_SHORT).show();	
		}				
	}
	
	/**
	 * The dialog is dismissed before the activity check, so it closes even when the parent is
	 * gone; a response without "list" is handled as a failure.
	 */
	protected void onApkBehaviorSuccess(JSONObject jsonObject, boolean isDisplayedToast) {
		isCalling = false;
		Log.d(TAG, jsonObject.toString());
		
		dialog.dismissLoadingDialog();
			
		FragmentActivity activity = getActivity();
		if (activity == null) {
    		Log.d(TAG, "Parent activity has been destroyed.");
    		return;
    	}
		
		try {
			final BehaviorExpandableListAdapter adapter = 
					new BehaviorExpandableListAdapter(activity, 
							jsonObject.getJSONArray("list")
					);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// check emptiness
			emptyListPlaceHolder.setVisibility(
					adapter.getGroupCount() == 0 ? View.VISIBLE : View.INVISIBLE);
			listView.setVisibility(
					adapter.getGroupCount() != 0 ? View.VISIBLE : View.INVISIBLE);
			// update LocalApk
			if (LocalApkHelper.updateLocalApk(localApk, jsonObject)) {
				// it's time to save it
				dao = getDao();
				dao.update(localApk);
				Log.d(TAG, "close dao ApkDetailsFragment");
				closeDao();
				PackageScanJob.getInstance().setIsRefreshed(true);
			}
			
			apkResultOverviewFragment = getApkResultOverviewFragment();
        	if (apkResultOverviewFragment != null) {
        		apkResultOverviewFragment.refresh(localApk);
        	}
			Context context = this.getActivity().getApplicationContext();
			if (context != null)  {
				// The toast appears only for requests made with force, which onAttach always uses.
				if (isDisplayedToast) {
					Toast.makeText(context, R.string.refresh_success, Toast.LENGTH_SHORT).show();	
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			onApkBehaviorFailed();
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The APK comes from the host activity's intent, so this fragment needs an activity
		// started with that extra.
		localApk = (LocalApk) activity.getIntent().getExtras().getParcelable("localApk");
		if (localApk == null) {
			activity.finish();
		} else {
		
			try {
	            // Throws NameNotFoundException if the package was uninstalled since the list was
	            // built, which ends the activity with a notice.
	            activity.getPackageManager().getPackageInfo(
						localApk.getPackageName(), 0);        
	        } catch (PackageManager.NameNotFoundException e) {
	            e.printStackTrace();
	            
	            Context context = this.getActivity().getApplicationContext();
				if (context != null) {
					Toast.makeText(context, R.string.uninstalled_notice,Toast.LENGTH_SHORT).show();
				}
							
	            activity.finish();
	            
	            return;
			}

	        // we need to update the data in the localApk from server
			tooltip = new Tooltip(activity);
			// Forced so the stored LocalApk is brought up to date from the server each time the
			// fragment is attached.
			getApkBehaviorRequest(true);
		}
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_apk_tv_behaviors, container, false);
		emptyListPlaceHolder = (TextView) view.findViewById(R.id.tv_behaviors_empty_list_place_holder);
		listView = (ExpandableListView) view.findViewById(R.id.tv_behaviors);  
		listView.setHeaderDividersEnabled(true);
		listView.setDivider(this.getResources().getDrawable(R.drawable.newmessage));
		listView.setChildDivider(this.getResources().getDrawable(R.drawable.personcolor_selector));
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;
		Log.d(TAG, "width is "+ width);

		 // Places the expand indicator 50 to 10 dips from the right screen edge;
		 // setIndicatorBoundsRelative exists only from API 18 (JELLY_BEAN_MR2), so older devices
		 // use setIndicatorBounds.
		 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
		   listView.setIndicatorBounds(width - getPixelsFromDips(50), width - getPixelsFromDips(10));
		 } else {
		   listView.setIndicatorBoundsRelative(width - getPixelsFromDips(50), width - getPixelsFromDips(10));
		 }
		listView.setOnChildClickListener(new TooltipItemClickListener(this));
		
		return view;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		Log.d(TAG, "onDetach called, cancel pending network call");
		// Cancels only an in-flight request so no late response reaches the handlers, which use
		// getActivity().
		if (isCalling) {
			cancelRequest();
		}
		restClient = null;
	}

}
