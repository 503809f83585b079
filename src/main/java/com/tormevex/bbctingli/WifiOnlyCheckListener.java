/*
 * Writes the checkbox's new state to the SETTING_2G preference on every change, so the setting is
 * stored as soon as it is toggled.
 */
package com.tormevex.bbctingli;

import android.widget.CompoundButton;

import com.tormevex.base.http.SuperDataMan;

class WifiOnlyCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    WifiOnlyCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SuperDataMan.savePref(SuperDataMan.SETTING_2G, isChecked);
    }
}
