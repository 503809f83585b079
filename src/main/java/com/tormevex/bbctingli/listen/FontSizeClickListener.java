/*
 * Swaps the settings popup for the font-size popup and shows it at 0, 0 against the view last
 * passed to showPopupAt.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class FontSizeClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    FontSizeClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        owner.settingsPopup.dismiss();
        owner.showFontSizePopup(owner.anchorView, 0, 0, 0);
    }
}
