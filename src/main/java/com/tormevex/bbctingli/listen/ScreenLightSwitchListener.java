/*
 * Saves the screen-light switch on each change, then reports it to the panel's callback when one
 * is set. SettingPanelCallback turns that report into the window's keep-screen-on flag.
 */
package com.tormevex.bbctingli.listen;

import android.widget.CompoundButton;

import com.tormevex.listen.ListenDataMan;

class ScreenLightSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ListenSettingPanel owner;

    ScreenLightSwitchListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        ListenDataMan.getListenDataMan().setScreenLight(checked);
        if (this.owner.callback != null) {
            this.owner.callback.onScreenLightChanged(checked);
        }
    }
}
