/*
 * Fills a details screen for one app using the LocalApk parcelled into the host activity's intent
 * under "localApk". It combines that with the installed package's label, icon, version and first
 * install date from PackageManager. setScore writes the threat level text, the badge and an
 * optional replacement description, and refresh reruns it later with redraws requested. An
 * "inDialog" flag in the same intent hides the remove button. Otherwise the button is labelled by
 * whether the app is preinstalled and gets a click listener; onAttach requires the host to
 * implement ApkRemoveButtonListener.
 */
package com.ixvato.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvato.android.R;
import com.ixvato.android.intf.ApkRemoveButtonListener;
import com.ixvato.android.model.LocalApk;
import com.ixvato.android.util.Misc;

/**
 * Shows the overview of a scanned APK
 */
public class ApkResultOverviewFragment extends Fragment {

    protected static final String TAG = "ApkResultOverviewFragment";
    /**
     * These are assigned only when the package lookup in onCreateView succeeds; setScore and
     * refresh write to them.
     */
    private TextView level, overwritten;
    private ImageView level_image;

    public ApkResultOverviewFragment() {
    }

    /**
     * Writes the threat level label and badge from the LocalApk. When getOverWritten is non-empty,
     * it is used as the name of a string resource in the app's package and shown as the
     * description, while the level line keeps only its prefix.
     */
    private void setScore(final LocalApk fullApk, final boolean invalidate) {
        // setup threat level info
        level.setText(getString(R.string.level) + " " + getString(fullApk.getThreatLevelShortStringId()));
        level_image.setImageDrawable(getResources().getDrawable(fullApk.getThreatBadgeId()));

        final String overwrite = fullApk.getOverWritten();
        if (overwrite != null && !overwrite.isEmpty()) {
            level.setText(getString(R.string.level) + " ");
            // getIdentifier resolves the stored name to a resource id at run time, so the value
            // must match a string resource name, not display text.
            overwritten.setText(getResources().getIdentifier(overwrite, "string",
                    getActivity().getPackageName()));
        } else {
            // Clears any description left from an earlier call, since refresh reuses the same
            // views.
            overwritten.setText("");
        }

        // postInvalidate requests a redraw from any thread; onCreateView passes false because its
        // views have not been drawn yet.
        if (invalidate == true) {
            level.postInvalidate();
            level_image.postInvalidate();
            overwritten.postInvalidate();
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Checking here makes a missing interface fail at attach time instead of at the first
        // remove click.
        if (!(activity instanceof ApkRemoveButtonListener)) {
            throw new RuntimeException("Activity for ApkResultOverviewFragment must implement ApkRemoveButtonListener");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_apk_result_overview, container, false);

        //get data from intent
        final Intent intent = getActivity().getIntent();
        // The extra must be a LocalApk parcelable; anything else fails the cast.
        final LocalApk fullApk = (LocalApk) intent.getExtras().getParcelable("localApk");
        Log.d(TAG, "Samsung Knox localapk" + fullApk);
        // Without a LocalApk, the inflated layout is returned with its default contents.
        if (fullApk == null) {
            Log.e(TAG, "localApk is null");
        } else {
            final boolean isDialog = intent.getBooleanExtra("inDialog", false);
            try {
                final PackageManager pkgMgr = getActivity().getPackageManager();
                final String pkgName = fullApk.getPackageName();
                // This throws NameNotFoundException when the package is no longer installed; the
                // catch below logs it and the layout is returned unfilled.
                final PackageInfo pkgInfo = pkgMgr.getPackageInfo(pkgName, 0);
                if (pkgInfo == null) {
                    Log.e(TAG, "pkgInfo is null");
                } else {
                    Log.d(TAG, "Samsung KNOX pkgInof" + pkgInfo.toString());
                    final TextView title = ((TextView) view.findViewById(R.id.text_view_apk_title_content));
                    title.setText(pkgInfo.applicationInfo.loadLabel(pkgMgr));

                    final TextView package_name = ((TextView) view.findViewById(R.id.text_view_apk_package_name_content));
                    package_name.setText(pkgName);

                    level = ((TextView) view.findViewById(R.id.text_view_apk_level_content));
                    level_image = ((ImageView) view.findViewById(R.id.image_view_apk_level_icon));
                    overwritten = ((TextView) view.findViewById(R.id.text_view_apk_level_desc));

                    setScore(fullApk, false);

                    // Version name
                    final TextView timestamp = ((TextView) view.findViewById(R.id.text_view_apk_timestamp));
                    timestamp.setText(getString(R.string.version) + " " + pkgInfo.versionName);

                    final TextView firstInstallTime = ((TextView) view.findViewById(R.id.text_view_apk_first_installed_time));
                    firstInstallTime.setText(getString(R.string.idate) + " " + Misc.formatTimestamp(pkgInfo.firstInstallTime));

                    final ImageView apk_icon = ((ImageView) view.findViewById(R.id.image_view_apk_icon));
                    apk_icon.setImageDrawable(pkgInfo.applicationInfo.loadIcon(pkgMgr)); //apk_icon - normal icon

                    final Button remove_button = (Button) view.findViewById(R.id.button_remove);
                    //if shown in a dialog then don't show remove button
                    if (isDialog == true) {
                        Log.d(TAG, "we are in the dialog");
                        remove_button.setVisibility(View.GONE);
                    } else {
                        //check whether the APK is a default system APK
                        if (Misc.isApplicationPreInstalled(pkgInfo.applicationInfo)) {
                            // Preinstalled apps get the remove-update label; other apps get the
                            // plain remove label.
                            remove_button.setText(R.string.remove_update);
                        } else {
                            remove_button.setText(R.string.remove);
                        }
                        remove_button.setVisibility(View.VISIBLE);
                        // The listener receives this fragment; onAttach has already confirmed that
                        // the host is an ApkRemoveButtonListener.
                        remove_button.setOnClickListener(new ApkResultRemoveClickListener(this));
                    }
                }
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Log.d(TAG, "get exception NameNotFoundException");
            }
        }
        return view;
    }

    public void refresh(final LocalApk localApk) {
        // Passes true so the level views redraw with the new score; the views it uses exist only
        // if onCreateView found the package.
        setScore(localApk, true);
    }
}
