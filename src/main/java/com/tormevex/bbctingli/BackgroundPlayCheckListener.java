/*
 * Saves the background-play switch of the settings screen as a preference each time it flips.
 */
package com.tormevex.bbctingli;

import android.widget.CompoundButton;

import com.tormevex.base.http.SuperDataMan;

class BackgroundPlayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    BackgroundPlayCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The checked state is written on every change, so the stored value follows the switch.
        SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_BACKGROUND, isChecked);
    }
}
