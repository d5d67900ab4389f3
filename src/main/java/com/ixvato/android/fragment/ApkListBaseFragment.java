package com.ixvato.android.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.ixvato.android.adapter.ApkListBaseAdapter;
import com.ixvato.android.intf.ApkClickListener;

/**
 * A base class to show a List Fragment
 */
abstract public class ApkListBaseFragment extends Fragment {

    protected ApkListBaseAdapter adapter;

    /**
     * Bind a click listener on the list or push OnClickListener to adapter
     */
    public abstract void bindApkClickListener();

    public ApkListBaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof ApkClickListener)) {
            throw new RuntimeException("Activity for ApkListBaseFragment must implement ApkClickListener");
        }
    }
}
