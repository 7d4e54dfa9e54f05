/*
 * Supplies the launch pager's pages, one per entry of LaunchPager.imagePaths. Positions below
 * LaunchPager.pageCount get a LaunchPageFragment kept in a map by position, so repeat calls return
 * the same instance. LaunchPageChangeListener depends on that to reach a page's animated image.
 */
package com.selrania.focalcast;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.HashMap;

public final class LaunchPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final LaunchPager pager;
	private HashMap<Integer, Fragment> fragments;

	public LaunchPagerAdapter(LaunchPager pager, android.support.v4.app.FragmentManager fm) {
		super(fm);
		fragments = new HashMap<Integer, Fragment>();
		this.pager = pager;
	}

	// page count
	@Override
	public final int getCount() {
		return LaunchPager.imagePaths.length;
	}

	// page fragment; the sign-in page comes after the intro pages and is not cached
	@Override
	public final Fragment getItem(int position) {
		Fragment fragment = null;
		if(fragments.containsKey(position)) {
			fragment = fragments.get(position);
		} else {
			// A new SignInFragment is built on every call for these positions.
			if(position >= LaunchPager.pageCount) fragment = new SignInFragment(this.pager);
			else {
				fragment = LaunchPageFragment.newInstance(position);
				fragments.put(position, fragment);
			}
		}
		return fragment;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
