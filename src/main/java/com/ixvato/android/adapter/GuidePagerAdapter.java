/*
 * Both resource lists are read at the same position. infoResources needs at least as many entries
 * as imageResources, which sets the page count, or getItem throws. registeredFragments mirrors the
 * pager's live pages. instantiateItem records each one and destroyItem drops it, so
 * getRegisteredFragment returns null for a page not currently instantiated.
 */
package com.ixvato.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ixvato.android.fragment.GuideFragment;

import java.util.List;

/**
 * Pages of the guide: one GuideFragment per guide image, each with its info image. Keeps the
 * fragments that are currently instantiated so the page listener can reach them by position.
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

	private final List<Integer> imageResources;
	private final List<Integer> infoResources;
	private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

	public GuidePagerAdapter(final FragmentManager fm, final List<Integer> imageResources, final List<Integer> infoResources) {
		super(fm);
		this.imageResources = imageResources;
		this.infoResources = infoResources;
	}

	@Override
	public int getCount() {
		return imageResources.size();
	}

	@Override
	public Fragment getItem(final int position) {
		return GuideFragment.newInstance(imageResources.get(position), infoResources.get(position));
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {
		// FragmentPagerAdapter returns the fragment its FragmentManager already holds for this
		// position, or calls getItem for a new one. Recording here catches both cases.
		final Fragment fragment = (Fragment) super.instantiateItem(container, position);
		registeredFragments.put(position, fragment);
		return fragment;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object object) {
		// The entry is dropped before the page is destroyed, so no lookup returns a fragment on
		// its way out.
		registeredFragments.remove(position);
		super.destroyItem(container, position, object);
	}

	public Fragment getRegisteredFragment(final int position) {
		return registeredFragments.get(position);
	}
}
