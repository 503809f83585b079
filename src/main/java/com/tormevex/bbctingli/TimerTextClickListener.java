/*
 * A tap opens the timer-setting dialog over the activity that hosts the fragment when the tap
 * arrives.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.ebase.basic.TimerSettingUtils;

class TimerTextClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    TimerTextClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TimerSettingUtils.showTimerSettingDialog(fragment.getActivity());
    }
}
