/*
 * Closes the font-size popup when its background is tapped; unlike the settings popup, no timer is
 * involved.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class FontPopupDismissClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    FontPopupDismissClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        owner.fontSizePopup.dismiss();
    }
}
