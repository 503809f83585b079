/*
 * Opens the favourites screen from the settings list fragment, using the fragment's activity at
 * the time of the tap.
 */
package com.tormevex.bbctingli;

import android.view.View;

class FavorClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    FavorClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArticleNavigator.openFavor(fragment.getActivity());
    }
}
