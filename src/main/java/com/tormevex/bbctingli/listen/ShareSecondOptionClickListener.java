package com.tormevex.bbctingli.listen;

import android.view.View;

/**
 * Stores font size index 2, big, and notifies the panel callback.
 */
class ShareSecondOptionClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    ShareSecondOptionClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        owner.applyBookFontSize(2);
    }
}
