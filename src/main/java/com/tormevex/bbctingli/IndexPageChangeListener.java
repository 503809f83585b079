/*
 * Keeps the index fragment's tab selection in step with the pager. Each page the pager selects is
 * passed to selectTab; scroll events are ignored.
 */
package com.tormevex.bbctingli;

import android.support.v4.view.ViewPager;

class IndexPageChangeListener implements ViewPager.OnPageChangeListener {
	final IndexTabFragment fragment;

	IndexPageChangeListener(IndexTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		fragment.selectTab(position);
	}

}
