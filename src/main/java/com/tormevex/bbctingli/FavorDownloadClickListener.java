/*
 * Opens the user's own list page when the matching row of the settings list fragment is tapped.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.navigation.AppNavigator;

class FavorDownloadClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    FavorDownloadClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The host activity is looked up at click time rather than kept.
        AppNavigator.openMyList(fragment.getActivity());
    }
}
