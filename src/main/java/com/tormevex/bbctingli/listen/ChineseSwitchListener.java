/*
 * Saves the Chinese-text switch on each change. Then, if the panel has a callback, it reports the
 * new state; with no callback the change is only saved.
 */
package com.tormevex.bbctingli.listen;

import android.widget.CompoundButton;

import com.tormevex.listen.ListenDataMan;

class ChineseSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ListenSettingPanel owner;

    ChineseSwitchListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onCheckedChanged(CompoundButton button, boolean checked) {
        ListenDataMan.getListenDataMan().setChineseSwitch(checked);
        if (owner.callback != null) {
            owner.callback.onChineseChanged(checked);
        }
    }
}
