/*
 * Stores the close-on-play switch of the settings screen as a preference on each change.
 */
package com.tormevex.bbctingli;

import android.widget.CompoundButton;

import com.tormevex.base.http.SuperDataMan;

class CloseOnPlayCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    CloseOnPlayCheckListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written under SETTING_PLAY_CLOSE as the plain checked value.
        SuperDataMan.savePref(SuperDataMan.SETTING_PLAY_CLOSE, isChecked);
    }
}
