/*
 * Serves a fixed list of fragments to a ViewPager, one per page, so the page count equals the list
 * size. It also implements OnPageChangeListener with empty callbacks, so registering it reacts to
 * nothing.
 */
package com.tormevex.bbctingli;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class IndexPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

	private List<Fragment> fragments;

	public IndexPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public Fragment getItem(int position) {
		// Only positions at or past the end give null instead of throwing, e.g. position 3 with 3
		// fragments.
		if (position >= fragments.size()) {
			return null;
		}

		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
