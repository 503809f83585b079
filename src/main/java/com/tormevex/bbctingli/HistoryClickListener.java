/*
 * Opens the reading history screen from SettingListFragment, using the fragment's activity both to
 * start it and to set its slide animations.
 */
package com.tormevex.bbctingli;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tormevex.bbctingli.tools.HistoryActicleActivity;

class HistoryClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    HistoryClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = fragment.getActivity();
        activity.startActivity(new Intent(activity, HistoryActicleActivity.class));
        // Called right after startActivity, because the transition override applies to the
        // activity just started.
        activity.overridePendingTransition(R.anim.base_open_in_anim, R.anim.base_open_out_anim);
    }
}
