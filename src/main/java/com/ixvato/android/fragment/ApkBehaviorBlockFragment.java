/*
 * Fetches a behavior report from "/behavior", groups its entries by root category and shows them
 * as a horizontal bar graph with a list of the apps in the selected bar. behaviorRequest and
 * getBehaviorRequest start the call, and onBehaviorSuccess and onGetBehaviorFailed handle the
 * outcomes, each clearing isCalling. A successful response is stored in behaviorData and rendered
 * by loadView, but only once setHashLocalApk has supplied a non-empty fingerprint-to-LocalApk map.
 * loadView runs parseData, which turns each category into a BehaviorDetail holding a section
 * header followed by sorted app rows, and setBars turns each BehaviorDetail into one bar. dataList
 * holds the categories on screen, and while it is empty the handlers swap the list for refresh or
 * empty-state messages.
 */
package com.ixvato.android.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvato.android.R;
import com.ixvato.android.adapter.SelectedBehaviorAdapter;
import com.ixvato.android.dal.RestClient;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.Misc;
import com.ixvato.android.util.PDialog;
import com.ixvato.android.view.HorzGraphView;
import com.ixvato.android.view.model.Bar;
import com.ixvato.android.view.model.BehaviorItem;
import com.ixvato.android.view.model.BehaviorRowItem;
import com.ixvato.android.view.model.BehaviorSectionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.commons.lang3.text.WordUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApkBehaviorBlockFragment extends Fragment{
	protected static final String TAG = "ApkBehaviorBlockFragment";

 	/**
 	 * Created lazily by getBehaviorRequest and reused across calls; cancelRequest nulls it, so the
 	 * next request builds a new client.
 	 */
 	private RestClient restClient;
	
 	/**
 	 * Set by behaviorRequest; when true, the next successful response shows a refresh toast and
 	 * then resets it.
 	 */
 	private boolean forceRefresh = false;
 	private boolean isCalling = false;
	
	/**
	 * Last response whose "count" was non-zero; loadView parses it, so it must be set before
	 * loadView runs.
	 */
	private JSONObject behaviorData;

	
	/**
	 * BehaviorDetail entries in TreeMap key order, so index i matches bar i in the graph; while it
	 * is empty nothing has been rendered and the handlers may show empty-state text.
	 */
	ArrayList dataList = new ArrayList();
	/**
	 * Maps a fingerprint to its LocalApk; server entries whose fingerprint has no key here are
	 * dropped by filterHash.
	 */
	private HashMap hashLocalApk = new HashMap<String, LocalApk>();
	private boolean lastCallFailed = false;
	
	
    private HorzGraphView horzGraphView;
    ListView selectedBehaviors;
    SelectedBehaviorAdapter adapter;
    private LinearLayout refreshView;
    private TextView noNetwork;
    
	/**
	 * Keeps only entries that have a "fingerprint" mapped to a LocalApk whose package is still
	 * installed, with "mal" defaulting to false; an exception on one entry skips just that entry,
	 * and the rows come back sorted with RowItemComparator.
	 */
	private ArrayList filterHash(JSONArray list) {
		ArrayList appRows = new ArrayList();
		LocalApk localApk;
		PackageInfo pInfo;
		BehaviorRowItem item;
		Boolean mal;
		for (int i = 0; i < list.length(); i++) {
			try {
				JSONObject entry = list.getJSONObject(i);
				if (entry.has("fingerprint")) {
					if (entry.has("mal")) {
						mal = entry.getBoolean("mal");
					} else {
						mal = false;
					}
					
					localApk = (LocalApk) hashLocalApk.get(entry.getString("fingerprint"));
					if (localApk != null) {
							try{
								// getPackageInfo throws NameNotFoundException for an uninstalled
								// package, so rows for removed apps are left out.
								pInfo = this.getActivity().getApplicationContext().getPackageManager()
											.getPackageInfo(localApk.getPackageName(), 0);
								if (pInfo != null) {
									item = new BehaviorRowItem(localApk, pInfo, mal);
									appRows.add(item);
								}
								
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}
					}
				} 
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		sortArrayPackage(appRows);
		return appRows;
	}
	
	/**
	 * Prefers the server description, then a string resource named by the category id, then the id
	 * itself; WordUtils.capitalize upper-cases each word's first letter, e.g. "data access"
	 * becomes "Data Access".
	 */
	private String getCategoryDescription(BehaviorDetail type) {
		String category;
		if (type.categoryDesc!=null)
			category = type.categoryDesc;
		else
			category = getStringResourceByName(type.category);
		return WordUtils.capitalize(category);
	}
	
	/**
	 * Returns "risky" if any row is malicious, otherwise "", which includes an empty list.
	 */
	private String getSeverity(ArrayList appRows) {
		boolean mal = false;
		for (BehaviorRowItem row:(ArrayList<BehaviorRowItem>)appRows) {
			mal = row.isMalicious() || mal;
		}
		if (mal)
			return "risky";
		else
			return "";
	}
	
	/**
	 * getIdentifier returns 0 when no string resource has that name, and the name is then returned
	 * unchanged.
	 */
	private String getStringResourceByName(String aString){
		  String packageName = getActivity().getPackageName();
		  int resId = getResources().getIdentifier(aString, "string", packageName);
		  if (resId == 0) 
		   return aString;
		  else
		   return getString(resId);
	}

	final void onBehaviorSuccess(JSONObject response) {
		isCalling = false;
		lastCallFailed = false;
		Log.d(TAG, "onBehaviorSuccess response is " + response.toString());

        Context context = this.getActivity().getApplicationContext();
		PDialog dialog = PDialog.getInstance();
		if (dialog.isShowing())
			dialog.dismissLoadingDialog();

		try {
			// A missing "count" throws JSONException, and then only the flags reset above have
			// changed.
			int count = response.getInt("count");
			// A zero count leaves behaviorData as it was and shows "no behavior" only if nothing
			// is displayed yet.
			if (count != 0) {
				behaviorData = response;
				// With no local APK map yet, the response is only stored, since filterHash would
				// drop every row.
				if (!hashLocalApk.isEmpty()) {
				    loadView();
				}
				if (forceRefresh) {
					if (context != null) {
						Toast.makeText(context, R.string.refresh_success,
								Toast.LENGTH_SHORT).show();
					}
					forceRefresh = false;
				}
			} else {
				if (dataList.isEmpty()) {
					noNetwork.setText(R.string.no_behavior);
					noNetwork.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.INVISIBLE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
	}
	
	/**
	 * Builds a map keyed by "root_id"; severity comes from "severity", else from getSeverity, and
	 * "overwrite" forces "high". Entries with no matching installed apps are not added, and a
	 * JSONException stops parsing and returns the map built so far.
	 */
	private TreeMap parseData(JSONObject data) {
		JSONObject entry;
		JSONArray list;
		JSONArray appsList;
		ArrayList appRows;
		BehaviorDetail type;
		BehaviorSectionItem section;
		BehaviorDetail existingType;
		BehaviorItem listItem;
		
		TreeMap map = new TreeMap();
		try {
			list = data.getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				entry = list.getJSONObject(i);
				appsList = entry.getJSONArray("apps");
				
				type = new BehaviorDetail();
				// The section is created while type.severity is still null; setSeverity below
				// replaces it with the final value.
				section = new BehaviorSectionItem(entry.getString("category"), type.severity, false);
				// Keying on root_id means entries with different "category" labels but the same
				// root_id merge into one bar.
				type.category = entry.getString("root_id");
				if (entry.has("description")) {
					type.categoryDesc = entry.getString("description"); 
					section.setCategory(getCategoryDescription(type));
				}
				appRows = filterHash(appsList);
				if (entry.has("severity"))
					type.severity = entry.getString("severity");
				else
					type.severity = getSeverity(appRows);
				if (entry.has("overwrite")) {
					type.severity = "high";
					section.setOverwrite(entry.getString("overwrite"));
				} else {
					section.setOverwrite("");
				}
				section.setSeverity(type.severity);

				// The header goes in only when rows exist, so an entry without installed apps
				// leaves appsInfo empty and is skipped below.
				if (!appRows.isEmpty()) {
					type.appsInfo.add(section);
					for (BehaviorRowItem row:(ArrayList<BehaviorRowItem>)appRows) {
						type.appsInfo.add(row);
					}
				}
				
				if (type.appsInfo.size() != 0 )
				{
					existingType = (BehaviorDetail) map.get(type.category);
					if (existingType == null ) {
						map.put(type.category, type);
					} else {
						// If the existing entry is medium but this one is high,
						// raise it to high and put the new items first.
						if (existingType.severity.equals("medium") && type.severity.equals("high")){
							existingType.severity="high";
							// Inserting at index j keeps the new items' order, e.g. existing
							// [S1,a,b] plus new [S2,c] becomes [S2,c,S1,a,b].
							for(int j =0; j<type.appsInfo.size(); j++){
								listItem = (BehaviorItem) type.appsInfo.get(j);
								existingType.appsInfo.add(j, listItem);
							}
						}else{
							for(int j =0; j<type.appsInfo.size(); j++){
								listItem = (BehaviorItem) type.appsInfo.get(j);
								existingType.appsInfo.add(listItem);
							}
						}
						map.put(existingType.category, existingType);
					}
		
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return map;
	}
	
	/**
	 * Produces one bar per category in key order; numApps skips section items, so a merged
	 * category with two headers and three rows counts 3. An empty map yields null, not an empty
	 * list.
	 */
	private ArrayList setBars(TreeMap typeMap) {
		int count = 0;
		ArrayList bars = new ArrayList();
		if (typeMap.isEmpty()) {
			bars = null;
		} else {
			BehaviorDetail type;
			Bar bar;
			for(Object value: typeMap.values()) {
				type = (BehaviorDetail)value;
				bar = new Bar();
				bar.setSeverity(type.severity);
				count = 0;
				for (BehaviorItem item:(ArrayList<BehaviorItem>)type.appsInfo) {
					if (!item.isSection())
						count++;
				}
				bar.setNumApps(count);
				bar.setBehaviorType(type.category);
				bars.add(bar);
			}
			
		}
		
		return bars;
	}

	/* Sorts the app row items. */
	private void sortArrayPackage(ArrayList list) {
		Collections.sort(list, new RowItemComparator(this));
	}


	/**
	 * Shows the refresh view only while nothing is displayed, so data already on screen stays
	 * visible during a reload.
	 */
	public void behaviorRequest(boolean forceRefresh) {
		this.forceRefresh = forceRefresh;
		Log.d(TAG, "behaviorRequest " + dataList);
		if (dataList.isEmpty()) {
			refreshView.setVisibility(View.VISIBLE);
			noNetwork.setVisibility(View.INVISIBLE);
		}
		getBehaviorRequest(forceRefresh);
	}
	
	/**
	 * Does nothing unless a request is in flight; dropping the client makes the next request
	 * create a fresh one.
	 */
	public void cancelRequest() {
		if (isCalling) {
			PDialog dialog = PDialog.getInstance();
			if (dialog.isShowing())
				dialog.dismissLoadingDialog();
			
			if (restClient != null) {
			    restClient.cancelAll();
			    restClient = null;
			}
			
			isCalling = false;
		}
	}
	
	public void getBehaviorRequest(boolean forceRefresh) {
		if (restClient == null) {
			// Uses the application context so the client does not hold the activity.
			restClient = RestClient.createJSONObjectDataLoader(
					this.getActivity().getApplicationContext(),
					new BehaviorSuccessListener(this), 
					new BehaviorFailureListener(this),
					Misc.shouldTrustSelfSignedCert(this.getActivity()));
		}

		isCalling = true;
		restClient.get("/behavior", forceRefresh, "getBehavior");
	}
	
	
	
	/**
	 * True from the start of a request until success, failure or cancel.
	 */
	public boolean isCalling() {
		return isCalling;
	}

	/**
	 * Binds the views that loadView and both result handlers use, so those must not run before
	 * this.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView block fragment");
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_apk_behavior_block,
				container, false);
		horzGraphView = (HorzGraphView) view.findViewById(R.id.horz_graph_view);
		selectedBehaviors = (ListView) view
				.findViewById(R.id.selected_behavior);
		refreshView = (LinearLayout) view.findViewById(R.id.require_refresh);
		noNetwork = (TextView) view.findViewById(R.id.no_network);
		adapter = new SelectedBehaviorAdapter(getActivity());
		selectedBehaviors.setAdapter(adapter);
		return view;
	}
	


	@Override
	public void onDestroy() {
		Log.d(TAG, "closeDao ApkBehaviorBlockFragment onDesotroy");
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		// Cancels first, because the result handlers call getActivity(), which returns null once
		// the fragment is detached.
		cancelRequest();
	    super.onDetach();
	}	

	/**
	 * Data already on screen is kept; the no-network text replaces the list only when nothing is
	 * displayed, while the failure toast shows whenever a context is available.
	 */
	protected void onGetBehaviorFailed() {
		isCalling = false;
		lastCallFailed = true;
		Context context = this.getActivity().getApplicationContext();
		if (context != null) {
			if (dataList.isEmpty()) {
				noNetwork.setText(R.string.no_network_behavior);
				noNetwork.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.INVISIBLE);
			}
			Toast.makeText(context, R.string.app_failed,
					Toast.LENGTH_SHORT).show();
		}
		PDialog dialog = PDialog.getInstance();
		if (dialog.isShowing())
			dialog.dismissLoadingDialog();
	}	


	@Override
	public void onResume() {
		Log.e("DEBUG", "onResume of HomeFragment");
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	@Override
	public void onStart() {
		Log.d(TAG, "onStart block fragment");
		super.onStart();
	}

	/**
	 * Replaces the map rather than merging; it takes effect at the next loadView.
	 */
	public void setHashLocalApk(HashMap hashLocalApk){
		this.hashLocalApk = hashLocalApk;
	}
	
    /**
     * Needs behaviorData set and the views created. With no categories, the message depends on
     * network availability and the graph and list are hidden; otherwise both are shown, the bars
     * are rebuilt and the selected category's rows fill the adapter.
     */
    public void loadView() {
		Log.d(TAG, "loadView " + behaviorData);
		TreeMap typeMap = parseData(behaviorData);
		
		dataList = new ArrayList();
		for (Object value:typeMap.values()) {
			BehaviorDetail type = (BehaviorDetail)value;
			dataList.add(type);
		}
		
		
		
		if (dataList.size() == 0) {
			FragmentActivity activity = this.getActivity();
			if (activity != null){
				if (!RestClient.isNetworkAvailable(activity)) {
					noNetwork.setText(R.string.no_network_behavior);
					noNetwork.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.INVISIBLE);
				} else {
					noNetwork.setText(R.string.no_behavior);
					noNetwork.setVisibility(View.VISIBLE);
					refreshView.setVisibility(View.INVISIBLE);
				}
				horzGraphView.setVisibility(View.INVISIBLE);
				selectedBehaviors.setVisibility(View.INVISIBLE);		
			}

		} else {
			
			noNetwork.setVisibility(View.INVISIBLE);
			refreshView.setVisibility(View.INVISIBLE);
			horzGraphView.setVisibility(View.VISIBLE);
			selectedBehaviors.setVisibility(View.VISIBLE);
				

			horzGraphView.setBars(setBars(typeMap));
			horzGraphView
					.setOnHorzGraphClickedListener(new HorzGraphClickedListener(
							this));
		
			ArrayList appRows;

			if (!dataList.isEmpty()) {
				// keep the selected index inside the new list
				while (horzGraphView.getIndexSelected() >= dataList.size()) {
					horzGraphView
							.setIndexSelected(horzGraphView.getIndexSelected() - 1);
				}
				
				BehaviorDetail type = (BehaviorDetail)dataList.get(horzGraphView.getIndexSelected());
				appRows = type.appsInfo;
				
				Log.d(TAG, "apphashs are " + appRows);
				adapter.setItems(appRows);
				// tell the adapter to compute the list items to display
				adapter.notifyDataSetChanged();		
				selectedBehaviors.setOnItemClickListener(new SelectedBehaviorClickListener(this));
			}	
		}
	}
}
