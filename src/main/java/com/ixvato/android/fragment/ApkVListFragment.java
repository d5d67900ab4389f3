/*
 * Lists the installed apps of one threat group (0 malicious, 1 risky, 2 benign) and reports a
 * tapped app's LocalApk to the host through ApkClickListener. On versions before Lollipop,
 * onViewCreated starts the shared PackageScanJob with this fragment as listener. Its callbacks
 * then run in order: "loaded" clears item clicks, "processed" gives the LocalApk map to the
 * adapter and requests analysis results, and "fetched" fills the list for listId and restores
 * clicks. On later versions the job must be supplied through setPackageScanJob, which fills the
 * list at once. filterByName replaces the shown data with a case-insensitive match on package name
 * or title.
 */
package com.ixvato.android.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.adapter.ApkVListAdapter;
import com.ixvato.android.intf.ApkClickListener;
import com.ixvato.android.job.PackageScanJob;
import com.ixvato.android.model.LocalApk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkVListFragment extends ListFragment
        implements PackageScanJob.PackageScanJobListener {
    final static String TAG = "ApkVListFragment";
    final static String MAP_TAG = "localApkHashByPackageName";
    /**
     * Key for the page number, which onCreate reads as listId.
     */
    static final String ARG_PAGE = "ARG_PAGE";

    private PackageScanJob packageScanJob = null;
    /**
     * Map taken from the arguments; onApkListClick uses it only while the adapter holds no map of
     * its own.
     */
    private HashMap localApkHashByPackageName;
    private ApkVListAdapter adapter;
    private int listId = 0;
    public TextView emptyListPlaceHolder;
    /**
     * Read once when the fragment is constructed; it decides whether this fragment runs the scan
     * job itself.
     */
    private final int currentapiVersion = Build.VERSION.SDK_INT;
    // Instantiate a new instance of ApkVListFragment

    public static ApkVListFragment newInstance(int page) {
        // Page numbers double as list ids, so page 0 shows the malicious list.
        Log.d(TAG, "page id: " + page);
        final ApkVListFragment fragment = new ApkVListFragment();
        final Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * HashMap is Serializable, so the map can travel in the arguments bundle; listId stays 0 with
     * this factory.
     */
    public static ApkVListFragment newInstance(HashMap localApkHashByPackageName) {
        final ApkVListFragment fragment = new ApkVListFragment();
        final Bundle args = new Bundle();
        args.putSerializable(MAP_TAG, localApkHashByPackageName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Show the APK details in the ListItem
     */
    final void onApkListClick(final int position) {
        try {
            // Adapter items are PackageInfo objects, and the package name is the key into the
            // LocalApk maps.
            final PackageInfo pkgInfo = (PackageInfo) adapter.getItem(position);
            final String key = pkgInfo.packageName;
            LocalApk localApk;

            //use the adapter's map when it is set, otherwise the map from the arguments
            if (adapter.getLocalApkMap() == null) {
                localApk = (LocalApk) localApkHashByPackageName.get(key);
            } else {
                localApk = (LocalApk) adapter.getLocalApkMap().get(key);
            }

            // Packages with no LocalApk entry are skipped instead of being passed to the host.
            if (localApk != null) {
                ((ApkClickListener) getActivity()).onApkClicked(localApk);
            }
        } catch (final Exception e) {
            // Any exception in the lookup or the host callback is printed, and the click is
            // dropped.
            e.printStackTrace();
        }
    }

    /**
     * Use search_query to filter and update the list
     */
    public void filterByName(final String search_query) {
        // Needs packageScanJob and the adapter to exist; it matches the job's full package list
        // against the adapter's LocalApk map.
        filterByName(search_query, packageScanJob.getFullPackageInfoList(), adapter.getLocalApkMap());
    }

    /**
     * Use search_query to filter and update the list
     */
    public void filterByName(final String search_query, final ArrayList fullPackageInfoList, final Map localApkHashByPackageName) {
        //hide the remove button
        adapter.setShowRemove(false);

        // An empty query produces an empty list under id 0, not the full group; the remove button
        // stays hidden in both branches.
        if (search_query.length() == 0) {
            //search query is empty, empty the list

            final ArrayList filtered = new ArrayList(0);
            adapter.setArrayData(filtered, 0);
            adapter.notifyDataSetChanged();
        } else {
            final ArrayList filtered = new ArrayList();
            // Both sides are lower-cased, so "Map" matches a package such as org.sample.mapview or
            // a title containing "map".
            final String shortcut = search_query.toLowerCase();
            for (final Object object : fullPackageInfoList) {
                final PackageInfo pkgInfo = (PackageInfo) object;

                // The parameter shadows the field of the same name; a package with no entry in it
                // can match only by package name.
                final LocalApk localApk = (LocalApk) localApkHashByPackageName.get(pkgInfo.packageName);

                //check if there is matching between shortcut and pkgInfo.packageName
                if (pkgInfo.packageName.toLowerCase().contains(shortcut)) {
                    filtered.add(pkgInfo);
                } else if (localApk != null) {
                    //if there is no matching between shortcut and pkgInfo.packageName, then check the title
                    if (localApk.getTitle() != null && localApk.getTitle().toLowerCase().contains(shortcut)) {
                        filtered.add(pkgInfo);
                    }
                }
            }
            // Filtered results are tagged with the current listId rather than 0.
            adapter.setArrayData(filtered, listId);
            adapter.notifyDataSetChanged();
        }
    }

    public ApkVListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Context getApplicationContext() {
        // Gives the scan job the application context, which lives beyond this fragment's activity.
        return getActivity().getApplicationContext();
    }

    /**
     * Any id outside 0 to 2, such as -1, maps to the analyzing label.
     */
    protected String getListName(final int apkListId) {
        String text = null;
        switch (apkListId) {
            case 0:
                text = getString(R.string.malicious_apps);
                break;

            case 1:
                text = getString(R.string.risky_apps);
                break;

            case 2:
                text = getString(R.string.benign_apps);
                break;

            default:
                text = getString(R.string.analyzing_apps);
                break;
        }
        return text;
    }

    @Override
    public void onAnalysisFailed() {
    }

    @Override
    public void onAnalysisResultsFetched() {
        Log.d(TAG, "onAnalysisResultsFetched called, current list id: " + listId);

        // Redraws using the current listId, so a selectApkList call made while the scan ran is
        // kept.
        selectApkList(listId);
        // Clicks are reattached only on the versions where this fragment started the scan,
        // matching where they were cleared.
        if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP) {
            getListView().setClickable(true);
            getListView().setOnItemClickListener(new ApkVListItemClickListener(this));
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, or no page key, listId is 0 and the map is null.
        listId = getArguments() != null ? getArguments().getInt(ARG_PAGE) : 0;
        localApkHashByPackageName = getArguments() != null ?
                (HashMap) getArguments().getSerializable(MAP_TAG) : null;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_apk_vlist, container, false);
        //initialize place holder textview
        this.emptyListPlaceHolder = (TextView) view.findViewById(R.id.list_placeholder);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops the shared job from calling back into a destroyed fragment, and the
        // reference is dropped for the same reason.
        if (packageScanJob != null) {
            packageScanJob.unregisterListener(this);
            packageScanJob = null;
        }

        super.onDestroy();
    }

    @Override
    public void onInstalledApksLoaded(final List result) {
        // Item clicks are turned off while the scan runs and come back in
        // onAnalysisResultsFetched.
        getListView().setOnItemClickListener(null);
    }

    @Override
    public void onInstalledApksProcessed(final List result) {
        // The adapter map is set before results are fetched, and onApkListClick prefers it over
        // the argument map.
        adapter.setLocalApkMap(packageScanJob.getLocalApkHashByPackageName());
        packageScanJob.fetchAnalysisResults(false);
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        onApkListClick(position);
    }

    @Override
    public void onPackageRemovedOrAdded() {
        Log.d(TAG, "running packageScanJob");
        // Restarts the scan on this fragment, which runs the loaded, processed and fetched
        // callbacks again.
        packageScanJob.start(this);
    }

    @Override
    public void onProcessingPackageInfo(final PackageInfo info) {
        Log.d(TAG, "Processing " + info.packageName);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume called");
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is created here, so filterByName, selectApkList and setPackageScanJob all
        // need the view to exist first.
        adapter = new ApkVListAdapter(getActivity());
        setListAdapter(adapter);
        if (currentapiVersion < Build.VERSION_CODES.LOLLIPOP) {
            packageScanJob = PackageScanJob.getInstance();
            // A busy job is left running and is not restarted; only the log records this case.
            if (packageScanJob.isBusy()) {
                Log.e(TAG, "packageScanJob is busy");
            } else {
                Log.d(TAG, "running packageScanJob");
                packageScanJob.start(this);
            }
        }
    }

    /**
     * Show the APKs of the given list
     */
    public void selectApkList(final int listId) {
        this.listId = listId;
        Log.d(TAG, "listId from selectApkList: " + listId);

        adapter.setShowBadge(false);
        //show the remove button only for the threatened list
        adapter.setShowRemove(listId == 0);

        //update the view
        adapter.setArrayData(packageScanJob.getGroupedPackageInfoListById(listId), listId);
        adapter.notifyDataSetChanged();

        // The placeholder appears only when the group is empty; INVISIBLE hides it while keeping
        // its space.
        emptyListPlaceHolder.setVisibility(adapter.getCount() != 0 ? View.INVISIBLE : View.VISIBLE);
    }

    public void setPackageScanJob(final PackageScanJob packageScanJob) {
        this.packageScanJob = packageScanJob;
        // The list is filled before the job's map reaches the adapter, so a click in between falls
        // back to the argument map.
        selectApkList(listId);
        adapter.setLocalApkMap(packageScanJob.getLocalApkHashByPackageName());
    }
}
