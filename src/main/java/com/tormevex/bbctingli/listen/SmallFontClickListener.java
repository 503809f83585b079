/*
 * Saves font size 0, the small setting, through the panel, which then notifies its callback if one
 * is set.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class SmallFontClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    SmallFontClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        owner.applyBookFontSize(0);
    }
}
