/*
 * Saves font size 3, the largest value refreshFontSizeButtons recognises, and notifies the panel's
 * callback if one is set.
 */
package com.tormevex.bbctingli.listen;

import android.view.View;

class BiggerFontClickListener implements View.OnClickListener{
    final ListenSettingPanel owner;

    BiggerFontClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    public void onClick(View view) {
        owner.applyBookFontSize(3);
    }
}
