/*
 * Supplies a new fragment for each home page by position. FragmentPagerAdapter calls getItem only
 * when it holds no fragment for that position yet, so each page is built once per fragment
 * manager.
 */
package com.tormevex.bbctingli;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tormevex.bbctingli.tools.TataSoicalFragment;

/**
 * The four home tabs in the order of the tab buttons: 首页, 圈子, 分类, 我.
 */
class TabPagerAdapter extends FragmentPagerAdapter {

    TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new IndexTabFragment();
            case 1:
                return new TataSoicalFragment();
            case 2:
                return new MeiWenTabFragment();
            // Position 3, or any other value, gives the settings list; getCount keeps positions
            // within 0 to 3.
            default:
                return new SettingListFragment();
        }
    }

    @Override
    public int getCount() {
        return 4;
    }
}
