package com.draritra.mender.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of the given fragments, titled by titles[i] for the tab indicator.
 */
public class TypeIndicatorPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private List<Fragment> fragments;

	public TypeIndicatorPagerAdapter(String[] titles, List<Fragment> fragments, FragmentManager fm) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least getCount() entries, or this throws ArrayIndexOutOfBoundsException.
		return titles[position];
	}
}
