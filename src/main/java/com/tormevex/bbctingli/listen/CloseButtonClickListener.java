/*
 * Closes the settings popup from its close button; the dismiss listener then cancels the panel's
 * refresh timer.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class CloseButtonClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    CloseButtonClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        owner.settingsPopup.dismiss();
    }
}
