/*
 * Makes the tab highlight follow the pager: the selected page index goes straight to selectTab, so
 * page and tab indices must match.
 */
package com.tormevex.bbctingli;

import android.support.v4.view.ViewPager;

/**
 * A swipe to another category page highlights its tab.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MeiWenTabFragment fragment;

    TabPageChangeListener(MeiWenTabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scroll progress and scroll-state changes are ignored; only the final selection moves the
     * highlight.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
