/*
 * Opens the timed-close dialog for the panel's activity; the chosen value appears on the label at
 * the next one-second tick.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

import com.tormevex.ebase.basic.TimerSettingUtils;

class TimerSettingClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    TimerSettingClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        TimerSettingUtils.showTimerSettingDialog(this.owner.activity);
    }
}
