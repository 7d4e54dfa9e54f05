package com.selrania.focalcast;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import java.util.HashMap;

public final class LaunchPagerAdapter extends android.support.v4.app.ad {
	final LaunchPager pager;
	private HashMap<Integer, Fragment> fragments;

	public LaunchPagerAdapter(LaunchPager pager, android.support.v4.app.w fm) {
		super(fm);
		fragments = new HashMap<Integer, Fragment>();
		this.pager = pager;
	}

	// page count
	@Override
	public final int a() {
		return LaunchPager.imagePaths.length;
	}

	// page fragment; the sign-in page comes after the intro pages and is not cached
	@Override
	public final Fragment a(int position) {
		Fragment fragment = null;
		if(fragments.containsKey(position)) {
			fragment = fragments.get(position);
		} else {
			if(position >= LaunchPager.pageCount) fragment = new SignInFragment(this.pager);
			else {
				fragment = LaunchPageFragment.newInstance(position);
				fragments.put(position, fragment);
			}
		}
		return fragment;
	}

	@Override
	public final Object a(ViewGroup container, int position) {
		return super.a(container, position);
	}
}
