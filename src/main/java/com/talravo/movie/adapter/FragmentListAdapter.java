/*
 * Pager adapter that serves fragments from a list given at construction. When built without a list
 * it reports zero pages.
 */
package com.talravo.movie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;
	
	public FragmentListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments=fragments;
	}
	
	public FragmentListAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// With no list this returns null; the pager never asks for it, because getCount is then
		// zero.
		return (fragments != null) ? fragments.get(position) : null;
	}
	
	@Override
	public int getCount() {
		return (fragments != null) ? fragments.size() : 0;
	}
	
}
