/*
 * Shows a donut chart and text totals of scanned apps in three groups: healthy (id 2), optimizable
 * (id 1) and threatened (id 0). The counts live in fields, so setNumApps may run before or after
 * the view exists. onCreateView feeds the stored counts into the chart and the labels. Later
 * setNumApps calls refresh both, but only once the chart view has been set.
 */
package com.ixvato.android.fragment;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.view.DonutChartView;

public class ApkResultChartFragment extends Fragment {

    protected static final String TAG = "ApkResultChartFragment";
    private DonutChartView donutChartView;
    private TextView appsCount, blueAppsCount, redAppsCount, orangeAppsCount;

    /**
     * All three are zero until setNumApps is called, so a chart created first shows empty groups.
     */
    private int healthyApps = 0, optimizableApps = 0, threatenApps = 0;

    public ApkResultChartFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_apk_result_chart, container, false);
        final ViewGroup chartsContainer = (ViewGroup) v.findViewById(R.id.charts_container);
        donutChartView = (DonutChartView) v.findViewById(R.id.donut_chart);

        Log.d(TAG, "ApkResultChartFragment Called!" + healthyApps + " " + optimizableApps + " " + threatenApps);
        donutChartView.setValues(healthyApps, optimizableApps, threatenApps);
        donutChartView.setOnSliceClickedListener(new ApkResultChartSliceListener (this));
        appsCount = (TextView) v.findViewById(R.id.chart_text_apps);
        blueAppsCount = (TextView) v.findViewById(R.id.chart_text_blue_apps);
        redAppsCount = (TextView) v.findViewById(R.id.chart_text_red_apps);
        orangeAppsCount = (TextView) v.findViewById(R.id.chart_text_orange_apps);

        // updateView writes to the four TextViews looked up just above, so it must run after them.
        updateView();

        return v;
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart called!!!");
        super.onStart();
    }

    public void setNumApps(final int ratingListId, final int numApps) {
        Log.d(TAG, "setNumApps called!!! " + ratingListId + "apps: " + numApps);

        switch (ratingListId) {
            case 2:
                healthyApps = numApps;
                break;

            case 1:
                optimizableApps = numApps;
                break;

            case 0:
                threatenApps = numApps;
                break;
            // An unknown id changes no count, yet the chart and labels below are still redrawn
            // with the previous values.
            default:
                Log.e(TAG, "setNumApps out of index");
                break;
        }

        // Before onCreateView the chart is null; the new count is only stored here and is applied
        // when the view is built.
        if (donutChartView != null) {
            donutChartView.setValues(healthyApps, optimizableApps, threatenApps);
            updateView();
        }
    }

    protected void updateView() {

        // The total is the sum of the three groups; for example, 10 healthy, 3 optimizable and 1
        // threatened reads "14" followed by the apps label.
        final int totalApps = threatenApps + optimizableApps + healthyApps;
        final Resources res = getResources();
        appsCount.setText(totalApps + " " + res.getString(R.string.apps));
        appsCount.setTextSize(18);
        Typeface font = Typeface.create("Helvetica", Typeface.BOLD);
        appsCount.setTypeface(font);

        // Each group label uses the same color as its list: blue for healthy, orange for
        // optimizable, red for threatened.
        blueAppsCount.setText(healthyApps + " " + res.getString(R.string.benign_apps_short));
        blueAppsCount.setTextColor(getResources().getColor(R.color.benign_blue));
        blueAppsCount.setTextSize(12);

        orangeAppsCount.setText(optimizableApps + " " + res.getString(R.string.risky_apps_short));
        orangeAppsCount.setTextColor(getResources().getColor(R.color.risky_orange));
        orangeAppsCount.setTextSize(12);

        redAppsCount.setText(threatenApps + " " + res.getString(R.string.malicious_chart));
        redAppsCount.setTextColor(getResources().getColor(R.color.malicious_red));
        redAppsCount.setTextSize(12);
    }
}
