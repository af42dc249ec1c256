/*
 * Serves a list of fragments to a ViewPager through FragmentPagerAdapter; the list is held by
 * reference, so its order sets the page order.
 */
package com.talravo.movie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentPagerAdapterImpl extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public FragmentPagerAdapterImpl(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public FragmentPagerAdapterImpl(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// With the one-argument constructor the list stays null, so getItem returns null and
		// getCount reports 0 pages.
		return (fragments != null) ? fragments.get(position) : null;
	}

	@Override
	public int getCount() {
		return (fragments != null) ? fragments.size() : 0;
	}

}
