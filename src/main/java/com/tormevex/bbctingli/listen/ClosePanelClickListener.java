/*
 * Closes the settings popup when its full-screen background is tapped, which also cancels the
 * refresh timer.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class ClosePanelClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    ClosePanelClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        owner.settingsPopup.dismiss();
    }
}
