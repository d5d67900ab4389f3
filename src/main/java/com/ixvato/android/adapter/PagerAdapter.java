/*
 * Gives the pager the fragments of a fixed list in order, and the page count is the list size.
 * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
 * position yet.
 */
package com.ixvato.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home screen, one per given fragment.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public PagerAdapter(final FragmentManager fm, final List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(final int position) {
		return fragments.get(position);
	}
}
