/*
 * Drives the upper panel of ScanActivity through two states: pre-scan, which shows only the start
 * button, and scanning, which shows a ring, a counter and the current app. StartScanClickListener
 * calls startScan, which flips the state and hands control to ScanActivity.startScan. The public
 * setters then feed in progress, and each one redraws the counter and the ring through
 * updateProgress. preScan lives on the fragment, so onCreateView restores the matching visibility
 * when the view is rebuilt.
 */
package com.ixvato.android.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.activity.ScanActivity;
import com.ixvato.android.view.RingProgressView;

/**
 * Upper part of ScanActivity. Before the scan it shows the start button (pre-scan state); once
 * started it shows the scan progress: a ring, the count of scanned apps and the app being scanned.
 */
public class FirstScanFragment extends Fragment {

	private View startButton;
	private View progressBox;
	private RingProgressView ringProgressView;
	private TextView counter;
	private ImageView currentAppIcon;
	private TextView currentAppTitle;

	/**
	 * The only assignment sets this to false, so once a scan starts the fragment never returns to
	 * the pre-scan state.
	 */
	private boolean preScan = true;
	private int numApps = 0;
	private int numScannedApps = 0;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_first_scan, container, false);
		startButton = v.findViewById(R.id.start_scan);
		progressBox = v.findViewById(R.id.progress_box);
		ringProgressView = (RingProgressView) v.findViewById(R.id.ring_progress_view);
		counter = (TextView) v.findViewById(R.id.stat_box_counter);
		currentAppIcon = (ImageView) v.findViewById(R.id.first_scan_cur_app_icon);
		currentAppTitle = (TextView) v.findViewById(R.id.first_scan_cur_app_title);

		startButton.setOnClickListener(new StartScanClickListener(this));
		startButton.setVisibility(preScan ? View.VISIBLE : View.GONE);
		progressBox.setVisibility(preScan ? View.GONE : View.VISIBLE);
		return v;
	}

	public boolean isPreScan() {
		return preScan;
	}

	/**
	 * Leaves the pre-scan state and lets ScanActivity run the scan.
	 */
	final void startScan() {
		preScan = false;
		startButton.setVisibility(View.GONE);
		progressBox.setVisibility(View.VISIBLE);
		// Draws the current counts before the activity starts its work, for example "0 / 0" with
		// an empty ring if no total has been set yet.
		updateProgress();
		((ScanActivity) getActivity()).startScan();
	}

	public void setCurrentScanningApp(final ApplicationInfo applicationInfo) {
		final PackageManager packageManager = getActivity().getPackageManager();
		currentAppIcon.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
		currentAppTitle.setText(packageManager.getApplicationLabel(applicationInfo));
		// Each call counts as one scanned app, so a caller must invoke it once per app.
		numScannedApps++;
		updateProgress();
	}

	public void setNumApps(final int numApps) {
		this.numApps = numApps;
		// A new total restarts the scanned count at zero.
		numScannedApps = 0;
		updateProgress();
	}

	public void setNumScannedApps(final int numScannedApps) {
		this.numScannedApps = numScannedApps;
		updateProgress();
	}

	/**
	 * This needs the views found in onCreateView, so no setter may be called before the view
	 * exists.
	 */
	private void updateProgress() {
		counter.setText(numScannedApps + " / " + numApps);
		// Guards a zero total and caps the ring at 1: 12 of 40 gives 0.3, 45 of 40 gives 1 while
		// the text still reads "45 / 40", and a total of 0 gives 0.
		ringProgressView.setProgress(numApps > 0 ? Math.min(1f, (float) numScannedApps / numApps) : 0f);
	}
}
