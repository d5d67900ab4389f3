/*
 * Shows one group of scanned apps in a horizontal list, tinted and labelled by listId: 1 is risky
 * and orange, 2 is benign and blue, and any other value is malicious and red. onAttach requires
 * the host to implement ApkHListFragmentListener, on top of the ApkClickListener check in the base
 * class, and creates the adapter. onCreateView styles the icon, top border, triangle and
 * placeholder, and onViewCreated attaches the adapter to the HListView. Clicks stay off until
 * bindApkClickListener runs. setAdapterData pushes new data and then decides whether the triangle
 * appears. listId is read when the view is built, so setListId must come first for the colors to
 * match.
 */
package com.ixvato.android.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.adapter.ApkHListAdapter;
import com.ixvato.android.intf.ApkClickListener;
import com.ixvato.android.view.TriangleView;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

/**
 * HListView fragment
 */
public class ApkHListFragment extends ApkListBaseFragment {

    private static final String TAG = "ApkHListFrag";

    /**
     * Root view kept from onCreateView; showTriangle divides its width by the icon width.
     */
    private View view;
    private TextView placeholder;
    private TriangleView triangle;

    ImageView icon;
    private HListView listView;
    /**
     * Picks colors, icon and label in onCreateView and is passed with every data update to the
     * adapter; defaults to 2, the benign list.
     */
    int listId = 2;

    /**
     * Bind the click listeners on the list and the icon
     */
    @Override
    public void bindApkClickListener() {
        // The list and icon become clickable only here, because onCreateView leaves the icon
        // unclickable so nothing fires before the host is ready; the placeholder is hidden because
        // data is about to be shown.
        listView.setClickable(true);
        icon.setClickable(true);
        placeholder.setVisibility(View.GONE);

        // This cast holds because the base class's onAttach rejects any host that does not
        // implement ApkClickListener.
        final ApkClickListener clickListener = (ApkClickListener) getActivity();

        //bind apk click listener
        listView.setOnItemClickListener(new ApkHListItemClickListener(this, clickListener));

        icon.setOnClickListener(new ApkHListIconClickListener(this));
    }

    @Override
    public void onAttach(Activity activity) {
        Log.d(TAG, "onAttach called");
        super.onAttach(activity);

        //fragment notification mechanism to the container (activity)
        if (!(activity instanceof ApkHListFragmentListener)) {
            throw new RuntimeException("Activity must implement ApkHListFragmentListener");
        } else {
            // The adapter is created at attach time, so onViewCreated can set it on the list and
            // setAdapterData finds it already present.
            adapter = new ApkHListAdapter(getActivity());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView called");
        super.onCreateView(inflater, container, savedInstanceState);

        final View v = inflater.inflate(R.layout.fragment_apk_hlist, container, false);

        icon = (ImageView) v.findViewById(R.id.hlist_icon);
        View viewBorderTop = v.findViewById(R.id.view_hlist_td_topline);

        triangle = (TriangleView) v.findViewById(R.id.triangle);
        placeholder = (TextView) v.findViewById(R.id.placeholder);

        int colorId;
        int iconId;
        int textId;

        // Any listId other than 1 or 2, including 0, falls through to the malicious red styling.
        switch (listId) {
            case 1:
                colorId = R.color.risky_orange;
                iconId = R.drawable.hlist_icon_risky;
                textId = R.string.risky_apps;
                break;

            case 2:
                colorId = R.color.benign_blue;
                iconId = R.drawable.hlist_icon_benign;
                textId = R.string.benign_apps;
                break;

            default:
                colorId = R.color.malicious_red;
                iconId = R.drawable.hlist_icon_malicious;
                textId = R.string.malicious_apps;
                break;
        }

        final Resources resources = getResources();
        final int color = resources.getColor(colorId);

        icon.setBackgroundColor(color);
        icon.setImageDrawable(resources.getDrawable(iconId));
        viewBorderTop.setBackgroundColor(color);
        triangle.setColor(color);

        placeholder.setTextColor(color);
        // For example, listId 2 gives the benign apps label, a space, and then the empty-list
        // text.
        placeholder.setText(resources.getString(textId) + " " + resources.getString(R.string.apk_hlist_empty));
        placeholder.setTextSize(14); //sp
        icon.setClickable(false);

        view = v;

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(TAG, "onViewCreated called");
        super.onViewCreated(view, savedInstanceState);

        listView = (HListView) view.findViewById(R.id.listview);
        listView.setAdapter(adapter);
    }

    /**
     * Update the list view with new apk data
     */
    public void setAdapterData(final List newAdapterData) {
        Log.d(TAG, "setAdapterData called");

        // listId is read on each call, so the adapter gets the current id even if setListId ran
        // after the view was built.
        adapter.setArrayData(newAdapterData, listId);
        adapter.notifyDataSetChanged();
        showTriangle();
    }

    /**
     * Set the list identifier
     */
    public void setListId(final int newListId) {
        this.listId = newListId;
    }

    /**
     * Shows the placeholder using the same 1/2/other mapping as onCreateView, but the text becomes
     * "No <label>." instead of the text set there.
     */
    public void setPlaceholder(int apkListId) {
        placeholder.setVisibility(View.VISIBLE);

        int textId;
        switch (apkListId) {
            case 1:
                textId = R.string.risky_apps;
                break;

            case 2:
                textId = R.string.benign_apps;
                break;

            default:
                textId = R.string.malicious_apps;
                break;
        }

        final String string = getResources().getString(textId);
        placeholder.setText("No " + string + ".");
    }

    /**
     * Calculate if we have enough APKs to fill a row and show the triangle
     */
    protected void showTriangle() {
        final List data = adapter.getArrayData();

        // Calculate the number of full icons fit in the viewPort
        final int numIcons = view.getWidth() / ((ApkHListAdapter)adapter).getApkIconWidth();

        Log.d(TAG, "Num Icons in one row: " + numIcons);

        // Before layout the view width is 0, so numIcons is 0 and the triangle keeps whatever
        // visibility it already had.
        if (numIcons > 0) {
            boolean show = false;

            if (data.size() > 0) {
                if (data.size() >= numIcons) {
                    show = true;
                }
            }
            // INVISIBLE rather than GONE keeps the triangle's space in the layout.
            triangle.setVisibility(show == true ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Required interface for hosting activities.
     */
    public interface ApkHListFragmentListener {

        /**
         * Called when the hList is clicked.
         */
        public void onHListClicked(int listId);
    }

}
