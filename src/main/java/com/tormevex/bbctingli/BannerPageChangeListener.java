/*
 * Of the pager callbacks, only page selection does anything; the scrolling and scroll-state
 * callbacks are left empty.
 */
package com.tormevex.bbctingli;

import android.support.v4.view.ViewPager;

/**
 * Keeps the fragment's current banner page.
 */
class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final MeiwenDailyIndexFragment fragment;

    BannerPageChangeListener(MeiwenDailyIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each selection overwrites the field with the zero-based index of the chosen page.
        fragment.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
