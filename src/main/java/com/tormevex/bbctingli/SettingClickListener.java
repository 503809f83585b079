/*
 * Any tap on the view this listener is set on opens the settings screen from the fragment's
 * current host activity.
 */
package com.tormevex.bbctingli;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    SettingClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ArticleNavigator.openSettings(fragment.getActivity());
    }
}
