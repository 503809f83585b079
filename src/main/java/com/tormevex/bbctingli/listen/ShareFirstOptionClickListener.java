package com.tormevex.bbctingli.listen;

import android.view.View;

/**
 * Stores font size index 1, medium, and notifies the panel callback.
 */
class ShareFirstOptionClickListener implements View.OnClickListener {
    final ListenSettingPanel owner;

    ShareFirstOptionClickListener(ListenSettingPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View view) {
        owner.applyBookFontSize(1);
    }
}
