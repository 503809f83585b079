/*
 * A tap opens the timer-setting dialog from TimerSettingUtils, shown over whichever activity hosts
 * the fragment at that moment.
 */
package com.tormevex.bbctingli;

import android.view.View;

import com.tormevex.ebase.basic.TimerSettingUtils;

class TimerClickListener implements View.OnClickListener {
    final SettingListFragment fragment;

    TimerClickListener(SettingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TimerSettingUtils.showTimerSettingDialog(fragment.getActivity());
    }
}
