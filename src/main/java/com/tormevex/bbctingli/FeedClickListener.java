/*
 * Tapping the settings list's feedback row opens the same help page as the settings activity's
 * advice row.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.navigation.AppNavigator;

/**
 * Help and feedback page.
 */
class FeedClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    FeedClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppNavigator.openHelpPage(fragment.getActivity());
    }
}
