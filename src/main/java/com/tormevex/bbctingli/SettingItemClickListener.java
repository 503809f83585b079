/*
 * Any tap on the view this listener is set on opens the settings screen, started from whichever
 * activity hosts the fragment at that moment.
 */
package com.tormevex.bbctingli;

import android.view.View;

class SettingItemClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    SettingItemClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArticleNavigator.openSettings(fragment.getActivity());
    }
}
