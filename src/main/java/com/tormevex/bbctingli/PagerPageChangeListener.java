package com.tormevex.bbctingli;

import android.support.v4.view.ViewPager;

/**
 * The headline dots follow the pager by themselves; the fragment keeps no page state.
 */
class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final DailyIndexFragment fragment;

    PagerPageChangeListener(DailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
