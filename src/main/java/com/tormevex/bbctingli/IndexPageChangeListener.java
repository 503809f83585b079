package com.tormevex.bbctingli;

import android.support.v4.view.ViewPager;

class IndexPageChangeListener implements ViewPager.OnPageChangeListener {
	final IndexTabFragment fragment;

	IndexPageChangeListener(IndexTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Forwards the page index to selectTab so the tab indicator follows swipes.
	 */
	@Override
	public void onPageSelected(int arg0) {
		fragment.selectTab(arg0);
	}

}
