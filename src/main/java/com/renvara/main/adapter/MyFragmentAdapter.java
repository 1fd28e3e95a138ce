/*
 * Feeds a ViewPager with a list of fragments given by setList.
 */
package com.renvara.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** Pages of the home tab: the fragments handed over with setList, one page each. */
public class MyFragmentAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> list = new ArrayList<Fragment>();

	public MyFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	/** Replaces the pages; the pager is told at once. */
	public void setList(ArrayList<Fragment> list) {
		// The list is kept as given, not copied. FragmentPagerAdapter calls getItem only for
		// positions that have no fragment yet, so pages it has already made stay in place.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return list.get(position);
	}

	@Override
	public int getCount() {
		return list.size();
	}
}
